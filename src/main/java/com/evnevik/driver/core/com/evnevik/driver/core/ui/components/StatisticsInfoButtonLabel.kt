/*
 * Renders a text label followed by the ic_info drawable with a 6 dp gap between them, for use as
 * content inside a row.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evnevik.driver.core.R

@Suppress("UnusedReceiverParameter")
internal class StatisticsInfoButtonLabel(
    private val label: String,
) {

    /**
     * Declared as a RowScope extension so it can only be called from row content, such as a
     * button's content lambda, where text and icon lie side by side.
     */
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = label,
            modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 0.dp),
            fontSize = 16.sp,
        )
        // The label also serves as the icon's content description for accessibility services.
        Image(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = label,
        )
    }
}

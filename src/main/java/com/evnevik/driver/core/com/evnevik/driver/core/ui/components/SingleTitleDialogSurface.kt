/*
 * Draws a 300 dp wide rounded dialog surface with a bold title above a right-aligned row of two
 * action buttons. Colours and text styles come from the LocalColorState and LocalTypography
 * composition locals, so the surrounding theme decides them. Each button ends by calling
 * onConfirm; the second button calls onDismiss first.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import button.ButtonType
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalColorState
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalTypography

internal class SingleTitleDialogSurface(
    private val title: String,
    private val message: String,
    private val onConfirm: () -> Unit,
    private val confirmLabel: String,
    private val onDismiss: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        // RoundedCornerShape with an Int takes a percent, so corners round at 10 percent of the
        // smaller side; a surface 120 dp tall gets 12 dp corners.
        Surface(
            modifier = Modifier.width(300.dp),
            shape = RoundedCornerShape(10),
            color = LocalColorState.current.tertiary,
            content = {
                Column {
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 18.dp, top = 16.dp, end = 18.dp),
                        color = LocalColorState.current.onSecondary,
                        style = LocalTypography.current.titleMedium.copy(fontWeight = FontWeight.Bold),
                    )
                    // align comes from ColumnScope and pushes only this button row to the end
                    // edge, while the title keeps its start alignment.
                    Row(modifier = Modifier.align(Alignment.End)) {
                        // The message string is used as this primary button's label rather than as
                        // body text, and tapping it calls onConfirm alone.
                        ActionButton(
                            modifier = Modifier.padding(start = 0.dp, top = 16.dp, end = 8.dp, bottom = 8.dp),
                            type = ButtonType.Primary,
                            text = message,
                            contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                            textStyle = LocalTypography.current.bodyLarge.copy(fontSize = 16.sp),
                            onClick = { onConfirm() },
                        )
                        // No type is passed, so this button takes ActionButton's default type.
                        // Tapping it runs onDismiss and then onConfirm, so the confirm handler
                        // also fires on this path, after the dismissal.
                        ActionButton(
                            modifier = Modifier.padding(start = 0.dp, top = 16.dp, end = 8.dp, bottom = 8.dp),
                            text = confirmLabel,
                            contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                            textStyle = LocalTypography.current.bodyLarge.copy(fontSize = 16.sp),
                            onClick = {
                                onDismiss()
                                onConfirm()
                            },
                        )
                    }
                }
            },
        )
    }
}

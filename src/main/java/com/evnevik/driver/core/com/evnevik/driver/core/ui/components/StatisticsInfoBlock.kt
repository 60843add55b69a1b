/*
 * Draws one statistic as a rounded card: an icon, the value and its unit in a row, then a text
 * button whose label StatisticsInfoButtonLabel builds from the title.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppTypography

/** A statistic (icon, value and unit) on a highlighted or plain card, with an info button titled [title]. */
@Composable
fun StatisticsInfoBlock(
    title: String,
    value: String,
    iconResId: Int,
    highlighted: Boolean,
    modifier: Modifier,
    unitLabel: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val colors = LocalAppColors.current
    val typography = LocalAppTypography.current
    // background comes before padding, so the 16 dp inset falls inside the coloured card.
    // highlighted picks primary, otherwise surface, with the theme's medium shape.
    Column(modifier.background(if (highlighted) colors.primary else colors.surface, MaterialTheme.shapes.medium).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon is fixed at 24 dp whatever the drawable's own size.
            Image(painterResource(iconResId), contentDescription = null, modifier = Modifier.size(24.dp))
            // 8 dp on each side separates the value from the icon and the unit.
            Text(value, Modifier.padding(horizontal = 8.dp), color = colors.textPrimary, style = typography.titleLarge)
            Text(unitLabel, color = colors.textSecondary, style = typography.bodySmall)
        }
        // enabled affects only the button, not the card.
        TextButton(onClick = onClick, enabled = enabled) { with(StatisticsInfoButtonLabel(title)) { invoke() } }
    }
}

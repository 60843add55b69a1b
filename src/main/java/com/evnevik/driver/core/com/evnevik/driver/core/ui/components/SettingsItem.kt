/*
 * A settings list row whose whole area is clickable. The trailing slot shows either a switch or a
 * navigate icon, and the switch wins when both are given.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppTypography

/** A settings row: icon, title and description, then a switch or a navigate icon; a click calls [onClick]. */
@Composable
fun SettingsItem(
    title: String,
    description: String? = null,
    leadingIcon: Painter? = null,
    navigateIcon: Painter? = null,
    showSwitch: Boolean = false,
    switchChecked: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    val colors = LocalAppColors.current
    val typography = LocalAppTypography.current
    // clickable comes before padding, so the touch area includes the 16 dp and 12 dp insets.
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without a leading icon, its 16 dp gap goes too.
        if (leadingIcon != null) Image(leadingIcon, contentDescription = null, modifier = Modifier.padding(end = 16.dp).size(24.dp))
        // Weight 1 takes the spare width and pushes the switch or icon to the end.
        Column(Modifier.weight(1f)) {
            Text(title, color = colors.textPrimary, style = typography.bodyLarge)
            if (description != null) Text(description, color = colors.textSecondary, style = typography.bodySmall)
        }
        // The new checked value is dropped and onClick is called, so the caller must flip
        // switchChecked. With the switch shown off, a tap calls onClick and the switch stays off
        // until switchChecked becomes true.
        if (showSwitch) Switch(checked = switchChecked, onCheckedChange = { onClick() }, enabled = enabled)
        else if (navigateIcon != null) Image(navigateIcon, contentDescription = null, modifier = Modifier.size(24.dp))
    }
}

/*
 * Shared buttons. ActionButton styles a Material button by ButtonType, AppButton applies the
 * body-large text style to it, and AppButton.Neutral is an outlined icon button with a loading
 * state.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import button.ButtonType
import buttons.ButtonStyle
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppTypography

@Composable
fun ActionButton(
    modifier: Modifier,
    type: ButtonType = ButtonType.Secondary,
    text: String,
    contentPadding: PaddingValues,
    textStyle: TextStyle,
    onClick: () -> Unit,
) {
    // Primary gets filled button colours; Secondary gets text-button colours, which have a
    // transparent container.
    val colors = if (type == ButtonType.Primary) ButtonDefaults.buttonColors() else ButtonDefaults.textButtonColors()
    Button(onClick = onClick, modifier = modifier, colors = colors, contentPadding = contentPadding) {
        Text(text = text, style = textStyle)
    }
}

/**
 * ButtonStyle and ButtonType are the same type, so style passes straight through.
 */
@Composable
fun AppButton(modifier: Modifier, style: ButtonStyle, text: String, contentPadding: PaddingValues, onClick: () -> Unit) =
    ActionButton(modifier, style, text, contentPadding, LocalAppTypography.current.bodyLarge, onClick)

/**
 * Shares its name with the function above: AppButton(...) calls the function, and
 * AppButton.Neutral calls this member.
 */
object AppButton {
    @Composable
    fun Neutral(
        modifier: Modifier,
        title: String,
        icon: ImageVector,
        isEnabled: Boolean = true,
        isLoading: Boolean = false,
        onClick: () -> Unit,
    ) {
        // Disabled while loading, so repeated taps can't fire onClick while the spinner shows.
        OutlinedButton(onClick = onClick, modifier = modifier, enabled = isEnabled && !isLoading) {
            // The 20 dp spinner takes the icon's place, keeping the title and layout.
            if (isLoading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) else Icon(icon, null)
            Text(text = title, modifier = Modifier.padding(start = 8.dp))
        }
    }
}

/*
 * Draws a 56 dp top bar with an optional back arrow and a title. All three AppTopBar overloads
 * lead into TopBar, where a null back action means no arrow. The overload that takes a composer
 * drops onBackClick when showBack is false.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppTypography

/**
 * A call with only a title and a lambda picks this overload, because Kotlin prefers the candidate
 * that needs no default arguments.
 */
@Composable
fun AppTopBar(title: String, onBackClick: () -> Unit) = TopBar(title, onBackClick)

@Composable
fun AppTopBar(title: String, onNavigateUp: () -> Unit, modifier: Modifier = Modifier) = TopBar(title, onNavigateUp, modifier)

/** Compiled form: only the title and whether the back arrow shows are given. */
fun AppTopBar(
    modifier: Modifier?, title: String, backgroundColor: Long, icon: Any?, contentColor: Long, iconColor: Long,
    showBack: Boolean, elevation: Float, onBackClick: (() -> Unit)?, composer: Composer, changed: Int, default: Int,
) = composer.show { TopBar(title, onBackClick.takeIf { showBack }, modifier ?: Modifier) }

@Composable
private fun TopBar(title: String, onBack: (() -> Unit)?, modifier: Modifier = Modifier) {
    val colors = LocalAppColors.current
    Row(modifier.fillMaxWidth().height(56.dp).background(colors.tertiary), verticalAlignment = Alignment.CenterVertically) {
        // A null onBack removes both the arrow and its click target.
        if (onBack != null) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary)
            }
        }
        // With no arrow the title gets 16 dp of start padding so it doesn't touch the edge; when
        // the arrow is there, the button supplies the gap.
        Text(
            text = title,
            modifier = Modifier.padding(start = if (onBack == null) 16.dp else 0.dp),
            color = colors.textPrimary,
            style = LocalAppTypography.current.titleMedium,
        )
    }
}

/*
 * Registers an OnBackPressedCallback tied to a navigation back-stack entry's lifecycle and removes
 * it when the composable leaves composition.
 */
package com.evnevik.driver.core.com.evnevik.driver.core.ui.components

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavController

/** Routes system back to [onBack] while the back-stack entry it was first composed in is started. */
@Composable
fun BackPressHandler(navController: NavController, dispatcher: OnBackPressedDispatcher?, onBack: () -> Unit) {
    // The callback reads this state, so a new onBack takes effect without registering again.
    val currentOnBack = rememberUpdatedState(onBack)
    // If there is no current entry, nothing is registered.
    val owner = remember { navController.currentBackStackEntry } ?: return
    DisposableEffect(dispatcher, owner) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = currentOnBack.value()
        }
        dispatcher?.addCallback(owner, callback)
        // Removing the callback on dispose stops interception once the composable leaves, even
        // while the entry is still started.
        onDispose { callback.remove() }
    }
}

/*
 * Disposable-effect body that builds an observer from state through m_2, adds it to
 * lifecycleOwner's lifecycle, and returns a P4.c_2 built from the same owner and observer.
 */
package com.evnevik.driver.feature.settings.ui.screen

import S1.m_2
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

internal class SettingsContentLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val state: MutableState<Boolean>,
) : (DisposableEffectScope) -> P4.c_2 {
    override fun invoke(scope: DisposableEffectScope): P4.c_2 {
        val observer = m_2(state, 2)
        lifecycleOwner.lifecycle.addObserver(observer)
        // The returned value gets the very observer instance added above.
        return P4.c_2(lifecycleOwner, observer, 1)
    }
}

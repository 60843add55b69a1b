// Stand-in for androidx.lifecycle's Lifecycle.addObserver under its shrunk name (a).
package com.evnevik.driver.feature.settings.ui.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

internal fun Lifecycle.a(observer: LifecycleObserver) = addObserver(observer)

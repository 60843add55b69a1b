/*
 * Wraps setOnClickListener so callers pass a no-argument lambda and never see the clicked view.
 */
package com.evnevik.driver.core.ext

import android.view.View

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

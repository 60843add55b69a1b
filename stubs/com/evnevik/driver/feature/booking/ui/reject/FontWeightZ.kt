// Stand-in for Compose's FontWeight.SemiBold under its shrunk name (z), as the reject screen reads it.
package com.evnevik.driver.feature.booking.ui.reject

import androidx.compose.ui.text.font.FontWeight

internal val FontWeight.Companion.z: FontWeight get() = FontWeight.SemiBold

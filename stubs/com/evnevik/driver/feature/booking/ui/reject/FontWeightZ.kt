package com.evnevik.driver.feature.booking.ui.reject

import androidx.compose.ui.text.font.FontWeight

/** R8's name for FontWeight.SemiBold, as the reject screen reads it. */
internal val FontWeight.Companion.z: FontWeight get() = FontWeight.SemiBold

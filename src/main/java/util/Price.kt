package util

import java.util.Locale

/** Formats an amount in cents as euros, e.g. 1234 -> "€12.34". */
fun formatPrice(amount: Long): String = "€" + String.format(Locale.US, "%.2f", amount / 100.0)

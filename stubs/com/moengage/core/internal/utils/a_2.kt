// Stand-in for MoEngage's "null or blank" helper (not served).
package com.moengage.core.internal.utils

object a_2 {
    fun u(value: String?) = value.isNullOrBlank()
}

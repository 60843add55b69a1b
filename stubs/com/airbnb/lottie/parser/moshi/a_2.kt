// Stand-in for Lottie's JsonWriter REPLACEMENT_CHARS (private there): the escape of each ASCII char, or null.
package com.airbnb.lottie.parser.moshi

object a_2 {
    val x = arrayOfNulls<String>(128).apply {
        for (c in 0 until 0x20) this[c] = String.format("\\u%04x", c)
        this['"'.code] = "\\\""
        this['\\'.code] = "\\\\"
        this['\t'.code] = "\\t"
        this['\b'.code] = "\\b"
        this['\n'.code] = "\\n"
        this['\r'.code] = "\\r"
        this[12] = "\\f"
    }
}

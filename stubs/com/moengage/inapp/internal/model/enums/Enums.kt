// Stand-in for MoEngage's in-app enums (not served).
package com.moengage.inapp.internal.model.enums

enum class InAppType { NATIVE, HTML }

enum class TemplateAlignment {
    TOP, CENTER;

    companion object {
        fun setValue(value: String) = valueOf(value)
    }
}

/*
 * Extends MaterialButton with a remembered label. setStringRes stores and shows the label.
 * startLoading disables the button and shows the loading text. setStateNormal re-enables the
 * button and shows the stored label again.
 */
package com.evnevik.driver.feature.login

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import com.evnevik.driver.R
import com.google.android.material.button.MaterialButton

/** The sign-in button: disabled with a progress text while loading. */
class LoginButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {
    @StringRes
    private var textRes = 0

    fun setStringRes(@StringRes res: Int) {
        textRes = res
        setText(res)
    }

    fun setStateNormal() {
        isEnabled = true
        if (textRes != 0) setText(textRes)
    }

    fun startLoading() {
        isEnabled = false
        setText(R.string.login_loading)
    }
}

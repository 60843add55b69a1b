package com.evnevik.driver.feature.settings.ui.screen

import Pa.h_2
import android.content.Context
import android.net.Uri

internal class SupportScreenOpenUrl(
    private val context: Context,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        // url is non-null here, so it is always parsed and opened.
        h_2(8).j().t(context, Uri.parse(url))
    }
}

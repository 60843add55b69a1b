package com.evnevik.driver.feature.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * A dialog of one text, the string resource in the "text" argument (help, no shift yet). As a dialog
 * it leaves the login screen's view in place.
 */
class InfoFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply {
            setText(requireArguments().getInt("text"))
            setPadding(64, 64, 64, 64)
        }
}

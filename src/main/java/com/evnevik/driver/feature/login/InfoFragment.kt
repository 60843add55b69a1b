package com.evnevik.driver.feature.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** A dialog of the "text" argument's string; as a dialog it keeps the login view (and its insets listener) alive. */
class InfoFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(inflater.context).apply {
            setText(requireArguments().getInt("text"))
            setPadding(64, 64, 64, 64)
        }
}

/*
 * Gives typed references to the login screen's fields, buttons and labels, either by inflating the
 * login layout or by binding an existing root. inflate ends in bind, so both paths cast the root
 * to LinearLayout and look each view up by id once.
 */
package com.evnevik.driver.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evnevik.driver.R
import com.evnevik.driver.feature.login.LoginButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class FragmentLoginBinding private constructor(
    val root: LinearLayout,
    val btnHelp: TextView,
    val btnLogin: LoginButton,
    val etEmail: TextInputEditText,
    val etPassword: TextInputEditText,
    val tilEmail: TextInputLayout,
    val tilPassword: TextInputLayout,
    val tvForgotPassword: TextView,
    val tvVersion: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentLoginBinding {
            // Always inflated detached, with parent supplying only layout params. The root is
            // added to parent afterwards only when attachToParent is true; a null parent skips the
            // add.
            val root = inflater.inflate(R.layout.fragment_login, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentLoginBinding(
            root as LinearLayout,
            root.findViewById(R.id.btn_help),
            root.findViewById(R.id.btn_login),
            root.findViewById(R.id.et_email),
            root.findViewById(R.id.et_password),
            root.findViewById(R.id.til_email),
            root.findViewById(R.id.til_password),
            root.findViewById(R.id.tv_forgot_password),
            root.findViewById(R.id.tv_version)
        )
    }
}

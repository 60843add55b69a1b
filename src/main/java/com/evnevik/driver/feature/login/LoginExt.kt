/*
 * Helpers for the login flow: an explicit Intent builder for an Activity type, and a watcher that
 * clears a password field's error.
 */
package com.evnevik.driver.feature.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputLayout

/**
 * reified lets T::class.java be read at run time, so callers write activity<SomeActivity>() with
 * no class argument.
 */
inline fun <reified T : Activity> Context.activity() = Intent(this, T::class.java)

/** Typing a new password clears the field's error. */
fun EditText.passwordTextWatcher() = doAfterTextChanged { (parent?.parent as? TextInputLayout)?.error = null }

/*
 * Closes the dialog, then hands the profile's name and email to onSubmit in that order.
 */
package com.evnevik.driver.feature.settings.ui.screen

import androidx.compose.runtime.MutableState
import com.evnevik.driver.data.model.DriverProfile

internal class SettingsContentSubmit(
    private val onSubmit: (String, String) -> Unit,
    private val profile: DriverProfile,
    private val dialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dialogState.value = false
        val name = profile.name
        // A null name or email becomes an empty string, so onSubmit always gets two non-null
        // strings; a null name gives an empty first argument.
        val nameText = name ?: ""
        val email = profile.email
        val emailText = email ?: ""
        onSubmit(nameText, emailText)
    }
}

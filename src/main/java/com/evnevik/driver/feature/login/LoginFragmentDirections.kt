/*
 * Gives the navigation action from the login screen to the help screen as NavDirections with no
 * arguments.
 */
package com.evnevik.driver.feature.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.evnevik.driver.R

class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToHelpFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_helpFragment)
    }
}

package login

import android.text.style.ClickableSpan
import android.view.View
import androidx.navigation.fragment.findNavController
import com.evnevik.driver.feature.login.LoginFragment
import com.evnevik.driver.feature.login.LoginFragmentDirections

/** The "forgot password" link: the help screen tells how to get a new password. */
class ForgotPasswordSpan(private val fragment: LoginFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToHelpFragment())
    }
}

/*
 * Handles the keyboard action on the login screen by moving focus to the password field found in
 * the fragment's view.
 */
package login

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.evnevik.driver.R
import com.evnevik.driver.feature.login.LoginFragment

/** "Next" on the e-mail field moves on to the password. */
class LoginEditorActionListener(private val fragment: LoginFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Any action other than Next returns false, so the system handles it as usual.
        if (actionId != EditorInfo.IME_ACTION_NEXT) return false
        // requireView throws if the fragment has no view, so this works only while the view
        // exists.
        fragment.requireView().findViewById<View>(R.id.et_password).requestFocus()
        return true
    }
}

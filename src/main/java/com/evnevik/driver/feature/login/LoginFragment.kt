/*
 * Builds the sign-in form. It colors the system bars, makes the "forgot password" phrase tappable,
 * shows the app version and wires navigation to help. Tapping login reads the stored FCM token and
 * passes the email, password and token to the shared LoginViewModel. Its loginEvents then drive
 * the screen: each event resets the button and field errors, then navigates, opens MainActivity,
 * shows loading or sets an error. An insets listener keeps the help button above the navigation
 * bar. The binding exists only between onCreateView and onDestroyView.
 */
package com.evnevik.driver.feature.login

import analytics.Analytics
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.evnevik.driver.R
import com.evnevik.driver.core.ext.onClick
import com.evnevik.driver.databinding.FragmentLoginBinding
import com.evnevik.driver.feature.main.ui.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import login.ForgotPasswordSpan
import login.LoginEditorActionListener
import login.LoginEvent
import observer.LoginEventObserver

@AndroidEntryPoint
class LoginFragment : Fragment() {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has nulled the backing field.
     */
    private val binding get() = _binding!!
    /**
     * activityViewModels returns the same LoginViewModel instance that LoginActivity obtains with
     * viewModels(), because both use the activity's store.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Observers and the insets listener are removed before the binding is nulled, so no
        // callback can reach a null binding.
        viewModel.loginEvents.removeObservers(viewLifecycleOwner)
        requireActivity().window.decorView.setOnApplyWindowInsetsListener(null)
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigation bar colors
        activity?.window?.navigationBarColor = ContextCompat.getColor(requireContext(), R.color.colorDarkPurple)
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorDarkPurple)

        // Button State
        binding.btnLogin.setStateNormal()
        binding.btnLogin.setStringRes(R.string.sign_in)

        val clickableString = getString(R.string.forgot_your_password)
        val startString = getString(R.string.enter_your_email_address)
        val spannedString = SpannableString("$startString $clickableString").apply {
            // The span covers only the trailing phrase. For a 10-char start string and a 7-char
            // clickable string, the text is 18 chars and the span runs from 11 to 18.
            setSpan(
                ForgotPasswordSpan(this@LoginFragment),
                length - clickableString.length,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvForgotPassword.text = spannedString
        // Without LinkMovementMethod the TextView does not pass taps to the clickable span.
        binding.tvForgotPassword.movementMethod = LinkMovementMethod.getInstance()
        // Reads versionName from the installed package info and inserts it into the version format
        // string.
        binding.tvVersion.text = requireContext().getString(
            R.string.version_format,
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        )
        binding.btnHelp.setOnClickListener {
            LoginFragmentDirections.actionLoginFragmentToHelpFragment().also {
                view.findNavController().navigate(it)
            }
        }

        // Every event first clears the loading state and both field errors, so an earlier error or
        // spinner does not carry over into the next result.
        viewModel.loginEvents.observe(viewLifecycleOwner, LoginEventObserver {
            binding.btnLogin.setStateNormal()
            binding.tilEmail.error = null
            binding.tilPassword.error = null
            when (it) {
                is LoginEvent.Navigate -> {
                    findNavController().navigate(R.id.action_login_to_next, Bundle())
                }
                is LoginEvent.LoggedIn -> {
                    startActivity(requireContext().activity<MainActivity>())
                    requireActivity().finish()
                }
                is LoginEvent.Loading -> {
                    binding.btnLogin.startLoading()
                }
                is LoginEvent.EmptyEmail -> {
                    binding.tilEmail.error = requireContext().getString(R.string.this_field_is_required)
                }
                is LoginEvent.InvalidPassword -> {
                    binding.tilPassword.error = requireContext().getString(R.string.error_password_minimum)
                }
                is LoginEvent.ShowMessage -> {
                    Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show()
                }
                is LoginEvent.AccountError -> {
                    // Only this exact server text is replaced with the localized string; any other
                    // message is shown as received.
                    when (it.message) {
                        "Your account has been deactivated" -> binding.tilEmail.error = getString(R.string.account_deactivated)
                        else -> binding.tilEmail.error = it.message
                    }
                }
                is LoginEvent.WrongCredentials -> {
                    // A single space puts the email field into error state so both fields are
                    // marked, while the readable message appears only under the password field.
                    binding.tilEmail.error = " "
                    binding.tilPassword.error =
                        requireContext().getString(R.string.your_email_or_password_is_wrong)
                }
            }
        })
        binding.btnLogin.onClick {
             (requireActivity() as AppCompatActivity).lifecycleScope.launch {
                 val token = async {
                     MobilePrefs.mobilePrefsInstance.fcmToken.firstOrNull() ?: ""
                 }.await()
                 viewModel.logInEvent(
                     email = binding.etEmail.text.toString(),
                     password = binding.etPassword.text.toString(),
                     fcmToken = token
                 )

             }
        }
        binding.etPassword.passwordTextWatcher()
        binding.etEmail.setOnEditorActionListener(LoginEditorActionListener(this))
        // Sets the bottom navigation-bar inset as the help button's bottom margin. Returning
        // insets unchanged lets other views still receive them.
        requireActivity().window.decorView.setOnApplyWindowInsetsListener { view, insets ->
            val insetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets, view)
            val navigationBarHeight =
                insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            binding.btnHelp.updateLayoutParams<MarginLayoutParams> {
                bottomMargin = navigationBarHeight
            }
            insets
        }
        requireActivity().run {
            // Records a screen view under the name "LoginScreen" against the hosting activity.
            Analytics.logScreenView(this, "LoginScreen")
        }
    }
}

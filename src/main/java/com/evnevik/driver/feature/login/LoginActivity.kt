/*
 * Hosts the login layout and wipes all stored user preferences every time it is created. It then
 * asks the App instance to configure remote config. In that callback it opens the update screen
 * when the remote minimum Android version is above 225.
 */
package com.evnevik.driver.feature.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import base.BaseActivity
import com.evnevik.driver.R
import com.evnevik.driver.app.App
import com.evnevik.driver.feature.update.ui.UpdateActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : BaseActivity() {
    private val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Clear stored preferences
        viewModel.userPreferences.sharedPreferences.edit().clear().apply()
        (viewModel.appInstance as App).configureRemoteConfig {
            // A remote value of 226 opens UpdateActivity. A value of 225 or lower, including the 0
            // that getLong returns for an unset key, keeps the login screen.
            if (FirebaseRemoteConfig.getInstance().getLong("minimum_version_android") > 225L) {
                // NEW_TASK together with CLEAR_TASK replaces the whole back stack, so Back cannot
                // return to login.
                startActivity(
                    activity<UpdateActivity>().setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                )
            }
        }
    }
}

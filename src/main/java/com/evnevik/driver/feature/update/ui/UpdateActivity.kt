/*
 * Fills the screen with a single centered TextView showing update_required, built in code with no
 * layout file and no buttons.
 */
package com.evnevik.driver.feature.update.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evnevik.driver.R

class UpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.update_required)
        })
    }
}

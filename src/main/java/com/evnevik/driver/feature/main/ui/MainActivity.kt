/*
 * Hosts the bottom navigation bar and its nav host, and turns MainViewModel events into a toast or
 * a return to home. Tab taps navigate with single top and saved state, and DestinationMenuSync
 * keeps the bar in step when the destination changes by other means. On create it asks the view
 * model for the shift and then for the driver statistics, one after the other in a single
 * coroutine.
 */
package com.evnevik.driver.feature.main.ui

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.navigation.DestinationMenuSync
import app.ui.common.InjectableActivity
import com.evnevik.driver.R
import com.google.android.material.navigation.NavigationBarView
import kotlinx.coroutines.launch
import mainui.MainEvent
import java.lang.ref.WeakReference

class MainActivity : InjectableActivity() {
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment).navController
        val bar = findViewById<NavigationBarView>(R.id.bottom_nav)
        bar.setOnItemSelectedListener { item ->
            navController.navigate(item.itemId, null, navOptions {
                launchSingleTop = true
                restoreState = true
                // Popping to the graph's start with saveState, and using restoreState on arrival,
                // keeps each tab's own back stack across tab switches.
                popUpTo(navController.graph.startDestinationId) { saveState = true }
            })
            // Returning true marks the tapped item as selected.
            true
        }
        // The bar is held through a WeakReference, so the listener kept by the nav controller does
        // not hold on to the view.
        navController.addOnDestinationChangedListener(DestinationMenuSync(WeakReference(bar), navController))

        lifecycleScope.launch {
            // Events are collected only while the activity is started, and collection stops when
            // it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { onEvent(it, navController) }
            }
        }
        lifecycleScope.launch {
            viewModel.getShift()
            viewModel.getDriverStatistics()
        }
    }

    private fun onEvent(event: MainEvent, navController: NavController) {
        // Both screen events pop back to homeFragment and keep it on the stack, since inclusive is
        // false.
        when (event) {
            MainEvent.ShiftChanged -> Toast.makeText(this, R.string.shift_ended, Toast.LENGTH_SHORT).show()
            is MainEvent.OpenDriverScreen, is MainEvent.OpenNonDriverScreen ->
                navController.popBackStack(R.id.homeFragment, false)
        }
    }
}

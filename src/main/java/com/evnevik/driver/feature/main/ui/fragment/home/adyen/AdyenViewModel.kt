/*
 * Declares an empty view model that takes the driver repository and preferences.
 */
package com.evnevik.driver.feature.main.ui.fragment.home.adyen

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.driver.DriverRepository
import prefs.PreferencesStore

class AdyenViewModel(driverRepository: DriverRepository, preferences: PreferencesStore) : ViewModel()

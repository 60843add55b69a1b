package com.evnevik.driver.feature.main.ui.fragment.home.adyen

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.driver.DriverRepository
import prefs.PreferencesStore

/** The card-payment screen's view model; no screen of this app shows it yet. */
class AdyenViewModel(driverRepository: DriverRepository, preferences: PreferencesStore) : ViewModel()

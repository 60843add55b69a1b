/*
 * A lifecycle view model constructed from the statistics repository and the preferences store.
 */
package com.evnevik.driver.feature.statistics.ui

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.statistics.StatisticsRepository
import prefs.PreferencesStore

class StatisticsViewModel(statisticsRepository: StatisticsRepository, preferences: PreferencesStore) : ViewModel()

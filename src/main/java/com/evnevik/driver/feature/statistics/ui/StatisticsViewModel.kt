package com.evnevik.driver.feature.statistics.ui

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.statistics.StatisticsRepository
import prefs.PreferencesStore

/** The statistics screen's view model; no screen of this app shows it yet. */
class StatisticsViewModel(statisticsRepository: StatisticsRepository, preferences: PreferencesStore) : ViewModel()

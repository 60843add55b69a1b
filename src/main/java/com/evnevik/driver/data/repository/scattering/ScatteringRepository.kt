package com.evnevik.driver.data.repository.scattering

import database.ScatteringDao
import prefs.PreferencesStore
import scattering.ScatteringApi

class ScatteringRepository(
    private val api: ScatteringApi,
    private val preferences: PreferencesStore,
    private val scatteringDao: ScatteringDao
)

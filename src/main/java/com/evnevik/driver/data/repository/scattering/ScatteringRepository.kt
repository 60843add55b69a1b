/*
 * Declares a scattering repository built from its API, preferences and DAO, with no members of its
 * own.
 */
package com.evnevik.driver.data.repository.scattering

import database.ScatteringDao
import prefs.PreferencesStore
import scattering.ScatteringApi

class ScatteringRepository(api: ScatteringApi, preferences: PreferencesStore, scatteringDao: ScatteringDao)

/*
 * Loads the ongoing shift, and changes the shift's status or ends it, through the shift API.
 * getOngoingShift sorts failures into the shift-specific error type. The two changing calls use
 * the message-based call and read the shift id from preferences each time they run.
 */
package com.evnevik.driver.data.repository.shift

import com.evnevik.driver.data.model.response.getOngoingShift.GetOngoingShiftError
import com.evnevik.driver.data.model.response.getOngoingShift.OngoingShift
import com.evnevik.driver.data.repository.BaseRepository
import prefs.PreferencesStore
import prefsutil.PlatformPrefs
import result.Failure
import result.Result2
import result.Success
import shift.ShiftApi

/** Shift calls; status changes act on the shift id stored under "pref_shift_id". */
class ShiftRepository(private val api: ShiftApi, private val preferences: PreferencesStore) : BaseRepository() {

    /**
     * A 2xx with a body gives Success and a 404 gives Unavailable. Any other code, a 2xx without a
     * body, or a thrown exception gives Failed.
     */
    suspend fun getOngoingShift(): Result2<GetOngoingShiftError, OngoingShift> = execute(GetOngoingShiftError.Failed) {
        val response = api.getOngoingShift()
        val body = response.body()
        when {
            response.isSuccessful && body != null -> Success(body)
            response.code() == 404 -> Failure(GetOngoingShiftError.Unavailable)
            else -> Failure(GetOngoingShiftError.Failed)
        }
    }

    suspend fun updateShiftStatus(status: String) = call("Error updating the shift") {
        api.updateShiftStatus(shiftId(), mapOf("status" to status))
    }

    suspend fun endShift() = call("Error ending the shift") { api.endShift(shiftId()) }

    /**
     * Read afresh on each call, so an id that LoginViewModel stores after login is picked up
     * without rebuilding the repository.
     */
    private fun shiftId() = PlatformPrefs.getLong(preferences, "pref_shift_id")
}

// Stand-in for PersistedInstallationEntry.Builder (with readable fields).
package builders

import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus
import installations.InstallationEntry

class InstallationEntryBuilder {
    var fid: String? = null
    var authToken: String? = null
    var refreshToken: String? = null
    var fisError: String? = null
    var tokenCreationEpochInSecs = 0L
    var expiresInSecs = 0L
    private var status = RegistrationStatus.ATTEMPT_MIGRATION

    /**
     * Returns nothing, unlike the library setter, which returns the builder.
     */
    fun setRegistrationStatus(value: RegistrationStatus) {
        status = value
    }

    fun build() =
        InstallationEntry(fid, status, authToken, refreshToken, tokenCreationEpochInSecs, expiresInSecs, fisError)
}

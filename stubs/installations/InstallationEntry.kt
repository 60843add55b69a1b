// Stand-in for Firebase Installations' PersistedInstallationEntry (readable by the helper's property names).
package installations

import com.google.firebase.installations.local.PersistedInstallation.RegistrationStatus

data class InstallationEntry(
    val fid: String?, val registrationStatus: RegistrationStatus, val authToken: String?, val refreshToken: String?,
    val tokenCreationEpochInSecs: Long, val expiresInSecs: Long, val fisError: String?
)

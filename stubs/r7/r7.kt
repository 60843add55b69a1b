// Stand-in for Crashlytics' Settings (a_2) and SettingsJsonTransform (b_2) under shrunk names.
package r7

import org.json.JSONObject

class a_2(
    val expiresAtMillis: Long, val session: Fb.j_2, val features: g9.e_2, val onDemandUploadRatePerMinute: Double,
    val onDemandBackoffBase: Double, val onDemandBackoffStepDurationSeconds: Int
)

interface b_2 {
    fun a(realm: io.realm.g_2, settings: JSONObject): a_2
}

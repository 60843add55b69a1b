// Stand-in for MoEngage's in-app parser and logger (not served).
package inapphelper

import android.util.Log
import logmessages.LogMessage
import org.json.JSONObject

class InAppHelper(kind: Int) {
    fun parseContainer(data: JSONObject, reference: JSONObject, isPrimary: Boolean): JSONObject =
        JSONObject(reference.toString()).put("primary", isPrimary)

    companion object {
        fun getReferencedJson(pointer: String, data: JSONObject): JSONObject =
            pointer.removePrefix("#/").split('/').fold(data) { json, key -> json.getJSONObject(key) }

        fun print(level: Int, t: Throwable, message: LogMessage) =
            Log.println(7 - level, "MoEngage", "${message.id}: $t")
    }
}

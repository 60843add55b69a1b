/*
 * Gathers several unrelated callbacks in one class. It parses a settings JSON object into an
 * r7.a_2, updates card elevation and compat padding, feeds a media retriever from an asset file
 * descriptor, pads views by window insets, drops Crashlytics events, and answers Retrofit and task
 * callbacks. No method reads or writes a field of the class, so each can be called on its own and
 * in any order.
 */
package app.firebase

import Zb.n_2
import android.content.res.AssetFileDescriptor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.internal.ViewUtils
import o3.C_2
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.math.ceil

class FirebaseSettingsBridge : AnalyticsLogger, Callback<Any?>, SuccessContinuation<Any?, Boolean>, C_2, ViewUtils.OnApplyWindowInsetsListener, r7.b_2 {
    override fun a(realm: io.realm.g_2, settings: JSONObject): r7.a_2 {
        settings.optInt("settings_version", 0)

        // Missing keys fall back to the defaults given here; optInt and optDouble also return the
        // default when a value cannot be read as a number.
        val cacheDuration = settings.optInt("cache_duration", 3600)
        val onDemandUploadRatePerMinute = settings.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = settings.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds = settings.optInt("on_demand_backoff_step_duration_seconds", 60)


        // With or without a session object, the limit defaults to 8; the else branch reads from an
        // empty JSONObject, so it always yields 8.
        val sessionFeatureSettings = if (settings.has("session")) {
            val sessionJson = settings.getJSONObject("session")
            Fb.j_2(
                sessionJson.optInt(
                    "max_custom_exception_events",
                    8
                )
            )
        } else {
            Fb.j_2(JSONObject().optInt("max_custom_exception_events", 8))
        }

        // Unlike the other keys, features is required: getJSONObject throws JSONException when it
        // is absent or not an object.
        val featuresJson = settings.getJSONObject("features")
        val featureFlags = g9.e_2(
            featuresJson.optBoolean("collect_reports", true),
            featuresJson.optBoolean("collect_anrs", false),
            featuresJson.optBoolean("collect_build_ids", false),
            2
        )

        val expiresAtMillis = if (settings.has("expires_at")) {
            settings.optLong("expires_at")
        } else {
            // The 1000L literal makes the product a Long, so a large cache_duration cannot
            // overflow Int. With the default 3600, this is now plus 3,600,000 ms.
            System.currentTimeMillis() + cacheDuration * 1000L
        }

        return r7.a_2(
            expiresAtMillis,
            sessionFeatureSettings,
            featureFlags,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds,
        )
    }

    /**
     * Copies the elevation and the two CardView flags into the object in delegate.u only when one
     * of them changed, then passes four offsets to delegate.B.
     */
    fun applyCardElevation(delegate: n_2, elevation: Float) {
        val r = delegate.u as u.a_2
        val cv = delegate.v as CardView
        val compatPadding = cv.getUseCompatPadding()
        val preventCornerOverlap = cv.getPreventCornerOverlap()
        if (elevation != r.e || r.f != compatPadding || r.g != preventCornerOverlap) {
            r.e = elevation
            r.f = compatPadding
            r.g = preventCornerOverlap
            r.b(null)
            r.invalidateSelf()
        }
        // Without compat padding, all four offsets are zero and the calculation below is skipped.
        if (!cv.getUseCompatPadding()) {
            delegate.B(0, 0, 0, 0)
            return
        }
        val r2 = delegate.u as u.a_2
        // Offsets are rounded up to whole numbers, so 4.2 becomes 5. The horizontal value goes in
        // the first and third arguments of B, the vertical value in the second and fourth.
        val vOffset = ceil(u.b_2.b(r2.e, r2.a, cv.getPreventCornerOverlap()).toDouble())
            .toInt()
        val hOffset = ceil(u.b_2.a(r2.e, r2.a, cv.getPreventCornerOverlap()).toDouble())
            .toInt()
        delegate.B(hOffset, vOffset, hOffset, vOffset)
    }

    /**
     * Reads only the slice of the file that starts at the descriptor's start offset and spans its
     * length; o must be an AssetFileDescriptor, or the cast throws.
     */
    override fun e(retriever: MediaMetadataRetriever, o: Any) {
        val afd = o as AssetFileDescriptor
        retriever.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
        relativePadding: ViewUtils.RelativePadding,
    ): WindowInsetsCompat {
        // Insets are added to the padding already held in relativePadding, and the top is left
        // untouched.
        relativePadding.bottom += insets.systemWindowInsetBottom

        val isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
        val leftInset = insets.systemWindowInsetLeft
        val rightInset = insets.systemWindowInsetRight
        // Left and right insets map to start and end by layout direction: in RTL with left 10 and
        // right 24, start grows by 24 and end by 10.
        val startMsgPadding = if (isRtl) rightInset else leftInset
        relativePadding.start += startMsgPadding
        val endMsgPadding = if (isRtl) leftInset else rightInset
        relativePadding.end += endMsgPadding

        ViewCompat.setPaddingRelative(view,
            relativePadding.start,
            relativePadding.top,
            relativePadding.end,
            relativePadding.bottom
        )
        // The insets are returned unchanged, not consumed.
        return insets
    }

    override fun m(bundle: Bundle) {
        // The event is always dropped, and at most one debug line is written.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d(
                "FirebaseCrashlytics",
                "Skipping logging Crashlytics event to Firebase, no Firebase Analytics",
                null
            )
        }
    }

    override fun onFailure(
        call: Call<Any?>,
        t: Throwable,
    ) {}
    override fun onResponse(
        call: Call<Any?>,
        response: Response<Any?>,
    ) {}

    override fun then(o: Any?): Task<Boolean> {
        // Ignores its input and always returns an already completed task holding true.
        return Tasks.forResult(true)
    }
}

/*
 * Puts many unrelated callback and helper roles into one class. Each constructor stores a
 * collaborator in target and sets type, and most members cast target to the kind of object they
 * need, so calling a member on an instance built for another role fails with a ClassCastException.
 * Only onFailure, onResponse and toString read type to choose a branch. The session members share
 * a SessionComponent target: checkForegroundState and startSessionIfNeeded decide whether a
 * session is due and hand off to startNewSession. The cache members build names with
 * cacheFileName, resolve them inside getNetworkCacheDir, and then look up or write files there.
 */
package app.common

import analytics.AnalyticsListener
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.datastore.core.CorruptionException
import androidx.emoji2.viewsintegration.EmojiTextViewHelper
import androidx.paging.m_2
import binder.BaseProxy
import campaign.HtmlCampaign
import campaign.NativeCampaign
import campaigncontext.CampaignContextData
import com.airbnb.lottie.network.FileExtension
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.n4_2
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.measurement.internal.b_2
import com.google.android.gms.tasks.Task
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType
import com.moengage.inapp.internal.exceptions.ParseException
import com.moengage.inapp.internal.i
import com.moengage.inapp.internal.model.enums.InAppType
import com.moengage.inapp.internal.model.enums.TemplateAlignment
import connect.ConnectionDelegate
import connection.ConnectionListener
import corruption.CorruptionCallback
import displaytimer.DisplayLog
import displaytimer.TimerCallback
import emoji.EmojiSupport
import emojistate.FixedBooleanState
import emojistate.LoadCallback
import events.EventEmitter
import futures.FutureCallbacks
import host.HostComponent
import htmlmeta.HtmlMeta
import inappdisplay.DisplayListener
import inapphelper.InAppHelper
import kotlinx.coroutines.CancellableContinuation
import location.LocationClient
import location.LocationServiceProxy
import location.ParcelWriter
import location.SettingsResultCallback
import logmessages.LogMessage
import measurement.EventInterceptor
import measurement.LogEventTask
import measurement.Measurement
import measurement.MeasurementFlags
import measurement.MeasurementWorker
import measurement.SessionComponent
import org.json.JSONException
import org.json.JSONObject
import prefetch.EmptyPrefetchToken
import prefetch.PrefetchExecutor
import prefetch.PrefetchToken
import prefetch.ScheduledPrefetch
import prefetch.ViewPrefetchExecutor
import refresh.RefreshTrigger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import sdk.SdkHandle
import services.ConnectionStateListener
import services.ServiceClient
import support.ContextHolder
import tasks.CompletionListener
import tasks.TaskSource
import threads.NamedThreadFactory
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CompletableFuture
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation

/**
 * One implementation shared by several unrelated callbacks and helpers. [type] picks the
 * behaviour where a member is shared, and [target] holds the object the member works on.
 */
class MultiPurposeHandler(
    val type: Int
) : RemoteCall<Any, Any>, CorruptionCallback, ConnectionStateListener, TimerCallback, AnalyticsListener,
    ConnectionListener, CompletionListener, Callback<Any?>, EventInterceptor {
    /**
     * The collaborator for the current role. Constructors set it and each member casts it to a
     * concrete type, so it must match the role the instance is used for. The primary constructor
     * leaves it null.
     */
    var target: Any? = null

    /**
     * Generic constructor: the caller chooses both the role code and the object, and nothing
     * checks that the two agree.
     */
    constructor(target: Any?, type: Int) : this(type) {
        this.target = target
    }

    /**
     * Rejects a null worker here, so the failure shows up at construction and not at a later cast.
     */
    constructor(worker: MeasurementWorker) : this(26) {
        Preconditions.checkNotNull(worker)
        target = worker
    }

    /**
     * Starts with an empty SparseArray, initial capacity 10, as target.
     */
    constructor() : this(14) {
        this.target = SparseArray<Any>(10)
    }

    /**
     * Stores the function that handleCorruption later invokes with the corruption exception.
     */
    constructor(produceNewData: Function1<*, *>) : this(2) {
        this.target = produceNewData
    }

    constructor(sdkInstance: SdkHandle) : this(17) {
        this.target = sdkInstance
    }

    /**
     * The helper is built around the view here, and the view itself is not kept in target.
     */
    constructor(textView: TextView) : this(8) {
        Preconditions.checkNotNull(textView, "textView cannot be null")
        target = EmojiTextViewHelper(textView)
    }

    /**
     * The pool has no core threads and an Int.MAX_VALUE maximum. A SynchronousQueue holds no
     * tasks, so each submission goes straight to an idle thread or starts a new one. Idle threads
     * end after 60 seconds.
     */
    constructor(threadFactory: NamedThreadFactory) : this(10) {
        target = ThreadPoolExecutor(
            0, 2147483647, 60L, TimeUnit.SECONDS, SynchronousQueue(),
            threadFactory
        )
    }

    constructor(host: HostComponent) : this(18) {
        this.target = host
    }

    /**
     * Passes the suspension cause unchanged to the ConnectionDelegate held in target.
     */
    override fun onConnectionSuspended(cause: Int) {
        val delegate = target
        (delegate as ConnectionDelegate).onConnectionSuspended(cause)
    }

    override fun onConnected() {
        val delegate = target
        (delegate as ConnectionDelegate).onConnected()
    }

    /**
     * Fires the AUTO dismiss callback only when a message is showing and callbacks are set. It
     * then always removes the displayed message from the listener's activity and clears both
     * fields.
     */
    override fun onFinish() {
        val displayListener = target as DisplayListener
        val display = displayListener.display

        if (display.inAppMessage != null) {
            val callbacks = display.callbacks
            if (callbacks != null) {
                (callbacks as FirebaseInAppMessagingDisplayCallbacks).messageDismissed(InAppMessagingDismissType.AUTO)
            }
        }

        val currentDisplay = displayListener.display
        DisplayLog.debug("Dismissing fiam")
        currentDisplay.removeDisplayedMessage(displayListener.activity)
        // Clearing the message here makes the check above skip the dismiss callback if onFinish
        // runs again.
        currentDisplay.inAppMessage = null
        currentDisplay.callbacks = null
    }

    /**
     * Hands corruption handling to the function stored in target and returns whatever it returns.
     * An exception it throws goes straight to the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun handleCorruption(exception: CorruptionException): Any? =
        (target as Function1<CorruptionException, Any?>).invoke(exception)

    /**
     * Only id 2 is handled. Any other id returns without reading extras.
     */
    override fun onMessageTriggered(id: Int, extras: Bundle) {
        val emitter = target
        if (id != 2) {
            return
        }

        // getString yields null when the events key is missing, and that null is passed to the
        // emitter as is.
        val string = extras.getString("events")
        (emitter as EventEmitter).emit(string)
    }

    /**
     * With a null or empty origin, nothing is queued: an error naming the event is logged when the
     * service's E is non-null, and otherwise the call does nothing. A non-empty origin queues a
     * LogEventTask that carries this handler and the raw arguments.
     */
    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val isOriginEmpty = TextUtils.isEmpty(origin)
        val service = target as b_2

        if (isOriginEmpty) {
            val scion = service.E
            if (scion != null) {
                val log = scion.log
                Measurement.checkInitialized(log)
                log.errorLog.logValue(name, "AppId not known when logging event")
                return
            }
        } else {
            service.zzl().enqueue(LogEventTask(this, origin, name, params))
        }
    }

    /**
     * Checks the cache directory for the key's non-temporary name in a fixed order, JSON, then
     * ZIP, then GZIP. It returns the first file that exists, or null if none does. Each check
     * calls getNetworkCacheDir, which may create the directory.
     */
    fun getCachedFile(cacheKey: String): File? {
        val jsonFile = File(getNetworkCacheDir(), cacheFileName(cacheKey, FileExtension.JSON, false))
        if (jsonFile.exists()) return jsonFile

        val zipFile = File(getNetworkCacheDir(), cacheFileName(cacheKey, FileExtension.ZIP, false))
        if (zipFile.exists()) return zipFile

        val gzipFile = File(getNetworkCacheDir(), cacheFileName(cacheKey, FileExtension.GZIP, false))
        if (gzipFile.exists()) return gzipFile

        return null
    }

    /**
     * Returns a state that reads true once emoji support has loaded. If loading is already done,
     * it returns a fixed true state and registers no callback. Otherwise a mutable state starting
     * at false is registered through a LoadCallback that also receives this handler.
     */
    fun createForegroundState(): State<Boolean> {
        val emojiSupport = EmojiSupport.get()
        val state: State<Boolean>
        // Load state 1 means loading has already finished.
        if (emojiSupport.getLoadState() == 1) {
            state = FixedBooleanState(true)
        } else {
            val mutableState: MutableState<Boolean> =
                mutableStateOf(false, structuralEqualityPolicy())
            emojiSupport.registerInitCallback(LoadCallback(mutableState, this))
            state = mutableState
        }
        return state
    }

    /**
     * When count is positive, triggers the RefreshTrigger reached through the target's a field;
     * zero or negative counts do nothing. The next two methods do the same.
     */
    fun onFirstCountChanged(count: Int) {
        (target as m_2).a
            .also { trackCaptureHandler ->
                if (count > 0) RefreshTrigger
                    .trigger(trackCaptureHandler.target as RefreshTrigger)
            }
    }

    fun onSecondCountChanged(count: Int) {
        (target as m_2).a
            .also { trackCaptureHandler ->
                if (count > 0) RefreshTrigger
                    .trigger(trackCaptureHandler.target as RefreshTrigger)
            }
    }

    fun onThirdCountChanged(count: Int) {
        (target as m_2).a
            .also { trackCaptureHandler ->
                if (count > 0) RefreshTrigger
                    .trigger(trackCaptureHandler.target as RefreshTrigger)
            }
    }

    /**
     * Resolves the lottie_network_cache folder under the context's cache directory. A plain file
     * with that name is deleted first, so that a directory can be created in its place when none
     * exists.
     */
    fun getNetworkCacheDir(): File {
        val provider = target as ContextHolder
        val file =
            File((provider.context as Context).cacheDir, "lottie_network_cache")

        if (file.isFile) file.delete()
        if (!file.exists()) file.mkdirs()
        return file
    }

    /**
     * Only a failed task is passed on: its exception is set on the TaskSource in target. A
     * successful task leaves the source untouched.
     */
    override fun onComplete(task: Task<*>) {
        val source = target
        if (!task.isSuccessful()) {
            val exception = task.getException()
            // requireNonNull throws NullPointerException for a failed task with no exception,
            // before setException runs.
            Objects.requireNonNull(exception)
            (source as TaskSource<*>).setException(exception)
        }
    }

    /**
     * With type 21, the failure completes the CompletableFuture in target exceptionally. Any other
     * type resumes the coroutine continuation in target with the same throwable.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call<Any?>, throwable: Throwable) {
        val innerContinuation = target
        when (type) {
            21 -> FutureCallbacks.completeExceptionally(
                target as CompletableFuture<Any?>, throwable
            )
            else -> {
                (innerContinuation as CancellableContinuation<Any?>)
                    .resumeWith(Result.failure(throwable))
            }
        }
    }

    /**
     * Copies the stream into the file named with isTemp true, overwriting earlier content, and
     * returns that file. getCachedFile looks up names built with isTemp false. Both streams are
     * closed on exit, also when a read or write throws IOException.
     */
    @Throws(IOException::class)
    fun writeToCache(
        cacheKey: String,
        inputStream: InputStream,
        extension: FileExtension
    ): File {
        val fileName = cacheFileName(cacheKey, extension, true)
        val file = File(getNetworkCacheDir(), fileName)

        inputStream.use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(1024)
                // read returns -1 at end of stream. Each chunk of up to 1024 bytes is written with
                // its actual length, so a short last read writes only the bytes it filled.
                var length = input.read(buffer)
                while (length != -1) {
                    output.write(buffer, 0, length)
                    length = input.read(buffer)
                }
                output.flush()
            }
        }
        return file
    }

    /**
     * Type 21 hands the response to FutureCallbacks. Otherwise a 2xx response resumes the
     * continuation with the body, which may be null. Any other status resumes it with an
     * HttpException that wraps the response.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val innerContinuation = target
        when (type) {
            21 -> FutureCallbacks.completeWithResponse(
                target as CompletableFuture<Any?>, response
            )
            else -> {
                val continuation: Continuation<Any?> = innerContinuation as CancellableContinuation<Any?>
                if (response.isSuccessful) {
                    continuation.resumeWith(Result.success(response.body()))
                } else {
                    continuation.resumeWith(Result.failure(HttpException(response)))
                }
            }
        }
    }

    /**
     * Queues a ScheduledPrefetch for index and constraints on the executor in target and returns
     * it as the token. A null target returns EmptyPrefetchToken.instance and queues nothing.
     */
    fun scheduleTask(index: Int, constraints: Long): PrefetchToken {
        val dispatcher = target
        val scheduleTask: PrefetchToken = (dispatcher as PrefetchExecutor?)
            ?.let { executor ->
                val viewExecutor = executor as ViewPrefetchExecutor
                val request = ScheduledPrefetch(
                    index,
                    constraints
                )
                viewExecutor.requests.add(request)
                // The flag stops the executor from being posted to the view again while a run is
                // pending, so requests added meanwhile share one posted run.
                if (!viewExecutor.isScheduled) {
                    viewExecutor.isScheduled = true
                    viewExecutor.view.post(viewExecutor)
                }

                request
            } ?: EmptyPrefetchToken.instance
        return scheduleTask
    }

    /**
     * Must run on the worker thread. If the session has expired at the current time, it marks a
     * start as pending. It starts a session at once only when this process reports foreground
     * importance; otherwise the pending flag stays set for startSessionIfNeeded to act on.
     */
    fun checkForegroundState() {
        val session = target as SessionComponent

        session.checkOnWorkerThread()

        val prefs = session.getPrefs()

        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            session.getPrefs().sessionStartPending.set(true)
            // getMyMemoryState fills the passed info with this process's state, including its
            // importance.
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                session.zzj().verboseLog.log("Detected application was in foreground")
                startNewSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * Must run on the worker thread after checkReady passes. An expired session marks a start as
     * pending and, when MeasurementFlags.sessionFlag is on, refreshes the app state monitor. The
     * timestamp is then recorded as the last session time whether or not the session expired. Any
     * pending start, including one left by checkForegroundState, then begins a new session at that
     * timestamp.
     */
    fun startSessionIfNeeded(timestamp: Long, shouldPerformScreenViewEvent: Boolean) {
        val session = target as SessionComponent

        session.checkOnWorkerThread()
        session.checkReady()
        if (session.getPrefs().isSessionExpired(timestamp)) {
            session.getPrefs().sessionStartPending.set(true)

            n4_2.a()

            val scion = session.scion as Measurement
            if (scion.config.getBoolean(
                    null,
                    MeasurementFlags.sessionFlag
                )
            ) scion.getAppStateMonitor().refresh()
        }

        session.getPrefs().lastSessionTimestamp.set(timestamp)
        if (session.getPrefs().sessionStartPending.get()) startNewSession(timestamp)
    }

    fun shouldRefreshSession(): Boolean {
        val scion = target as Measurement
        // True only when the app id is empty and the log accepts debug messages. A known app id
        // gives false.
        if (TextUtils.isEmpty(scion.appId)) {
            val log = scion.log
            Measurement.checkInitialized(log)
            if (log.isLoggable(Log.DEBUG)) {
                return true
            }
        }
        return false
    }

    /**
     * Type 13 prints the InAppHelper target inside a storageEncryptionConfig label. Every other
     * type uses the default Any.toString.
     */
    override fun toString(): String {
        return when(type) {
            13 -> "(storageEncryptionConfig=${target as InAppHelper})"
            else -> super.toString()
        }
    }

    /**
     * Sends the settings request to the location service as a binder transaction with code 63. The
     * parcel carries the request, then a SettingsResultCallback bound to the task source so the
     * reply can settle it, then a null string.
     */
    override fun accept(client: Any, taskSource: Any) {
        val resultSource = taskSource as TaskSource<*>
        val locationClient: ServiceClient = client as LocationClient
        // The cast allows null, so the precondition below rejects a missing request with its own
        // message and not with a cast failure.
        val locationSettingsRequest = target as LocationSettingsRequest?

        Preconditions.checkArgument(locationSettingsRequest != null, "locationSettingsRequest can't be null")

        (locationClient.getService() as LocationServiceProxy as BaseProxy).apply {
            val callback = SettingsResultCallback(0, resultSource)
            obtainParcel().let {
                ParcelWriter.writeParcelable(it, locationSettingsRequest)
                it.writeStrongBinder(callback)
                it.writeString(null)
                transact(it, 63)
            }
        }
    }

    /**
     * Worker thread only, and it does nothing when measurement is disabled. The session id is the
     * timestamp in whole seconds: 5000999 ms gives 5000. The id is set as the _sid user property
     * and stored, the pending flag is cleared, and an _s event carrying _sid is logged.
     */
    fun startNewSession(timestamp: Long) {
        val session = target as SessionComponent

        session.checkOnWorkerThread()
        if (!(session.scion as Measurement).isEnabled()) return
        session.getPrefs().lastSessionTimestamp.set(timestamp)
        // elapsedRealtime only goes to the verbose log; the session itself uses the wall-clock
        // timestamp passed in.
        val elapsedRealtime = SystemClock.elapsedRealtime()

        session.zzj().verboseLog.logValue(elapsedRealtime, "Session started, time")
        val sessionId = timestamp / 1000
        session.getEventLogger().setUserProperty(timestamp, sessionId, "auto", "_sid")
        session.getPrefs().sessionId.set(sessionId)
        session.getPrefs().sessionStartPending.set(false)

        val bundle = Bundle()
        bundle.putLong("_sid", sessionId)
        session.getEventLogger().logEvent(timestamp, bundle, "auto", "_s")

        // TextUtils.isEmpty treats null and empty alike, so either one skips the _ssr event.
        val s = session.getPrefs().foregroundReason.get()

        if (!TextUtils.isEmpty(s)) {
            val bundle2 = Bundle()
            bundle2.putString("_ffr", s)
            session.getEventLogger().logEvent(timestamp, bundle2, "auto", "_ssr")
        }
    }

    companion object {
        /**
         * Builds lottie_cache_ plus key plus extension. Non-word characters are stripped from the
         * key first, so a/b.c becomes abc. If the stripped key is longer than 242 minus the
         * extension length, it is replaced by its MD5 digest in hex. For a 5-character extension
         * the limit is 237. Without MD5, the key is cut to the limit instead.
         */
        @JvmStatic
        fun cacheFileName(
            cacheKey: String,
            extension: FileExtension,
            isTemp: Boolean
        ): String {
            val validCacheKey =
                cacheKey.replace("\\W+".toRegex(), "")
            val fileExtension = if (isTemp) extension.tempExtension() else extension.extension
            val maxFileNameLength = 242 - fileExtension.length

            val fileName = if (validCacheKey.length > maxFileNameLength) {
                val messageDigest = try {
                    MessageDigest.getInstance("MD5")
                } catch (e: NoSuchAlgorithmException) {
                    return "lottie_cache_${validCacheKey.substring(0, maxFileNameLength)}$fileExtension"
                }
                // toByteArray encodes as UTF-8, so the digest depends on the stripped key's UTF-8
                // bytes.
                val digest = messageDigest.digest(validCacheKey.toByteArray())
                val sb = StringBuilder()
                for (b in digest) {
                    // %02x writes each byte, negative ones included, as two lowercase hex digits,
                    // so the 16-byte digest gives 32 characters.
                    sb.append(String.format("%02x", b))
                }
                sb.toString()
            } else {
                validCacheKey
            }
            return "lottie_cache_$fileName$fileExtension"
        }

        /**
         * Required fields are read with getString, getJSONObject and getJSONArray, so a missing
         * key throws JSONException. dismiss_interval defaults to -1. html_meta is optional: if it
         * is absent, meta is null, and an absent or empty assets object gives an empty map. After
         * construction, a ParseException naming the key is thrown when the template type fails the
         * a_2.u check, when orientations are empty, or when an HTML campaign's payload fails it.
         */
        @JvmStatic
        @Throws(ParseException::class, JSONException::class)
        fun parseHtmlCampaign(data: JSONObject): HtmlCampaign {
            val campaignId = data.getString("campaign_id")
            val campaignName = data.getString("campaign_name")
            val templateType = data.getString("template_type")
            val dismissInterval = data.optLong("dismiss_interval", -1L)
            val campaignState = CampaignContextData.fromJson(data.getJSONObject("campaign_context"))
            // valueOf throws IllegalArgumentException for a name that InAppType does not declare,
            // which is neither of the declared exceptions.
            val type = InAppType.valueOf(data.getString("inapp_type"))
            val orientationSet = i.m(data.getJSONArray("orientations"))

            val meta: HtmlMeta? = if (data.has("html_meta")) {
                val metaJson = data.getJSONObject("html_meta")
                val assets = metaJson.optJSONObject("assets")
                if (assets == null || assets.length() == 0) {
                    HtmlMeta(HashMap<String, String>(), 10)
                } else {
                    val keyValueMap = HashMap<String, String>(assets.length())
                    val assetKeys = assets.keys()
                    // Copying stops at the first asset value that cannot be read; the error is
                    // logged, and keys copied before it stay in the map.
                    try {
                        while (assetKeys.hasNext()) {
                            val key = assetKeys.next()
                            keyValueMap[key] = assets.getString(key)
                        }
                    } catch (e: Exception) {
                        InAppHelper.print(1, e, LogMessage(24))
                    }
                    HtmlMeta(keyValueMap, 10)
                }
            } else {
                null
            }
            val payload = data.getString("payload")
            val htmlCampaign = HtmlCampaign(
                campaignId,
                campaignName,
                templateType,
                dismissInterval,
                data,
                campaignState,
                type,
                orientationSet,
                meta,
                payload
            )
            if (com.moengage.core.internal.utils.a_2.u(htmlCampaign.templateType)) {
                throw ParseException("mandatory key \"template_type\" cannot be empty.")
            }
            if (htmlCampaign.supportedOrientations.isEmpty()) {
                throw ParseException("mandatory key \"orientations\" cannot be empty.")
            }
            if (htmlCampaign.inAppType == InAppType.HTML &&
                com.moengage.core.internal.utils.a_2.u(htmlCampaign.payload)
            ) {
                throw ParseException("mandatory key \"payload\" cannot be empty.")
            }
            return htmlCampaign
        }

        /**
         * Handles two shapes. A SELF_HANDLED template keeps its payload and has no container. Any
         * other template has a null payload and a container parsed from the JSON that
         * primary_container._ref points to. Only the second branch runs the checks after
         * construction.
         */
        @JvmStatic
        @Throws(ParseException::class, JSONException::class)
        fun parseInAppCampaign(data: JSONObject): NativeCampaign {
            val containerParser = InAppHelper(18)
            // The comparison is exact and case-sensitive.
            return if ("SELF_HANDLED" == data.getString("template_type")) {
                val selfHandledCampaignId = data.getString("campaign_id")
                val selfHandledCampaignName = data.getString("campaign_name")
                // The trim drops every character at or below a space, control characters included,
                // and upper-casing uses the default locale, so " left " becomes LEFT before the
                // lookup. A missing key falls back to CENTER.
                val alignment = data.optString(
                    "template_alignment",
                    TemplateAlignment.CENTER.toString()
                ).trim { it <= ' ' }.uppercase(Locale.getDefault())

                val selfHandledTemplateAlignment = TemplateAlignment.setValue(alignment)
                val selfHandledTemplateType = data.getString("template_type")
                val selfHandledDismissInterval = data.optLong(
                    "dismiss_interval",
                    -1L
                )
                val selfHandledPayload = data.getString("payload")
                val selfHandledCampaignState = CampaignContextData.fromJson(data.getJSONObject("campaign_context"))
                val selfHandledCampaignType = InAppType.valueOf(data.getString("inapp_type"))
                val selfHandledOrientations = i.m(data.getJSONArray("orientations"))
                val selfHandledCampaign = NativeCampaign(
                    selfHandledCampaignId,
                    selfHandledCampaignName,
                    selfHandledTemplateType,
                    selfHandledDismissInterval,
                    data,
                    selfHandledCampaignState,
                    selfHandledCampaignType,
                    selfHandledOrientations,
                    null,
                    selfHandledTemplateAlignment,
                    selfHandledPayload
                )
                selfHandledCampaign
            } else {
                val campaignId = data.getString("campaign_id")
                val campaignName = data.getString("campaign_name")
                val containerReference = data.getJSONObject("primary_container")
                val pointer = containerReference.getString("_ref")
                // The _ref value is resolved against the whole campaign JSON, and the result is
                // parsed with true passed as the third argument.
                val pointerDocument = InAppHelper.getReferencedJson(pointer, data)
                val container = containerParser.parseContainer(data, pointerDocument, true)
                val templateType = data.getString("template_type")
                val alignment = data.optString(
                    "template_alignment",
                    TemplateAlignment.CENTER.toString()
                ).trim { it <= ' ' }.uppercase(Locale.getDefault())

                val templateAlignment = TemplateAlignment.setValue(alignment)

                val dismissInterval = data.optLong(
                    "dismiss_interval",
                    -1L
                )

                val campaignState = CampaignContextData.fromJson(data.getJSONObject("campaign_context"))
                val campaignType = InAppType.valueOf(data.getString("inapp_type"))
                val orientations = i.m(data.getJSONArray("orientations"))
                val nativeCampaign = NativeCampaign(
                    campaignId,
                    campaignName,
                    templateType,
                    dismissInterval,
                    data,
                    campaignState,
                    campaignType,
                    orientations,
                    container,
                    templateAlignment,
                    null
                )

                // These checks run after the campaign is built. The payload check is reached only
                // for HTML campaigns, and this branch builds every campaign with a null payload.
                return if (com.moengage.core.internal.utils.a_2.u(nativeCampaign.getTemplateType())) {
                    throw ParseException("mandatory key \"template_type\" cannot be empty.")
                } else if (nativeCampaign.getSupportedOrientations().isEmpty()) {
                    throw ParseException("mandatory key \"orientations\" cannot be empty.")
                } else {
                    if (nativeCampaign.getInAppType() == InAppType.HTML) {
                        nativeCampaign.let {
                            if (com.moengage.core.internal.utils.a_2.u(it.payload)) {
                                throw ParseException("mandatory key \"payload\" cannot be empty.")
                            }
                        }
                    }
                    nativeCampaign
                }
            }
        }
    }
}

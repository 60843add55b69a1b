// Stand-in for Compose's lazy-layout prefetcher: handles, requests and an executor posted to its view.
package prefetch

import android.view.View

interface PrefetchToken

object EmptyPrefetchToken : PrefetchToken {
    val instance: PrefetchToken = this
}

interface PrefetchExecutor

class ScheduledPrefetch(val index: Int, val constraints: Long) : PrefetchToken

class ViewPrefetchExecutor(val view: View, private val prefetch: (ScheduledPrefetch) -> Unit) :
    PrefetchExecutor, Runnable {
    val requests = ArrayDeque<ScheduledPrefetch>()
    var isScheduled = false

    override fun run() {
        while (requests.isNotEmpty()) prefetch(requests.removeFirst())
        isScheduled = false
    }
}

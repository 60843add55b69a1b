/*
 * Inflates the online, idle and heatmap text views straight into a given parent and returns typed
 * references to them.
 */
package com.evnevik.driver.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.evnevik.driver.R

/** View binding of the <merge> layout res/layout/online_idle_heatmap.xml. */
class OnlineIdleHeatmapBinding private constructor(
    val root: ViewGroup,
    val heatmap: TextView,
    val idle: TextView,
    val online: TextView
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): OnlineIdleHeatmapBinding {
            // With a merge layout the children join parent directly, so parent also serves as root
            // and the three views are found on it. Inflating twice into the same parent adds a
            // second set, and findViewById returns the first match.
            inflater.inflate(R.layout.online_idle_heatmap, parent)
            return OnlineIdleHeatmapBinding(
                parent,
                parent.findViewById(R.id.heatmap),
                parent.findViewById(R.id.idle),
                parent.findViewById(R.id.online)
            )
        }
    }
}

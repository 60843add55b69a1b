/*
 * Gives typed references to the home screen's sheets, buttons, containers and radius controls.
 * bind finds each of them by id under one root, a single time. A binding therefore belongs to that
 * view tree, and bind must run again on a new root whenever the fragment's view is recreated.
 */
package com.evnevik.driver.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.evnevik.driver.R
import com.evnevik.driver.feature.main.ui.custom.OnlineIdleHeatmapView

class FragmentHomeBinding private constructor(
    val root: CoordinatorLayout,
    val bottomSheet: FrameLayout,
    val btnAutoAccept: TextView,
    val btnOnlineIdle: OnlineIdleHeatmapView,
    val btnOnlineToggle: Button,
    val btnRecenter: Button,
    val btnTripCategories: Button,
    val containerButtons: LinearLayout,
    val containerRadius: LinearLayout,
    val seekRadius: SeekBar,
    val topSheet: LinearLayout,
    val tvRadius: TextView
) {
    companion object {
        /**
         * JvmStatic lets Java call FragmentHomeBinding.bind directly rather than through
         * Companion. The root must be a CoordinatorLayout, and the layout must contain every id
         * looked up below.
         */
        @JvmStatic
        fun bind(root: View) = FragmentHomeBinding(
            root as CoordinatorLayout,
            root.findViewById(R.id.bottom_sheet),
            root.findViewById(R.id.btn_auto_accept),
            root.findViewById(R.id.btn_online_idle),
            root.findViewById(R.id.btn_online_toggle),
            root.findViewById(R.id.btn_recenter),
            root.findViewById(R.id.btn_trip_categories),
            root.findViewById(R.id.container_buttons),
            root.findViewById(R.id.container_radius),
            root.findViewById(R.id.seek_radius),
            root.findViewById(R.id.top_sheet),
            root.findViewById(R.id.tv_radius)
        )
    }
}

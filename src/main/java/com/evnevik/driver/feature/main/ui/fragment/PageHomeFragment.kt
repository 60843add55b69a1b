/*
 * Binds the home page's views to HomeViewModel and its map to BookingMapViewModel. Button and seek
 * bar actions call into HomeViewModel, and the fragment acts as the OnlineIdleListener for the
 * online, idle or heatmap choice. The top sheet and radius flows are collected while the view is
 * started; the documents flow is collected from the moment the view is attached. Each flow goes
 * through a HomeStateCollector that is given this fragment and the binding. The binding and the
 * popup belong to the view's lifetime and are dropped in onDestroyView.
 */
package com.evnevik.driver.feature.main.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.SeekBar
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.home.ui.HomeStateCollector
import com.evnevik.driver.R
import com.evnevik.driver.core.ui.view.StatusPopup
import com.evnevik.driver.databinding.FragmentHomeBinding
import com.evnevik.driver.feature.booking.ui.map.BookingMapViewModel
import com.evnevik.driver.feature.main.ui.HomeViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import kotlinx.coroutines.launch
import listener.OnlineIdleListener

/** The home page: documents popup, top sheet with the online/idle/heatmap choice, radius. */
class PageHomeFragment : Fragment(R.layout.fragment_home), OnlineIdleListener {
    /**
     * The documents popup; it is read by onPopupClick, then closed and cleared in onDestroyView.
     */
    var statusPopup: StatusPopup? = null
    val onPopupClick: () -> Unit = { statusPopup?.dismiss() }
    val homeViewModel: HomeViewModel by viewModels()
    val mapViewModel: BookingMapViewModel by viewModels()
    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Applied as the seek bar's progress each time updateRadiusRange sets a new range.
     */
    var radiusValue = 0
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var binding: FragmentHomeBinding? = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = F8.q_2.g(requireActivity(), super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentHomeBinding.bind(view).also { binding = it }
        // Built before collecting: building them reads settings blocking, which runs queued coroutines.
        val home = homeViewModel
        // Reading the delegate creates the view model at this point; the value itself is not
        // needed here.
        mapViewModel
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        binding.btnOnlineIdle.onlineIdleListener = this
        binding.btnOnlineToggle.setOnClickListener {
            // The button stays disabled and pulsing after the tap. toggleOnline publishes a new
            // top sheet state when its request ends, whether it succeeds or fails, and the
            // collector acts on that state.
            it.isEnabled = false
            // Fades between full and 40% alpha over 500 ms each way, back and forth without end.
            it.startAnimation(AlphaAnimation(1f, 0.4f).apply {
                duration = 500
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            })
            home.toggleOnline()
        }
        // Recenter reports an idle camera not moved by a gesture, as if the map had settled on its
        // own.
        binding.btnRecenter.setOnClickListener { home.onCameraMoved(idle = true, byUser = false) }
        binding.seekRadius.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit
            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            // The radius is sent once, when the finger lifts, not on every progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar) = home.setRadius(seekBar.progress)
        })
        // The map is drawn by Compose inside the XML layout.
        view.findViewById<ComposeView>(R.id.map).setContent { HomeMap(mapViewModel, home) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collector is a new HomeStateCollector over the same binding. Both stop when
                // the view stops and start again from each flow's latest value when it starts.
                launch { home.topSheetState.collect(HomeStateCollector(binding, this@PageHomeFragment)) }
                launch { home.radiusState.collect(HomeStateCollector(this@PageHomeFragment, binding, 2)) }
            }
        }
        // The documents popup shows only while home is in a window, so its state is collected from then on.
        view.doOnAttach {
            // doOnAttach runs at once if the view is already attached; otherwise it runs on the
            // first attach only.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    home.documentsState.collect(HomeStateCollector(this@PageHomeFragment, binding, 0))
                }
            }
        }
    }

    fun updateRadiusRange(min: Int, max: Int) {
        // Does nothing once the view is gone and the binding is null. Progress is set after the
        // range so that SeekBar does not clamp radiusValue to the old bounds: with an old max of
        // 10, a new max of 30 and a radiusValue of 25, the bar shows 25.
        binding?.seekRadius?.run {
            this.min = min
            this.max = max
            progress = radiusValue
        }
    }

    /**
     * Switching between online and idle sets the shared status directly, with no server call from
     * this view model.
     */
    override fun onOnline() = homeViewModel.setStatus("ONLINE")

    override fun onIdle() = homeViewModel.setStatus("IDLE")

    /**
     * The heatmap choice leaves the driver's status unchanged.
     */
    override fun onHeatmap() = mapViewModel.showHeatMap()

    override fun onDestroyView() {
        // The popup is closed before the binding is dropped, so no popup outlives its view.
        statusPopup?.close()
        statusPopup = null
        binding = null
        super.onDestroyView()
    }
}

/** The home map: draws [BookingMapViewModel.mapState] and reports the camera's moves to [HomeViewModel]. */
@Composable
private fun HomeMap(mapViewModel: BookingMapViewModel, home: HomeViewModel) {
    val state by mapViewModel.mapState.collectAsState()
    val camera = rememberCameraPositionState()
    // Keyed on isMoving, the effect runs on first composition and again each time the camera
    // starts or stops moving, not on every frame.
    LaunchedEffect(camera.isMoving) {
        home.onCameraMoved(idle = !camera.isMoving, byUser = camera.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE)
    }
    // The map state's padding pair is in pixels: the first value is used as start and the second
    // as bottom, both converted to dp for the map's content padding.
    val padding = with(LocalDensity.current) { PaddingValues(start = state.padding.first.toDp(), bottom = state.padding.second.toDp()) }
    GoogleMap(Modifier.fillMaxSize(), camera, contentPadding = padding) {
        // Markers are drawn only when markersVisible is true; heatmap points are always drawn,
        // each as a circle with a 300 m radius.
        if (state.markersVisible) state.markers.forEach { Marker(MarkerState(LatLng(it.latitude, it.longitude))) }
        state.heatmap.forEach { Circle(LatLng(it.latitude, it.longitude), fillColor = Color(0x99FF5722), radius = 300.0) }
    }
}

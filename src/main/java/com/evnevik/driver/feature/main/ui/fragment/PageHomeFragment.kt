package com.evnevik.driver.feature.main.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.home.databinding.FragmentHomeBinding
import app.home.ui.HomeStateCollector
import com.evnevik.driver.R
import com.evnevik.driver.core.ui.view.StatusPopup
import com.evnevik.driver.feature.booking.ui.map.BookingMapViewModel
import com.evnevik.driver.feature.main.ui.HomeViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import listener.OnlineIdleListener

/** The home page: documents popup, top sheet with the online/idle/heatmap choice, radius. */
class PageHomeFragment : Fragment(R.layout.fragment_home), OnlineIdleListener {
    var statusPopup: StatusPopup? = null
    val onPopupClick: () -> Unit = { statusPopup?.dismiss() }
    val homeViewModel: HomeViewModel by viewModels()
    val mapViewModel: BookingMapViewModel by viewModels()
    lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    var radiusValue = 0
    private var binding: FragmentHomeBinding? = null

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = F8.q_2.g(requireActivity(), super.defaultViewModelProviderFactory)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentHomeBinding.bind(view).also { binding = it }
        // Built before collecting: building them reads settings blocking, which runs queued coroutines.
        val home = homeViewModel
        mapViewModel
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        binding.btnOnlineIdle.onlineIdleListener = this
        binding.btnOnlineToggle.setOnClickListener {
            it.isEnabled = false
            it.startAnimation(AlphaAnimation(1f, 0.4f).apply {
                duration = 500
                repeatMode = Animation.REVERSE
                repeatCount = Animation.INFINITE
            })
            home.toggleOnline()
        }
        binding.btnRecenter.setOnClickListener { home.onCameraMoved(idle = true, byUser = false) }
        binding.seekRadius.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = Unit
            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = home.setRadius(seekBar.progress)
        })
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { home.documentsState.collect(HomeStateCollector(this@PageHomeFragment, binding, 0)) }
                launch { home.topSheetState.collect(HomeStateCollector(binding, this@PageHomeFragment)) }
                launch { home.radiusState.collect(HomeStateCollector(this@PageHomeFragment, binding, 2)) }
            }
        }
    }

    fun updateRadiusRange(min: Int, max: Int) {
        binding?.seekRadius?.run {
            this.min = min
            this.max = max
            progress = radiusValue
        }
    }

    override fun onOnline() = homeViewModel.setStatus("ONLINE")

    override fun onIdle() = homeViewModel.setStatus("IDLE")

    override fun onHeatmap() = mapViewModel.showHeatMap()

    override fun onDestroyView() {
        statusPopup?.close()
        statusPopup = null
        binding = null
        super.onDestroyView()
    }
}

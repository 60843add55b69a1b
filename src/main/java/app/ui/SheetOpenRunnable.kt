package app.ui

import com.evnevik.driver.databinding.FragmentHomeBinding
import com.evnevik.driver.feature.main.ui.fragment.PageHomeFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** Slides the laid-out top sheet in from above and collapses the bottom sheet to its peek height. */
class SheetOpenRunnable(private val fragment: PageHomeFragment, private val binding: FragmentHomeBinding) : Runnable {
    override fun run() {
        binding.topSheet.translationY = -binding.topSheet.height.toFloat()
        binding.topSheet.animate().translationY(0f)
        fragment.bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}

/*
 * Applies one of three kinds of home-screen state to the fragment's views, chosen by the mode
 * fixed at construction. Documents status drives a status popup at the top of the screen. Top
 * sheet state drives sheet visibility, peek height, button margin and map padding. Radius state
 * drives the radius label and the recenter button. Each emit casts its value to the type its mode
 * expects, so a collector must only collect the flow whose items match that mode. Shared state
 * lives on the fragment (statusPopup, radiusValue, bottomSheetBehavior) and is read and replaced
 * here.
 */
package app.home.ui

import android.view.Gravity
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.config.FeatureFlags
import app.documents.DocumentsState
import app.platform.PopupContent
import app.platform.pref
import app.platform.toPx
import app.radius.RadiusState
import app.topsheet.TopSheetState
import app.ui.SheetOpenRunnable
import com.evnevik.driver.R
import com.evnevik.driver.core.ext.dpToPx
import com.evnevik.driver.core.ext.hide
import com.evnevik.driver.core.ext.setBottomMargin
import com.evnevik.driver.core.ext.showMessage
import com.evnevik.driver.core.ui.view.StatusPopup
import com.evnevik.driver.data.model.response.DocumentsStatus
import com.evnevik.driver.databinding.FragmentHomeBinding
import com.evnevik.driver.feature.main.ui.fragment.PageHomeFragment
import kotlinx.coroutines.flow.FlowCollector

// mode 0: documents status popup, 1: top sheet state, otherwise: radius and recenter button
class HomeStateCollector(
    private val fragment: PageHomeFragment,
    private val binding: FragmentHomeBinding,
    private val mode: Int
) : FlowCollector<Any?> {

    /**
     * Takes the binding first and fixes mode at 1, so it always builds a top-sheet collector.
     */
    constructor(binding: FragmentHomeBinding, fragment: PageHomeFragment) : this(fragment, binding, 1)

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Throws ClassCastException if anything other than a DocumentsState reaches a
                // mode-0 collector.
                val state = value as DocumentsState
                when (state.status) {
                    // These statuses, and a missing status, close any popup and clear the
                    // fragment's reference, so the next popup status builds a fresh one.
                    DocumentsStatus.APPROVED, DocumentsStatus.EXPIRED, null -> {
                        fragment.statusPopup?.close()
                        fragment.statusPopup = null
                    }
                    DocumentsStatus.INFO, DocumentsStatus.REQUIRED -> {
                        // A popup is rebuilt only when the shown kind differs, so repeated INFO or
                        // REQUIRED emissions keep the current one. The old popup is closed before
                        // the replacement is assigned, so two never stack. isRequired is read only
                        // when a popup is built.
                        if (fragment.statusPopup?.kind != PopupContent.FIRST) {
                            fragment.statusPopup?.close()
                            fragment.statusPopup = StatusPopup(
                                fragment.requireContext(),
                                PopupContent.FIRST, state.isRequired
                            ).also { it.onClick = fragment.onPopupClick }
                        }
                    }
                    // Same replace-if-different rule as above, for the SECOND popup kind.
                    DocumentsStatus.LIMITED -> {
                        if (fragment.statusPopup?.kind != PopupContent.SECOND) {
                            fragment.statusPopup?.close()
                            fragment.statusPopup = StatusPopup(
                                fragment.requireContext(),
                                PopupContent.SECOND, state.isRequired
                            ).also { it.onClick = fragment.onPopupClick }
                        }
                    }
                    // Same replace-if-different rule as above, for the THIRD popup kind.
                    DocumentsStatus.PENDING_REVIEW -> {
                        if (fragment.statusPopup?.kind != PopupContent.THIRD) {
                            fragment.statusPopup?.close()
                            fragment.statusPopup = StatusPopup(
                                fragment.requireContext(),
                                PopupContent.THIRD, state.isRequired
                            ).also { it.onClick = fragment.onPopupClick }
                        }
                    }
                    else -> Unit
                }
                // Showing needs a window token, so before the root is attached the popup is kept
                // but not shown, and a later emission can show it. It is anchored at the top with
                // no x offset and a 16 dp y offset converted to pixels.
                fragment.statusPopup?.let { popup ->
                    if (binding.root.windowToken != null) {
                        popup.showAtLocation(
                            binding.root, Gravity.TOP,
                            0,
                            toPx(popup.context, 16)
                        )
                    }
                }
            }
            1 -> {
                val state = value as TopSheetState
                // A reported radius is shown as a message and then reported back to the view
                // model.
                state.radius?.let {
                    showMessage(fragment, it)
                    fragment.homeViewModel.onRadiusChanged()
                }
                // The toggle is re-enabled only when the state and the button are both disabled,
                // and its running animation is cancelled first.
                if (!state.isEnabled && !binding.btnOnlineToggle.isEnabled) {
                    binding.btnOnlineToggle.let {
                        it.animation.cancel()
                        it.isEnabled = true
                    }
                }
                state.sheetVisible?.let {
                    if (it) {
                        binding.topSheet.isVisible = true
                        if (fragment.homeViewModel.isAutoAccept()) binding.btnAutoAccept.isVisible =
                            true else binding.btnAutoAccept.hide()

                        // Posting defers the sheet-open work until the sheet, just made visible,
                        // has been laid out.
                        binding.topSheet.post(
                            SheetOpenRunnable(
                                fragment,
                                binding,
                            )
                        )
                        if (state.showOnlineIdle == true) {
                            fragment.mapViewModel.clearSelection()
                            binding.btnOnlineIdle.isVisible = true
                            if (FeatureFlags.get().isEnabled("trip_categories_enabled"))
                                binding.btnTripCategories.isVisible = true
                        }
                        // The open sheet peeks at 78 dp. The same pixel value sets the button
                        // container margin and the bottom map padding, so buttons and map content
                        // stay above the sheet.
                        val completedSheetHeight = fragment.dpToPx(78)
                        fragment.bottomSheetBehavior.peekHeight = completedSheetHeight
                        binding.containerButtons.setBottomMargin(completedSheetHeight)
                        fragment.mapViewModel.setMapPadding(0 to completedSheetHeight)
                    } else {
                        // Closing hides every sheet button, and the radius container keeps its
                        // layout space while invisible. The peek height becomes 164 dp.
                        binding.topSheet.hide()
                        binding.btnOnlineIdle.hide()
                        binding.btnTripCategories.hide()
                        binding.btnAutoAccept.hide()
                        binding.containerRadius.isInvisible = true
                        binding.root.invalidate()
                        val defaultSheetHeight = fragment.dpToPx(164)
                        fragment.bottomSheetBehavior.peekHeight = defaultSheetHeight
                        binding.containerButtons.setBottomMargin(defaultSheetHeight)
                        fragment.mapViewModel.setMapPadding(0 to defaultSheetHeight)
                        // Markers are hidden and then shown again, in that order.
                        fragment.mapViewModel.hideMarkers()
                        fragment.mapViewModel.showMarkers()
                    }
                }
                // Markers from the state are applied on every emission while auto-accept is on,
                // whether or not the sheet changed.
                if (fragment.homeViewModel.isAutoAccept())
                    fragment.mapViewModel.updateMarkers(state.markers)
            }
            else -> {
                val state = value as RadiusState
                // The radius UI changes only when online with the flag on; otherwise the container
                // keeps its previous visibility.
                if (!fragment.homeViewModel.isOffline() && FeatureFlags.get().isEnabled("driver_radius_enabled")) {
                    state.radius?.let {
                        binding.tvRadius.text = fragment.getString(R.string.text_miles_pl, it.radius.toString())
                        // Stores the radius on the fragment, then refreshes its allowed range from
                        // the fleet minimum and maximum prefs.
                        fragment.radiusValue = state.radius?.radius ?: 0
                        fragment.updateRadiusRange(
                            fragment.mapViewModel.prefs.pref("pref_fleet_min_radius"),
                            fragment.mapViewModel.prefs.pref("pref_max_allowed_radius")
                        )
                        binding.containerRadius.isVisible = true
                    } ?: run { binding.containerRadius.isInvisible = true }
                }
                // Recenter hides only when the map is idle and the user is not moving it. For
                // example, idle but moving still shows the button.
                if (state.isMapIdle && !state.isUserMoving)
                    binding.btnRecenter.hide()
                else
                    binding.btnRecenter.isVisible = true
            }
        }
    }
}

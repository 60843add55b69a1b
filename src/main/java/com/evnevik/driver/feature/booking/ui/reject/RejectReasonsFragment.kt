/*
 * Shows the reject reasons for the booking passed in navigation arguments, lets the driver pick
 * one, and submits the rejection. The fragment inflates a layout that holds a ComposeView and sets
 * Compose content on it that observes RejectViewModel's uiState. The Reject button first calls the
 * activity-scoped BookingViewModel's onReject and then asks RejectViewModel to reject the booking
 * with the chosen reason. When the state reports completion, the fragment logs the event and
 * leaves the screen by one of two routes. When the state carries an error, it is shown as a Toast
 * and then cleared.
 */
package com.evnevik.driver.feature.booking.ui.reject

import analytics.logEvent
import analytics.logScreen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.evnevik.driver.R
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.AppButton
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.AppTheme
import com.evnevik.driver.data.model.RejectReason
import com.evnevik.driver.databinding.FragmentBookingRejectReasonsBinding
import com.evnevik.driver.feature.booking.BookingViewModel

import dagger.hilt.android.AndroidEntryPoint


import icons.AppIcons

import reject.RejectReasonsFragmentArgs
import reject.RejectViewModel

import app.ui.theme.AppDefaults

/**
 * Hilt injects the view models obtained through the viewModels and activityViewModels delegates.
 */
@AndroidEntryPoint
class RejectReasonsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. onViewCreated reaches composeView through
     * a safe call, so if this field is null no content is set.
     */
    private var binding: FragmentBookingRejectReasonsBinding? = null

    private val navArgs by navArgs<RejectReasonsFragmentArgs>()

    /**
     * Reads the booking from the navigation arguments on first access and keeps it for the
     * fragment instance. Both the completion log and the reject call use this same object.
     */
    private val booking by lazy {
        navArgs.booking
    }

    /**
     * Scoped to the hosting activity, so onReject and reset change state that other screens of
     * that activity also see.
     */
    private val activityViewModel: BookingViewModel by activityViewModels()

    /**
     * Scoped to this fragment. It supplies the reasons, the loading flag, the error and the
     * completion flags read in onViewCreated.
     */
    private val rejectViewModel: RejectViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_booking_reject_reasons, container, false)

        // The binding is kept until onDestroyView and read through a nullable field.
        return FragmentBookingRejectReasonsBinding.bind(root).also { binding = it }.root
    }

    override fun onDestroyView() {
        // Dropping the reference here stops the fragment from holding the old view hierarchy after
        // the view is destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.composeView?.setContent {
            AppTheme {
                // Each new uiState value causes recomposition, so the completion and error checks
                // below run again on every state change.
                val uiState by rejectViewModel.uiState.collectAsState()

                // completed is cleared right away, so this block runs once per reject. The activity
                // view model is reset only when the flow did not start from contact.
                if (uiState.completed) {
                    rejectViewModel.update { copy(completed = false) }
                    // The booking id is attached to the event so the rejection can be matched to
                    // its booking.
                    requireActivity().logEvent("dispatch_rejected", bundleOf("booking_id" to booking.id))
                    if (uiState.isFromContact.not()) {
                        activityViewModel.reset()
                    }

                    // Stop the dispatch ring and return to the start destination
                    if (!uiState.isFromDispatch) {
                        // Posts a local broadcast with the ring extra set to false. Only receivers
                        // registered through LocalBroadcastManager in this process receive it.
                        LocalBroadcastManager
                            .getInstance(requireContext())
                            .sendBroadcast(
                                Intent("action_driver_service")
                                    .putExtra(
                                        "extra_ring_dispatch",
                                        false
                                    )
                            )
                        // inclusive is false, so every entry above the start destination is popped
                        // while the start destination itself stays on the stack.
                        findNavController().popBackStack(findNavController().graph.startDestinationId, false)
                    } else {
                        // Arriving from dispatch, this goes to home with an empty bundle through the
                        // destination's homeFragment action, which pops the stack up to home.
                        findNavController().navigate(R.id.homeFragment, Bundle())
                    }
                }

                // The error is cleared right after the toast, so a later recomposition does not
                // show the same message again. asString resolves the text against the context.
                uiState.error?.let {
                    Toast.makeText(requireContext(), it.asString(requireContext()), Toast.LENGTH_LONG)
                        .show()
                    rejectViewModel.update {
                        copy(error = null)
                    }
                }

                // The order of calls in onRejectClick is fixed: the shared model is told first,
                // then the rejection request is sent. The reason id is sent as its string form, so
                // an id of 3 becomes "3".
                RejectContent(
                    reasons = uiState.reasons,
                    isLoading = uiState.isLoading,
                    onRejectClick = { selectedReason ->
                        activityViewModel.onReject()
                        rejectViewModel.rejectBooking(
                            booking = booking,
                            rejectReason = selectedReason.id.toString()
                        )
                    },
                    onCloseClick = {
                        findNavController().navigateUp()
                    }
                )
            }
        }

        // The screen log runs each time the view is created; the reject event runs once it completes.
        requireActivity().logScreen("RejectScreen")
    }

    /**
     * The selected reason lives only in remember state, not in the view model. It survives
     * recomposition but is lost when the composition is recreated, for example after the view is
     * rebuilt.
     */
    @Composable
    fun RejectContent(
        reasons: List<RejectReason>,
        isLoading: Boolean,
        onRejectClick: (reason: RejectReason) -> Unit,
        onCloseClick: () -> Unit
    ) {
        // null means no reason is chosen yet. While it is null the Reject button stays disabled.
        val rejectReasonState = remember {
            mutableStateOf<RejectReason?>(value = null)
        }

        Column(
            modifier = Modifier
        ) {
            Text(
                modifier = Modifier.Companion
                    .padding(start = 16.dp, top = 28.dp),
                text = stringResource(R.string.reject_reason_title),
                style = TextStyle(
                    color = AppTheme.colors.text,
                    fontSize = (18f).sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = (27f).sp
                )
            )
            // The list has only 12dp top spacing and zero content padding, so the rows provide
            // their own 16dp padding.
            LazyColumn(
                modifier = Modifier.Companion
                    .padding(
                        top = 12.dp
                    ),
                contentPadding = PaddingValues(
                    top = 0.dp,
                    bottom = 0.dp,
                    start = 0.dp,
                    end = 0.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With a null key, items are tracked by position. Selection is compared by
                // equality with the stored reason, not by index, so the index parameter goes
                // unused.
                itemsIndexed(
                    items = reasons,
                    key = null,
                    itemContent = { index, reason: RejectReason ->
                        Row(
                            modifier = Modifier.Companion
                                .fillMaxWidth()
                                .heightIn(min = (65f).dp)
                                .selectable(
                                    selected = rejectReasonState.value == reason,
                                    onClick = {
                                        rejectReasonState.value = reason
                                    }
                                )
                                .padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // weight(1f) lets the title take all the width the radio button does
                            // not use, which pushes the button to the end of the row.
                            Text(
                                modifier = Modifier.Companion
                                    .weight(1f),
                                text = stringResource(reason.titleRes),
                                style = TextStyle(
                                    color = AppTheme.colors.text,
                                    fontSize = (18f).sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = AppDefaults.fontFamilyMedium,
                                    textAlign = TextAlign.Start
                                )
                            )
                            // Both colors come from the theme and resources. The unselected color
                            // is a fixed resource, not a theme value.
                            RadioButton(
                                selected = rejectReasonState.value == reason,
                                onClick = {
                                    rejectReasonState.value = reason
                                },
                                enabled = true,
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = AppTheme.colors.base,
                                    unselectedColor = colorResource(R.color.reject_reason_unselected)
                                )
                            )
                        }
                    }
                )
            }
            // With weight(1f, fill = false) the button column may use the remaining height but is
            // not stretched to fill it, so the buttons sit right below the list.
            Column(
                modifier = Modifier.Companion
                    .padding(
                        top = 32.dp,
                        bottom = 16.dp
                    )
                    .weight(1f, fill = false)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // isEnabled keeps the button inactive until a reason is picked. The let in onClick
                // checks for null again before calling onRejectClick. While isLoading is true, the
                // button shows its loading state.
                AppButton.Neutral(
                    modifier = Modifier.Companion
                        .heightIn(min = (56f).dp)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    title = stringResource(R.string.reject),
                    icon = AppIcons.ic_done,
                    isEnabled = rejectReasonState.value != null,
                    isLoading = isLoading,
                    onClick = {
                        rejectReasonState.value?.let {
                            onRejectClick(it)
                        }
                    }
                )
                // Close only navigates up. It does not call the view models, so the booking is
                // left unrejected.
                AppButton.Neutral(
                    modifier = Modifier.Companion
                        .heightIn(min = (56f).dp)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    title = stringResource(R.string.close),
                    icon = AppIcons.ic_close,
                    onClick = onCloseClick
                )
            }
        }
    }
}

package com.evnevik.driver.feature.main.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evnevik.driver.databinding.OnlineIdleHeatmapBinding
import listener.OnlineIdleListener

/**
 * A custom 3-option selector for "Online", "Idle", and "Heatmap".
 * Enforces single-choice logic by ensuring only one option can be selected at a time.
 */
class OnlineIdleHeatmapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs, 0) {

    /**
     * NONE is the state before any tap and after resetSelection.
     */
    enum class SelectionState { ONLINE, IDLE, HEATMAP, NONE }

    // Binding to access child views
    private val binding = OnlineIdleHeatmapBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Colors are resolved once, at construction.
     */
    private val selectedTextColor = ContextCompat.getColor(context, com.evnevik.driver.R.color.default_white)
    private val defaultTextColor = ContextCompat.getColor(context, com.evnevik.driver.R.color.dark)

    var selectionState: SelectionState = SelectionState.NONE
        private set
    /**
     * Must be set before the first tap, or the click throws UninitializedPropertyAccessException.
     */
    lateinit var onlineIdleListener: OnlineIdleListener

    init {
        orientation = HORIZONTAL

        // Set up click listeners for each option
        binding.online.setOnClickListener { selectOption(binding.online);onlineIdleListener.onOnline() }
        // Each handler updates selectionState before calling the listener, so the listener sees
        // the new state. Tapping the already-selected option still calls the listener.
        binding.idle.setOnClickListener { selectOption(binding.idle);onlineIdleListener.onIdle() }
        binding.heatmap.setOnClickListener { selectOption(binding.heatmap);onlineIdleListener.onHeatmap() }
    }

    // Handles selection logic: sets text color for the chosen option
    private fun selectOption(textView: TextView) {
        val newState = when (textView) {
            binding.online -> SelectionState.ONLINE
            binding.idle -> SelectionState.IDLE
            binding.heatmap -> SelectionState.HEATMAP
            else -> SelectionState.NONE
        }

        // A repeat tap leaves the colors as they are.
        if (newState == selectionState) return

        selectionState = newState

        // Reset text color for all options
        binding.run {
            // Every option is reset first, so exactly one ends up highlighted.
            online.setTextColor(defaultTextColor)
            idle.setTextColor(defaultTextColor)
            heatmap.setTextColor(defaultTextColor)

            // Highlight the selected option
            textView.setTextColor(selectedTextColor)
        }
    }

    /**
     * The listener is not notified, and no option stays highlighted.
     */
    fun resetSelection(){
        selectionState = SelectionState.NONE
        // Reset text color for all options
        binding.run {
            online.setTextColor(defaultTextColor)
            idle.setTextColor(defaultTextColor)
            heatmap.setTextColor(defaultTextColor)
        }
    }
}

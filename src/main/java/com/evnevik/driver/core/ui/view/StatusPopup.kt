/*
 * Shows a full-width text banner in a PopupWindow. The message depends on the popup kind and, for
 * FIRST only, on whether documents are required. The TextView is built and styled once in init.
 * Its click listener calls the replaceable onClick property, so a handler assigned after
 * construction still takes effect. close is a plain dismiss.
 */
package com.evnevik.driver.core.ui.view

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.platform.PopupContent
import app.platform.toPx
import com.evnevik.driver.R

/** A banner about the driver's documents; a required one stays until closed. */
class StatusPopup(val context: Context, val kind: PopupContent, isRequired: Boolean) :
    PopupWindow(TextView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    /**
     * Read at click time rather than captured, so it can be assigned any time before the banner is
     * tapped; by default a click does nothing.
     */
    var onClick: () -> Unit = {}

    init {
        (contentView as TextView).run {
            setText(
                when (kind) {
                    // Only FIRST picks its text from isRequired; for the other kinds the flag only
                    // controls outside touches.
                    PopupContent.FIRST -> if (isRequired) R.string.popup_documents_required else R.string.popup_documents_info
                    PopupContent.SECOND -> R.string.popup_limited
                    PopupContent.THIRD -> R.string.popup_pending_review
                }
            )
            // 16 dp converted to pixels for this context's density and applied to all four sides.
            val padding = toPx(context, 16)
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ContextCompat.getColor(context, R.color.dark))
            setTextColor(ContextCompat.getColor(context, R.color.default_white))
            setOnClickListener { onClick() }
        }
        // Outside touches reach the popup only for an optional banner; a required one stays until
        // close is called.
        isOutsideTouchable = !isRequired
    }

    fun close() = dismiss()
}

/*
 * Small Fragment and View helpers: dp-to-pixel conversion through the fragment's context, hiding a
 * view, setting its bottom margin, and a short toast.
 */
package com.evnevik.driver.core.ext

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import app.platform.toPx

/**
 * requireContext throws if the fragment is not attached, so call this only while it is attached.
 */
fun Fragment.dpToPx(dp: Int) = toPx(requireContext(), dp)

fun View.hide() {
    visibility = View.GONE
}

/**
 * The view's layout params must be MarginLayoutParams, or the cast inside updateLayoutParams
 * throws.
 */
fun View.setBottomMargin(px: Int) = updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = px }

fun showMessage(fragment: Fragment, message: String) =
    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()

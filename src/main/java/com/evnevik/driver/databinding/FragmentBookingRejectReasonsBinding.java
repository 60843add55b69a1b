/*
 * Binds the reject-reasons fragment layout: a FrameLayout root holding one ComposeView. bind looks
 * the ComposeView up by id and stops at once if the layout lacks it.
 */
package com.evnevik.driver.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import com.evnevik.driver.R;

public final class FragmentBookingRejectReasonsBinding {
    private final FrameLayout rootView;

    public final ComposeView composeView;

    private FragmentBookingRejectReasonsBinding(FrameLayout rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The root must be a FrameLayout, or the cast throws ClassCastException. A missing
     * compose_view throws NullPointerException naming the id.
     */
    public static FragmentBookingRejectReasonsBinding bind(View rootView) {
        ComposeView composeView = rootView.findViewById(R.id.compose_view);
        if (composeView == null) {
            throw new NullPointerException("Missing required view with ID: compose_view");
        }
        return new FragmentBookingRejectReasonsBinding((FrameLayout) rootView, composeView);
    }
}

/*
 * Holds the theme's colors and a dark flag as Compose snapshot states, so a composable that reads
 * one through its getter recomposes when that state is set. Every color getter casts the state's
 * value to q_2 and returns its field a, so each color state must hold a q_2 or the getter throws
 * ClassCastException. With structural equality, writing a value equal to the current one does not
 * count as a change.
 */
package app.ui.theme;

import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;

import h0.q_2;

public final class ColorState {
    public final ParcelableSnapshotMutableState primary;
    public final ParcelableSnapshotMutableState secondary;
    public final ParcelableSnapshotMutableState tertiary;

    public final ParcelableSnapshotMutableState surface;
    public final ParcelableSnapshotMutableState background;
    public final ParcelableSnapshotMutableState error;
    public final ParcelableSnapshotMutableState onSurface;

    public final ParcelableSnapshotMutableState onBackground;
    public final ParcelableSnapshotMutableState onError;
    public final ParcelableSnapshotMutableState outline;

    public final ParcelableSnapshotMutableState disabledColor;
    public final ParcelableSnapshotMutableState dividerColor;
    public final ParcelableSnapshotMutableState onPrimaryColor;

    public final ParcelableSnapshotMutableState onSecondaryColor;
    public final ParcelableSnapshotMutableState onTertiaryColor;

    public final ParcelableSnapshotMutableState shadowColor;
    public final ParcelableSnapshotMutableState scrimColor;
    public final ParcelableSnapshotMutableState selectionColor;

    public final ParcelableSnapshotMutableState isDark;

  public final long getOnTertiary() {
    return  ((q_2) onTertiaryColor.getValue()).a;
  }

  public final long getOnPrimary() {
    return ((q_2) onPrimaryColor.getValue()).a;
  }
  public final long getOnSecondary() {
    return ((q_2) onSecondaryColor.getValue()).a;
  }
  public final long getTertiary() {
    return ((q_2) tertiary.getValue()).a;
  }
  public final long getSurface() {
    return ((q_2) surface.getValue()).a;
  }
  public final long getOnSurface()   {
    return ((q_2) onSurface.getValue()).a;
  }
  public final boolean isDark() {
    // Unboxes the stored Boolean; the constructor stores Boolean.valueOf, so the value starts
    // non-null.
    return (Boolean) isDark.getValue();
  }

    /**
     * All nineteen colors are positional longs. highlight sits third, between secondary and
     * tertiary, while its field is set near the end, so passing values in the wrong order compiles
     * and silently swaps colors.
     */
    public ColorState(
            final long primary,
            final long secondary,
            final long highlight,
            final long tertiary,

            final long surface,
            final long background,
            final long error,
            final long onSurface,

            final long onBackground,
            final long onError,
            final long outline,

            final long disabledColorVal,
            final long dividerColorVal,
            final long onPrimaryColorVal,

            final long onSecondaryColorVal,
            final long onTertiaryColorVal,
            final long shadowColorVal,
            final long scrimColorVal,

            final long selectionColorVal,
            final boolean isDark
    ) {
        // Only primary and isDark are created through e_2.i with explicit wrapping; the rest use
        // a2.a_2.i. All use the same structural equality policy.
        this.primary = androidx.compose.runtime.e_2.i(new q_2(primary), SnapshotStateKt.structuralEqualityPolicy());
        this.secondary = a2.a_2.i(secondary, SnapshotStateKt.structuralEqualityPolicy());
        this.tertiary = a2.a_2.i(tertiary, SnapshotStateKt.structuralEqualityPolicy());

        this.surface = a2.a_2.i(surface, SnapshotStateKt.structuralEqualityPolicy());
        this.background = a2.a_2.i(background, SnapshotStateKt.structuralEqualityPolicy());
        this.error = a2.a_2.i(error, SnapshotStateKt.structuralEqualityPolicy());
        this.onSurface = a2.a_2.i(onSurface, SnapshotStateKt.structuralEqualityPolicy());

        this.onBackground = a2.a_2.i(onBackground, SnapshotStateKt.structuralEqualityPolicy());
        this.onError = a2.a_2.i(onError, SnapshotStateKt.structuralEqualityPolicy());
        this.outline = a2.a_2.i(outline, SnapshotStateKt.structuralEqualityPolicy());

        this.disabledColor = a2.a_2.i(disabledColorVal, SnapshotStateKt.structuralEqualityPolicy());
        this.dividerColor = a2.a_2.i(dividerColorVal, SnapshotStateKt.structuralEqualityPolicy());
        this.onPrimaryColor = a2.a_2.i(onPrimaryColorVal, SnapshotStateKt.structuralEqualityPolicy());

        this.onSecondaryColor = a2.a_2.i(onSecondaryColorVal, SnapshotStateKt.structuralEqualityPolicy());
        this.onTertiaryColor = a2.a_2.i(onTertiaryColorVal, SnapshotStateKt.structuralEqualityPolicy());
        this.highlightColor = a2.a_2.i(highlight, SnapshotStateKt.structuralEqualityPolicy());
        this.shadowColor = a2.a_2.i(shadowColorVal, SnapshotStateKt.structuralEqualityPolicy());
        this.scrimColor = a2.a_2.i(scrimColorVal, SnapshotStateKt.structuralEqualityPolicy());
        this.selectionColor = a2.a_2.i(selectionColorVal, SnapshotStateKt.structuralEqualityPolicy());

        this.isDark = androidx.compose.runtime.e_2.i(Boolean.valueOf(isDark), SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * Final yet declared below the constructor; Java still requires its single assignment inside
     * the constructor.
     */
    public final ParcelableSnapshotMutableState highlightColor;

    /**
     * Returns a State that reads primary on every access instead of copying it, so it follows
     * later changes. Its value is the raw q_2 object, not the unwrapped long that primary()
     * returns.
     */
    public final State<Object> getAccent() {
        return primary::getValue;
    }

    /**
     * These omit the get prefix but unwrap the state value the same way as the getters above.
     */
    public final long background() {
        return ((q_2) background.getValue()).a;
    }
    public final long primary() {
        return ((q_2) primary.getValue()).a;
    }
    public final long divider() {
        return ((q_2) dividerColor.getValue()).a;
    }
    public final long onBackground() {
        return ((q_2) onBackground.getValue()).a;
    }
    public final long outline() {
        return ((q_2) outline.getValue()).a;
    }
}

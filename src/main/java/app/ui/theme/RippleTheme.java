/*
 * Supplies ripple values to Compose as a singleton. a() picks one of three f_2 values from night
 * mode and a fixed content color, and b() returns the error color of the ColorState supplied
 * through composition.
 */
package app.ui.theme;

import N.c_2;
import N.h_2;

import android.content.res.Configuration;

import androidx.compose.material.ripple.f_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import h0.E_2;
import h0.q_2;

public final class RippleTheme implements h_2 {
    public static final RippleTheme instance = new RippleTheme();

    @Override
    public final c_2 a(Composer composer) {
        // The startReplaceableGroup here is matched by one endReplaceableGroup before returning; b()
        // below opens two groups and closes two.
        composer.startReplaceableGroup(1828635219);
        // contentColor is the constant q_2.b, so in light mode the same branch is chosen on every
        // call.
        long contentColor = q_2.b;
        // Only night bits equal to UI_MODE_NIGHT_YES count as dark; NIGHT_NO and NIGHT_UNDEFINED
        // both take the light branch.
        boolean isLightTheme = (composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration()).uiMode
                & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
        c_2 style;
        if (isLightTheme) {
            style = E_2.t(contentColor) > 0.5 ? f_2.b : f_2.c;
        } else {
            style = f_2.d;
        }
        composer.endReplaceableGroup();
        return style;
    }

    @Override
    public final long b(Composer composer) {
        composer.startReplaceableGroup(848411064);
        composer.startReplaceableGroup(-677163938);
        ColorState colors = composer.consume(com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.ThemeLocals.LocalColors);
        composer.endReplaceableGroup();
        // Read after the inner group closes; the cast requires the error state to hold a q_2.
        long color = ((q_2) colors.error.getValue()).a;
        composer.endReplaceableGroup();
        return color;
    }
}

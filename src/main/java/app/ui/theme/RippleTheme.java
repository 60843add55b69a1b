package app.ui.theme;

import N.c_2;
import N.h_2;

import android.content.res.Configuration;

import androidx.compose.material.ripple.f_2;
import androidx.compose.runtime.d_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import h0.E_2;
import h0.q_2;

public final class RippleTheme implements h_2 {
    public static final RippleTheme instance = new RippleTheme();

    @Override
    public final c_2 a(d_2 composer) {
        // The b0 here is matched by one t(false) before returning; b() below opens two groups and
        // closes two.
        composer.b0(1828635219);
        long contentColor = q_2.b;
        boolean isLightTheme = (((Configuration) composer.m(AndroidCompositionLocals_androidKt.getLocalConfiguration())).uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
        // uiMode check; dark = ((uiMode & UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
        c_2 style;
        if (isLightTheme) {
            // The content color picks between f_2.b and f_2.c only in light mode; dark mode always
            // gets f_2.d.
            style = E_2.t(contentColor) > 0.5 ? f_2.b : f_2.c;
        } else {
            style = f_2.d;
        }
        composer.t(false);
        return style;
    }

    @Override
    public final long b(d_2 composer) {
        composer.b0(848411064);
        composer.b0(-677163938);
        ColorState colors = (ColorState) composer.m(com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.ThemeLocals.LocalColors);
        composer.t(false);
        // The color returned comes from the error entry of the current ColorState.
        long color = ((q_2) colors.error.getValue()).a;
        composer.t(false);
        return color;
    }
}

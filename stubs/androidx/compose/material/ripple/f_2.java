// Stand-in for material-ripple's private default ripple alphas (light high/low contrast, dark), same values.
package androidx.compose.material.ripple;

import N.c_2;

public final class f_2 {
    public static final c_2 b = new c_2(new RippleAlpha(0.16f, 0.24f, 0.08f, 0.24f));
    public static final c_2 c = new c_2(new RippleAlpha(0.08f, 0.12f, 0.04f, 0.12f));
    public static final c_2 d = new c_2(new RippleAlpha(0.08f, 0.12f, 0.04f, 0.1f));
}

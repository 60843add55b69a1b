/*
 * Static palette in which each color is a long produced by passing a constant to E_2.c once, when
 * the class loads. The fields are primitive longs, so == compares color values directly.
 */
package app.ui.theme;

import h0.E_2;

public abstract class Colors {
    public static final long accent = E_2.c(4281060498L);

    public static final long background = E_2.c(4293521658L);
    public static final long border = E_2.c(4286282619L);


    public static final long info = E_2.c(4280969678L);

    /**
     * success and green pass the same constant, so they are equal, yet editing one leaves the
     * other unchanged.
     */
    public static final long success = E_2.c(4279546489L);
    public static final long warning = E_2.c(4294494025L);

    public static final long surface = E_2.c(4279176975L);

    public static final long muted = E_2.c(4293388263L);

    public static final long primary       = E_2.c(4288848546L);
    public static final long secondary     = E_2.c(4292730333L);


    // —— Neutrals —— //
    public static final long white = E_2.c(4294967295L);
    public static final long nearBlack = E_2.c(4279703836L);

    // —— On colors —— //
    public static final long onPrimary     = E_2.c(4280296231L);
    public static final long onSecondary   = E_2.c(4281349436L);
    public static final long onTertiary    = E_2.c(4282402900L);
    public static final long highlight     = E_2.c(4286943907L);

    public static final long grey = E_2.c(4288785075L);
    public static final long blue = E_2.c(4282158306L);
    public static final long green = E_2.c(4279546489L);
    public static final long red = E_2.c(4293224284L);
    public static final long orange = E_2.c(4294093914L);

    // Palette entries that are computed but not kept.
    static {
        // These eleven results are dropped, so no field or caller can read them.
        E_2.c(4287935718L);
        E_2.c(4290761456L);
        E_2.c(4292141557L);
        E_2.c(4294047484L);
        E_2.c(4281742902L);
        E_2.c(4284308829L);
        E_2.c(4291414473L);
        E_2.c(4294046193L);
        E_2.c(4294243574L);
        E_2.c(4294572539L);
        E_2.c(4278190080L);
    }
}

package app.ui.theme;

import B0.u_2;

import G0.i;
import G0.p_2;
import G0.s_2;

import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppDefaults {
    /**
     * This must stay declared above typography, whose initializer reads it; Java runs static
     * initializers in order, so otherwise typography would get null.
     */
    public static final i icons = new i(Qb.d_2.a(new s_2[]{
            O8.a_2.b(2131230724, p_2.x),
            O8.a_2.b(2131230723, p_2.y),
            O8.a_2.b(2131230725, p_2.z),
            O8.a_2.b(2131230720, p_2.A),
            O8.a_2.b(2131230721, p_2.B)


    }));


    /**
     * The six styles step down in size from 22 to 12.
     */
    public static final O.u_2 typography = new O.u_2(
            new u_2(0L, TextUnitKt.getSp(22), p_2.z, icons, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(33), 16645977),
            new u_2(0L, TextUnitKt.getSp(20), p_2.z, icons, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(33), 16645977),
            new u_2(0L, TextUnitKt.getSp(18), p_2.z, icons, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(27), 16645977),
            new u_2(0L, TextUnitKt.getSp(16), p_2.x, icons, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(24), 16645977),
            new u_2(0L, TextUnitKt.getSp(14), p_2.x, icons, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(21), 16645977),
            new u_2(0L, TextUnitKt.getSp(12), p_2.x, icons, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(16), 16645977),
            28735
    );

    public static final androidx.compose.ui.text.font.FontFamily fontFamilyMedium =
            new i(Qb.d_2.a(new s_2[]{O8.a_2.b(2131230723, p_2.y)})).f;

    public static final i getIcons() {
        return icons;
    }
}

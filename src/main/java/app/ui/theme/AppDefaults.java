/*
 * Defines shared text styling as static fields: a font family with five weight entries, a
 * six-style typography object built on it, and a family holding only the medium entry. Static
 * fields initialize in declaration order, so fontFamily must stay above typography, which reads
 * it; placed below, typography would receive null.
 */
package app.ui.theme;

import B0.u_2;

import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import com.evnevik.driver.R;

import kotlin.collections.CollectionsKt;

public abstract class AppDefaults {
    /**
     * Entries run from normal to extra bold weight, one font resource each.
     */
    public static final FontFamily fontFamily = FontFamilyKt.FontFamily(CollectionsKt.listOf(new Font[]{
            O8.a_2.b(R.font.poppins_regular, FontWeight.Companion.getNormal()),
            O8.a_2.b(R.font.poppins_medium, FontWeight.Companion.getMedium()),
            O8.a_2.b(R.font.poppins_semibold, FontWeight.Companion.getSemiBold()),
            O8.a_2.b(R.font.poppins_bold, FontWeight.Companion.getBold()),
            O8.a_2.b(R.font.poppins_extrabold, FontWeight.Companion.getExtraBold())


    }));


    /**
     * Styles run from 22 sp down to 12 sp, the first three semibold and the last three normal. The
     * second sp value in each is 1.5 times the first for the 22, 18, 16 and 14 sp styles (22 gives
     * 33), but not for 20 or 12.
     */
    public static final O.u_2 typography = new O.u_2(
            new u_2(0L, TextUnitKt.getSp(22), FontWeight.Companion.getSemiBold(), fontFamily, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(33), 16645977),
            new u_2(0L, TextUnitKt.getSp(20), FontWeight.Companion.getSemiBold(), fontFamily, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(33), 16645977),
            new u_2(0L, TextUnitKt.getSp(18), FontWeight.Companion.getSemiBold(), fontFamily, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(27), 16645977),
            new u_2(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), fontFamily, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(24), 16645977),
            new u_2(0L, TextUnitKt.getSp(14), FontWeight.Companion.getNormal(), fontFamily, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(21), 16645977),
            new u_2(0L, TextUnitKt.getSp(12), FontWeight.Companion.getNormal(), fontFamily, TextUnitKt.getSp(0), 0, TextUnitKt.getSp(16), 16645977),
            28735
    );

    public static final FontFamily fontFamilyMedium =
            FontFamilyKt.FontFamily(CollectionsKt.listOf(new Font[]{O8.a_2.b(R.font.poppins_medium, FontWeight.Companion.getMedium())}));

    public static final FontFamily getFontFamily() {
        return fontFamily;
    }
}

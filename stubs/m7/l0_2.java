// Stand-in for R8-merged helpers: Dagger's Preconditions.checkNotNullFromProvides (i) and Compose's Int.sp (t).
package m7;

import androidx.compose.ui.unit.TextUnitKt;

public final class l0_2 {
    private l0_2() {}

    public static Object i(Object value) {
        if (value == null) throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    public static long t(int value) {
        return TextUnitKt.getSp(value);
    }
}

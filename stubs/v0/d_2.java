// Stand-in for R8 outlines of Compose's inline Layout expansion.
package v0;

import Q.d0_2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class d_2 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void k(int hash, androidx.compose.runtime.d_2 c, int key, Function2 setter) {
        c.c.updateRememberedValue(hash);
        c.c.apply(key, setter);
    }

    public static void l(int changed, Function3<d0_2, androidx.compose.runtime.d_2, Integer, ?> materializer, d0_2 updater,
            androidx.compose.runtime.d_2 c, int key) {
        materializer.invoke(updater, c, changed);
        c.b0(key);
    }

    public static void n(androidx.compose.runtime.d_2 c, boolean a, boolean b, boolean d, boolean e) {
        c.t(a);
        c.t(b);
        c.t(d);
        c.t(e);
    }
}

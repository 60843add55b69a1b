// Stand-in for R8 outlines of Compose's inline Layout expansion.
package v0;

import Q.d0_2;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class d_2 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void k(int hash, Composer c, int key, Function2 setter) {
        c.updateRememberedValue(hash);
        c.apply(key, setter);
    }

    public static void l(int changed, Function3<d0_2, Composer, Integer, ?> materializer, d0_2 updater, Composer c, int key) {
        materializer.invoke(updater, c, changed);
        c.startReplaceableGroup(key);
    }

    public static void n(Composer c, boolean a, boolean b, boolean d, boolean e) {
        end(c, a);
        end(c, b);
        end(c, d);
        end(c, e);
    }

    private static void end(Composer c, boolean isNode) {
        if (isNode) c.endNode(); else c.endReplaceableGroup();
    }
}

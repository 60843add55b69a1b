// Stand-in for Compose runtime internals under a shrunk name: updateChangedFlags (w), invalidApplier (p).
package Q;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class o_2 {
    public static int w(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static void p() {
        ComposablesKt.invalidApplier();
    }
}

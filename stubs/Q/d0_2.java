// Stand-in for Compose's SkippableUpdater (a value class over the Composer) under a shrunk name.
package Q;

import androidx.compose.runtime.d_2;

public final class d0_2 {
    public final d_2 a;

    public d0_2(d_2 composer) {
        a = composer;
    }
}

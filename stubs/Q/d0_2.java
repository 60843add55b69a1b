// Stand-in for Compose's SkippableUpdater (a value class over the Composer) under a shrunk name.
package Q;

import androidx.compose.runtime.Composer;

public final class d0_2 {
    public final Composer a;

    public d0_2(Composer composer) {
        a = composer;
    }
}

// Stand-in for Modifier.fillMaxSize() under a shrunk name.
package androidx.compose.foundation.layout;

import androidx.compose.ui.Modifier;

public final class o_2 {
    public static final Modifier c = SizeKt.fillMaxSize(Modifier.Companion, 1f);
}

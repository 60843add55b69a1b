// Stand-in for the Modifier companion under a shrunk name.
package b0;

import androidx.compose.ui.Modifier;

public final class f_2 {
    public static final Modifier t = Modifier.Companion;
}

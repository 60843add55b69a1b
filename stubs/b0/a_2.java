// Stand-in for Alignment constants under a shrunk name.
package b0;

import androidx.compose.ui.Alignment;

public final class a_2 {
    public static final Alignment a = Alignment.Companion.getTopStart();
    public static final Alignment b = Alignment.Companion.getTopCenter();
    public static final Alignment.Horizontal i = Alignment.Companion.getStart();
}

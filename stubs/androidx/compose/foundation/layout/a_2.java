// Stand-in for Arrangement.Top under a shrunk name.
package androidx.compose.foundation.layout;

public final class a_2 {
    public static final Arrangement.Vertical c = Arrangement.INSTANCE.getTop();
}

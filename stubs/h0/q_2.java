// Stand-in for Compose's Color (a value class) boxed under a shrunk name: a holds the packed value.
package h0;

import androidx.compose.ui.graphics.ColorKt;

public final class q_2 {
    public static final long b = ColorKt.Color(0xFF000000L);
    public final long a;

    public q_2(long value) {
        a = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q_2 && ((q_2) o).a == a;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(a);
    }
}

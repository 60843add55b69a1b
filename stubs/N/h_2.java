// Stand-in for material-ripple's RippleTheme interface under a shrunk name.
package N;

import androidx.compose.runtime.d_2;

public interface h_2 {
    c_2 a(d_2 composer);

    long b(d_2 composer);
}

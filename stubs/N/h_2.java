// Stand-in for material-ripple's RippleTheme interface under a shrunk name.
package N;

import androidx.compose.runtime.Composer;

public interface h_2 {
    c_2 a(Composer composer);

    long b(Composer composer);
}

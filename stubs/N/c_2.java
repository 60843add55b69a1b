// Stand-in for material-ripple's RippleAlpha under a shrunk name: a is the real RippleAlpha.
package N;

import androidx.compose.material.ripple.RippleAlpha;

public final class c_2 {
    public final RippleAlpha a;

    public c_2(RippleAlpha alpha) {
        a = alpha;
    }
}

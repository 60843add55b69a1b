// Stand-in for Compose's rememberBoxMeasurePolicy under a shrunk name.
package androidx.compose.foundation.layout;

import androidx.compose.runtime.d_2;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

public final class c_2 {
    public static MeasurePolicy c(Alignment alignment, boolean propagateMinConstraints, d_2 composer) {
        return BoxKt.rememberBoxMeasurePolicy(alignment, propagateMinConstraints, composer.c, 0);
    }
}

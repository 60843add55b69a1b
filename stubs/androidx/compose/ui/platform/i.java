// Stand-in for LocalConfiguration under a shrunk name.
package androidx.compose.ui.platform;

import android.content.res.Configuration;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class i {
    public static final ProvidableCompositionLocal<Configuration> a = AndroidCompositionLocals_androidKt.getLocalConfiguration();
}

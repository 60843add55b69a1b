// Stand-in for Compose's composableLambda under a shrunk name: wraps a (d_2, Int) body.
package Y;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.d_2;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class e_2 {
    public static ComposableLambda b(d_2 composer, int key, Function2<? super d_2, ? super Integer, Unit> block) {
        Function2<Composer, Integer, Unit> body = (c, changed) -> block.invoke(new d_2(c), changed);
        return ComposableLambdaKt.composableLambda(composer.c, key, true, body);
    }
}

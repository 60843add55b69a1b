// Stand-in for Compose's structuralEqualityPolicy() under a shrunk name.
package Q;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class N_2 {
    public static final SnapshotMutationPolicy<Object> d = SnapshotStateKt.structuralEqualityPolicy();
}

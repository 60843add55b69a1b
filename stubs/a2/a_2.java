// Stand-in for an R8 outline of mutableStateOf(Color(value), policy).
package a2;

import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import h0.q_2;

/**
 * Holds q_2, where Compose holds a Color.
 */
public final class a_2 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ParcelableSnapshotMutableState i(long color, SnapshotMutationPolicy policy) {
        return androidx.compose.runtime.e_2.i(new q_2(color), policy);
    }
}

// Stand-in for Compose runtime statics under a shrunk name: Updater.set (m) and mutableStateOf typed as ParcelableSnapshotMutableState (i).
package androidx.compose.runtime;

import java.util.Objects;
import kotlin.jvm.functions.Function2;

public final class e_2 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void m(Composer c, Object value, Function2 setter) {
        if (c.getInserting() || !Objects.equals(c.rememberedValue(), value)) {
            c.updateRememberedValue(value);
            c.apply(value, setter);
        }
    }

    public static <T> ParcelableSnapshotMutableState<T> i(T value, SnapshotMutationPolicy<T> policy) {
        return (ParcelableSnapshotMutableState<T>) SnapshotStateKt.mutableStateOf(value, policy);
    }
}

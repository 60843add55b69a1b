// Stand-in for Kotlin's listOf(vararg) under a shrunk name.
package Qb;

import java.util.Arrays;
import java.util.List;

public final class d_2 {
    public static <T> List<T> a(T[] items) {
        return Arrays.asList(items);
    }
}

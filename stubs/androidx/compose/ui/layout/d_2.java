// Stand-in for Compose's modifierMaterializerOf under a shrunk name: materializes the modifier and
// sets it (and the composite key hash) on the node.
package androidx.compose.ui.layout;

import Q.d0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.e_2;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class d_2 {
    public static Function3<d0_2, Composer, Integer, Unit> g(Modifier modifier) {
        return (updater, c, changed) -> {
            int hash = c.getCompoundKeyHash();
            Modifier materialized = ComposedModifierKt.materializeModifier(c, modifier);
            c.startReplaceableGroup(509942095);
            e_2.m(c, materialized, ComposeUiNode.Companion.getSetModifier());
            e_2.m(c, hash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            c.endReplaceableGroup();
            return Unit.INSTANCE;
        };
    }
}

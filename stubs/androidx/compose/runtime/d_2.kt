// Stand-in for Compose's Composer under its shrunk name: each member hands on to the real Composer.
package androidx.compose.runtime

@OptIn(InternalComposeApi::class)
class d_2(@JvmField val c: Composer) {
    val P: Int get() = c.compoundKeyHash
    val O: Boolean get() = c.inserting
    val a: Any get() = c.applier

    fun b0(key: Int) = c.startReplaceableGroup(key)
    fun t(isNode: Boolean) = if (isNode) c.endNode() else c.endReplaceableGroup()
    fun I(): Boolean = c.skipping
    fun W() = c.skipToGroupEnd()
    fun p(): CompositionLocalMap = c.currentCompositionLocalMap
    fun e0() = c.startReusableNode()
    fun o(factory: () -> Any?) = c.createNode(factory)
    fun p0() = c.useNode()
    fun R(): Any? = c.rememberedValue()
    @Suppress("UNCHECKED_CAST")
    fun m(local: CompositionLocal<*>): Any? = c.consume(local as CompositionLocal<Any?>)
}

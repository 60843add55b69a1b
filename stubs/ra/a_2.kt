// Stand-in for Dagger's DelegateFactory: a provider whose delegate `b` is set after construction.
package ra

class a_2 : c_2 {
    @JvmField
    var b: c_2? = null

    override fun get(): Any = b!!.get()
}

// Stand-in for Dagger's DelegateFactory: a provider whose delegate `b` is set after construction.
package ra

import dagger.internal.Provider

class a_2 : Provider<Any> {
    @JvmField
    var b: Provider<Any>? = null

    override fun get(): Any = b!!.get()
}

// Stand-in for Dagger's DoubleCheck.provider: wraps a provider so it builds its object once.
package ra

object b_2 {
    @JvmStatic
    fun a(provider: c_2): c_2 = object : c_2 {
        private val value by lazy { provider.get() }
        override fun get(): Any = value
    }
}

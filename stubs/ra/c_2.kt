// Stand-in for javax.inject.Provider as the shrunk graph uses it: a non-generic get().
package ra

interface c_2 {
    fun get(): Any
}

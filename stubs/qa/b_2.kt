// Stand-in for Hilt's GeneratedComponentManager: e() gives the generated component.
package qa

interface b_2 {
    fun e(): Any
}

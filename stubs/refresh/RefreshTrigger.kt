// Stand-in for the paging refresh action fired by the differ's count callbacks.
package refresh

class RefreshTrigger(private val action: () -> Unit) {
    companion object {
        fun trigger(t: RefreshTrigger) = t.action()
    }
}

// Stand-in for Compose's relayed-value listener.
package state

interface StateListener {
    fun onState(value: Any)
}

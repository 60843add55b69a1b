// Stand-in for a pausable relay that remembers the latest state.
package relay

class StateRelay {
    var latest: Any? = null
    var paused = false
}

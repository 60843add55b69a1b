// Stand-in for a pausable relay that remembers the latest state.
package relay

import state.StateValue

class StateRelay {
    var latest: StateValue? = null
    var paused = false
}

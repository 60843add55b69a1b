// Stand-in names for Compose state: a Boolean State, the structural policy, and a relayed value's listener.
package state

import androidx.compose.runtime.State
import androidx.compose.runtime.structuralEqualityPolicy

typealias ValueState = State<Boolean>

typealias StateValue = Any

object EqualityPolicy {
    val structural = structuralEqualityPolicy<Boolean>()
}

interface StateListener {
    fun onState(value: StateValue)
}

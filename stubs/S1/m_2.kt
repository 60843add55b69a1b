// Stand-in for an R8-merged lambda class: a lifecycle observer that sets its state true on resume.
package S1

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class m_2(private val state: MutableState<Boolean>, tag: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) state.value = true
    }
}

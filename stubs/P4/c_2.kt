// Stand-in for an R8-merged lambda class: the onDispose result that removes a lifecycle observer.
package P4

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class c_2(private val owner: LifecycleOwner, private val observer: LifecycleObserver, tag: Int) : DisposableEffectResult {
    override fun dispose() = owner.lifecycle.removeObserver(observer)
}

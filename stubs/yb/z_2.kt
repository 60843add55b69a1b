// Stand-in for kotlinx.coroutines' CoroutineScope(context) factory.
package yb

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object z_2 {
    @JvmStatic
    fun a(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

// Stand-in for kotlinx.coroutines' Dispatchers.IO, read as a static field.
package yb

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

object K_2 {
    @JvmField
    val b: CoroutineContext = Dispatchers.IO
}

// Stand-ins for Compose runtime types under shrunk names.
package Q

import androidx.compose.runtime.Applier
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.DisposableEffectScope

typealias T_2 = CompositionLocalMap
typealias c_2 = Applier<*>
typealias w_2 = DisposableEffectScope

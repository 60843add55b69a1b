// Stand-in for an R8-merged library static under a shrunk name: Compose's Font (b), which Java can't call by its own name.
package O8

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight

object a_2 {
    @JvmStatic
    fun b(resId: Int, weight: FontWeight) = Font(resId, weight)
}

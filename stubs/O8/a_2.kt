// Stand-in for R8-merged library statics under a shrunk name: Compose's Font (b), Play services' Tasks.forResult (o).
package O8

import G0.s_2
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import com.google.android.gms.tasks.Tasks

object a_2 {
    @JvmStatic
    fun b(resId: Int, weight: FontWeight) = s_2(Font(resId, weight))

    @JvmStatic
    fun o(value: Boolean) = Tasks.forResult(value)
}

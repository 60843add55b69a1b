// Stand-in for material3's Shapes under a shrunk name: s is the real Shapes (small, medium, large).
package O

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.Shapes

class o_2(small: CornerBasedShape, medium: CornerBasedShape, large: CornerBasedShape, mask: Int) {
    @JvmField
    val s = Shapes(small = small, medium = medium, large = large)
}

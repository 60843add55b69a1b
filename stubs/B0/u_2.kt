// Stand-in for Compose's TextStyle constructor under a shrunk name; the sizes come packed as sp
// (TextUnitKt.getSp), the colour and the int/mask arguments are left at their defaults.
package B0

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class u_2(color: Long, fontSize: Long, weight: FontWeight, family: FontFamily, letterSpacing: Long, unused: Int, lineHeight: Long, mask: Int) {
    @JvmField
    val s = TextStyle(fontSize = sp(fontSize), fontWeight = weight, fontFamily = family, letterSpacing = sp(letterSpacing), lineHeight = sp(lineHeight))
}

private fun sp(packed: Long) = Float.fromBits(packed.toInt()).sp

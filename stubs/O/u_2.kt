// Stand-in for material3's Typography under a shrunk name: t is the real Typography (title and body styles).
package O

import androidx.compose.material3.Typography

class u_2(titleLarge: B0.u_2, titleMedium: B0.u_2, titleSmall: B0.u_2, bodyLarge: B0.u_2, bodyMedium: B0.u_2, bodySmall: B0.u_2, mask: Int) {
    @JvmField
    val t = Typography(
        titleLarge = titleLarge.s, titleMedium = titleMedium.s, titleSmall = titleSmall.s,
        bodyLarge = bodyLarge.s, bodyMedium = bodyMedium.s, bodySmall = bodySmall.s,
    )
}

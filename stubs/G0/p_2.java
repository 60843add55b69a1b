// Stand-in for FontWeight constants under a shrunk name.
package G0;

import androidx.compose.ui.text.font.FontWeight;

public final class p_2 {
    public static final FontWeight x = FontWeight.Companion.getNormal();
    public static final FontWeight y = FontWeight.Companion.getMedium();
    public static final FontWeight z = FontWeight.Companion.getSemiBold();
    public static final FontWeight A = FontWeight.Companion.getBold();
    public static final FontWeight B = FontWeight.Companion.getExtraBold();
}

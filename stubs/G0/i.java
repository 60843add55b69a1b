// Stand-in for Compose's FontListFontFamily under a shrunk name: f is the real FontFamily.
package G0;

import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import java.util.ArrayList;
import java.util.List;

public final class i {
    public final FontFamily f;

    public i(List<s_2> fonts) {
        List<Font> list = new ArrayList<>();
        for (s_2 font : fonts) list.add(font.f);
        f = FontFamilyKt.FontFamily(list);
    }
}

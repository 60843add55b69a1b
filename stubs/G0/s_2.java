// Stand-in for Compose's Font under a shrunk name.
package G0;

import androidx.compose.ui.text.font.Font;

public final class s_2 {
    public final Font f;

    public s_2(Font font) {
        f = font;
    }
}

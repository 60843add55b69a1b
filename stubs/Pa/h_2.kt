// Shrunk name of androidx.browser's CustomTabsIntent.Builder, handing on to the real library.
package Pa

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

class h_2(tag: Int) {
    fun j() = this

    fun t(context: Context, uri: Uri) = CustomTabsIntent.Builder().build().launchUrl(context, uri)
}

// Stand-in for androidx.browser's CustomTabsIntent.Builder (not served): the built intent opens the URL in a browser.
package Pa

import android.content.Context
import android.content.Intent
import android.net.Uri

class h_2(tag: Int) {
    fun j() = this

    fun t(context: Context, uri: Uri) = context.startActivity(Intent(Intent.ACTION_VIEW, uri))
}

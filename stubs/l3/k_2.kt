// Stand-in for Hilt's ApplicationContextModule: holds the Application as `t`.
package l3

import android.content.Context

class k_2(@JvmField val t: Context)

/*
 * Collects Material filled icons under app-wide names so screens share one done icon and one close
 * icon.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done

object AppIcons {
    val ic_done = Icons.Filled.Done
    val ic_close = Icons.Filled.Close
}

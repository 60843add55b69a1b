// Stand-in for DataStore's CorruptionHandler (not suspending, not generic).
package corruption

import androidx.datastore.core.CorruptionException

interface CorruptionCallback {
    fun handleCorruption(exception: CorruptionException): Any?
}

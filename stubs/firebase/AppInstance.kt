// Stand-in for FirebaseApp as the helper uses it; hands on to the real app (getName checks it is not deleted).
package firebase

import com.google.firebase.FirebaseApp

class AppInstance(private val app: FirebaseApp) {
    val applicationContext get() = app.applicationContext

    fun checkNotDeleted() {
        app.name
    }

    fun getPersistenceKey(): String = app.persistenceKey
}

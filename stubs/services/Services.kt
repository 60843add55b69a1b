// Stand-in for Play services' client base (getService), Preconditions and ConnectionCallbacks (suspended half).
package services

object Checks {
    fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")

    fun checkArgument(message: String, condition: Boolean) = require(condition) { message }
}

open class ServiceClient(private val service: Any?) {
    fun getService() = service
}

interface ConnectionStateListener {
    fun onConnectionSuspended(cause: Int)
}

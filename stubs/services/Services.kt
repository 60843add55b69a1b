// Stand-in for Play services' client base (getService) and ConnectionCallbacks (suspended half).
package services

open class ServiceClient(private val service: Any?) {
    fun getService() = service
}

interface ConnectionStateListener {
    fun onConnectionSuspended(cause: Int)
}

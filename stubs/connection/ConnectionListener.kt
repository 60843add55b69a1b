// Stand-in for Play services' ConnectionCallbacks (connected half).
package connection

interface ConnectionListener {
    fun onConnected()
}

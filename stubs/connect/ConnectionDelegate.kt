// Stand-in for Play services' connection callbacks, as the forwarding target.
package connect

interface ConnectionDelegate {
    fun onConnectionSuspended(cause: Int)
    fun onConnected()
}

/*
 * A listener whose implementers must supply all three no-argument callbacks.
 */
package listener

interface OnlineIdleListener {
    fun onOnline()
    fun onIdle()
    fun onHeatmap()
}

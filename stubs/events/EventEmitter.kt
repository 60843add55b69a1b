// Stand-in for the emitter that receives analytics-connector event names.
package events

fun interface EventEmitter {
    fun emit(value: String?)
}

// Stand-in name for RxJava 2's Consumer of an error.
package functions

typealias ValueConsumer = io.reactivex.functions.Consumer<Throwable>

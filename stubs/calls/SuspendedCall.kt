// Stand-in for the suspended Retrofit call: the real coroutine continuation.
package calls

typealias SuspendedCall<T> = kotlinx.coroutines.CancellableContinuation<T>

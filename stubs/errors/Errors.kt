// Stand-in name for RxJava 2's Exceptions.
package errors

typealias Errors = io.reactivex.exceptions.Exceptions

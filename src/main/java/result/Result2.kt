/*
 * A two-sided result: Success carries a value, Failure an error, and Nothing lets each fit any
 * Result2.
 */
package result

sealed class Result2<out E, out T>

class Success<out T>(val value: T) : Result2<Nothing, T>() {
    val data: T get() = value
}

class Failure<out E>(val error: E) : Result2<E, Nothing>()

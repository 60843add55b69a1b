package Z3

typealias Result2<E, T> = result.Result2<E, T>
typealias Success<T> = result.Success<T>
typealias Failure<E> = result.Failure<E>

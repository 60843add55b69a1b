/*
 * Gives repositories two wrappers that turn network calls into Result2 values instead of
 * exceptions. execute maps any failure to a default error. call adds the rule that only a
 * successful response with a body counts as success.
 */
package com.evnevik.driver.data.repository

import kotlinx.coroutines.CancellationException
import result.Failure
import result.Result2
import result.Success
import retrofit2.Response

abstract class BaseRepository {

    protected suspend fun <E, T> execute(defaultError: E, block: suspend () -> Result2<E, T>): Result2<E, T> =
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failure(defaultError)
        }

    protected suspend fun <T> call(error: String, request: suspend () -> Response<T>): Result2<String, T> =
        execute(error) {
            val response = request()
            val body = response.body()
            // A 204, or any other response without a body, becomes Failure(error) just as a
            // non-2xx code does.
            if (response.isSuccessful && body != null) Success(body) else Failure(error)
        }
}

package com.evnevik.driver.data.repository

import com.google.gson.Gson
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
            if (response.isSuccessful && body != null) Success(body) else Failure(error)
        }

    // Shrunk names of Retrofit, OkHttp and Gson members.
    protected val <T> Response<T>.a: okhttp3.Response get() = raw()
    protected val <T> Response<T>.b: T? get() = body()
    protected val okhttp3.Response.w: Int get() = code
    protected val okhttp3.Response.v: String get() = message
    protected fun okhttp3.Response.d(): Boolean = isSuccessful
    protected fun <T> Gson.b(type: Class<T>, json: String): T = fromJson(json, type)
}

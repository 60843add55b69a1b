// Stand-in for Retrofit/OkHttp members under shrunk names: Call.enqueue (s), Response.raw/body (a/b), isSuccessful (d), message (v).
package com.evnevik.driver.data.repository.map

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal fun <T> Call<T>.s(callback: Callback<T>) = enqueue(callback)
internal val <T> Response<T>.a: okhttp3.Response get() = raw()
internal val <T> Response<T>.b: T? get() = body()
internal val okhttp3.Response.v: String get() = message
internal fun okhttp3.Response.d(): Boolean = isSuccessful

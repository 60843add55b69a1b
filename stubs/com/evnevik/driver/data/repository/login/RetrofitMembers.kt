// Stand-in for Retrofit/OkHttp/Gson members under shrunk names: Response.raw/body (a/b), code (w), Gson.fromJson (b).
package com.evnevik.driver.data.repository.login

import com.google.gson.Gson
import retrofit2.Response

internal val <T> Response<T>.a: okhttp3.Response get() = raw()
internal val <T> Response<T>.b: T? get() = body()
internal val okhttp3.Response.w: Int get() = code
internal fun <T> Gson.b(type: Class<T>, json: String): T = fromJson(json, type)

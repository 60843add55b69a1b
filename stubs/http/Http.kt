// Stand-in for Retrofit's Callback, Call and Response as the helpers name them; [raw] is the served Retrofit response.
package http

import retrofit2.Response

typealias HttpCall = retrofit2.Call<*>

class HttpResult(val raw: Response<*>) {
    val body: Any? get() = raw.body()
}

interface HttpCallback {
    fun onFailure(call: HttpCall, throwable: Throwable)
    fun onResponse(call: HttpCall, response: HttpResult)
}

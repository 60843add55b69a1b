// Stand-in for Retrofit's Callback and Response as the helpers name them; [raw] is the served Retrofit response.
package http

import retrofit2.Call
import retrofit2.Response

class HttpResult(val raw: Response<*>) {
    val body: Any? get() = raw.body()
}

interface HttpCallback {
    fun onFailure(call: Call<*>, throwable: Throwable)
    fun onResponse(call: Call<*>, response: HttpResult)
}

// Stand-in for retrofit2.Call's shrunk enqueue name that MapsRepository calls.
package com.evnevik.driver.data.repository.map

import retrofit2.Call
import retrofit2.Callback

internal fun <T> Call<T>.s(callback: Callback<T>) = enqueue(callback)

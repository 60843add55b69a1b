// Stand-in for Retrofit's CompletableFuture call-adapter callback.
package futures

import retrofit2.Response
import java.util.concurrent.CompletableFuture

object FutureCallbacks {
    fun completeExceptionally(future: CompletableFuture<Any?>, t: Throwable) = future.completeExceptionally(t)

    fun completeWithResponse(future: CompletableFuture<Any?>, response: Response<Any?>) = future.complete(response)
}

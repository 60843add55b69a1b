// Stand-in for cloud-messaging's Rpc: a client sending a Bundle over a transport, its executor and continuation.
package rpc

import android.os.Bundle
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class RpcClient(private val transport: (Bundle) -> Task<Bundle>) {
    fun send(data: Bundle) = transport(data)
}

object RpcExecutor {
    val DIRECT = Executor { it.run() }
}

object RpcContinuation {
    val FORWARD = Continuation<Bundle, Task<Bundle>> { it }
}

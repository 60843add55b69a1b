// Stand-in names for Play services tasks: the real Task, a TaskCompletionSource taking a nullable exception, listeners.
package tasks

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

typealias PendingTask<T> = Task<T>
typealias AnyPendingTask = Task<*>
typealias AnyTaskSource = TaskSource<Any?>

class TaskSource<T> : TaskCompletionSource<T>() {
    fun setException(e: Throwable?) = setException(e as Exception)
}

interface CompletionListener {
    fun onComplete(task: PendingTask<*>)
}

interface TaskCompleteListener {
    fun onComplete(task: AnyPendingTask?)
}

interface TaskContinuation {
    fun then(task: AnyPendingTask): Any?
}

// Stand-in for Play services tasks: a TaskCompletionSource taking a nullable exception, and the listeners.
package tasks

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

typealias AnyTaskSource = TaskSource<Any?>

class TaskSource<T> : TaskCompletionSource<T>() {
    fun setException(e: Throwable?) = setException(e as Exception)
}

interface CompletionListener {
    fun onComplete(task: Task<*>)
}

interface TaskCompleteListener {
    fun onComplete(task: Task<*>?)
}

interface TaskContinuation {
    fun then(task: Task<*>): Any?
}

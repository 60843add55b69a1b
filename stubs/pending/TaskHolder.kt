// Stand-in for a Play services holder of a pending task.
package pending

import com.google.android.gms.tasks.Task

interface TaskHolder {
    fun getTask(): Task<*>
    fun setTask(value: Task<*>)
    fun complete()
}

// Stand-in for a Play services holder of a pending task.
package pending

import gms.GmsTask

interface TaskHolder {
    fun getTask(): GmsTask
    fun setTask(value: GmsTask)
    fun complete()
}

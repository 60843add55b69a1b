// Stand-in name for Play services' Task.
package gms

typealias GmsTask = com.google.android.gms.tasks.Task<*>

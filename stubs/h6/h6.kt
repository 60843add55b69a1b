// Stand-in names for Play services' SuccessContinuation (i) and Task (j_2).
package h6

typealias i = com.google.android.gms.tasks.SuccessContinuation<Any?, Boolean>
typealias j_2 = com.google.android.gms.tasks.Task<Boolean>

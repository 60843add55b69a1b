// Stand-in for measurement internals: the phenotype flag accessor (n4_2) and the pending-task map (G1_2).
package com.google.android.gms.internal.measurement

object n4_2 {
    fun a() = measurement.MeasurementFlags.sessionFlag
}

class G1_2 {
    val v = HashMap<Any?, Any?>()
}

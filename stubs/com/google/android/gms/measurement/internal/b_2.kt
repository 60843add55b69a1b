// Stand-in for the measurement service: its scion [E] and the worker that runs queued tasks.
package com.google.android.gms.measurement.internal

import measurement.Measurement
import measurement.MeasurementWorker

class b_2(val E: Measurement?, private val worker: MeasurementWorker) {
    fun zzl() = worker
}

// Stand-in for Play services location internals: the client, its service proxy, parcel helper and result binder.
package location

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import binder.BaseProxy
import services.ServiceClient
import tasks.TaskSource

class LocationServiceProxy(remote: IBinder) :
    BaseProxy(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService")

class LocationClient(service: LocationServiceProxy) : ServiceClient(service)

object ParcelWriter {
    fun writeParcelable(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}

class SettingsResultCallback(kind: Int, source: TaskSource<*>) : Binder()

/*
 * Rebuilds the reject reasons screen's argument from a Bundle, which must hold a parcelable
 * Booking under "booking".
 */
package reject

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.evnevik.driver.data.model.event.booking.Booking

data class RejectReasonsFragmentArgs(val booking: Booking) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RejectReasonsFragmentArgs {
            // The class loader is set before reading so Booking can be unparcelled; a missing
            // booking makes requireNotNull throw IllegalArgumentException with the message below.
            bundle.classLoader = RejectReasonsFragmentArgs::class.java.classLoader
            return RejectReasonsFragmentArgs(
                requireNotNull(BundleCompat.getParcelable(bundle, "booking", Booking::class.java)) {
                    "Required argument \"booking\" is missing"
                }
            )
        }
    }
}

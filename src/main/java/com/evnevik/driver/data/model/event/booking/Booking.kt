/*
 * Models a booking with its status, route points, service and payment type, money fields and
 * optional cancellation and waiting fees. Every class is Parcelable, so it can travel in bundles
 * and intents. The enums supply string resources for the payment and service labels, and the
 * companion formats epoch times for display.
 */
package com.evnevik.driver.data.model.event.booking

import android.content.Context
import android.os.Parcelable
import android.text.format.DateFormat
import androidx.annotation.StringRes
import com.evnevik.driver.R
import com.evnevik.driver.data.model.waypoint.Waypoint
import kotlinx.parcelize.Parcelize
import util.formatPrice
import java.util.Date

/** A ride as the backend sends it; amounts are in minor units, times in epoch milliseconds. */
@Parcelize
data class Booking(
    val id: Long,
    val reference: String,
    val status: BookingStatus,
    val pickupTime: Long,
    val pickup: Waypoint?,
    val waypoints: List<Waypoint>,
    val stops: List<Waypoint>,
    val serviceType: ServiceType,
    val paymentType: PaymentType,
    val fare: Int,
    val discount: Int,
    val amountToCollect: Int,
    val duration: Long,
    val cancellationFee: CancellationFee?,
    val waitingTimes: WaitingTimes?
) : Parcelable {

    /**
     * Widens the Int fare to Long and hands it to formatPrice, which does all the formatting.
     */
    fun formattedFare(): String = formatPrice(fare.toLong())

    companion object {
        // Gives the medium date in the context's locale, a comma, then the time in the device's
        // 12- or 24-hour setting, with both halves taken from one Date.
        fun formatDate(context: Context, time: Long): String {
            val date = Date(time)
            return DateFormat.getMediumDateFormat(context).format(date) + ", " +
                DateFormat.getTimeFormat(context).format(date)
        }
    }
}

@Parcelize
data class CancellationFee(val amount: Long) : Parcelable

/**
 * Both levels are nullable, so the fee is reached as waitingTimes?.fees?.amount, which is null if
 * any link is missing.
 */
@Parcelize
data class WaitingTimes(val fees: WaitingFee?) : Parcelable

@Parcelize
data class WaitingFee(val amount: Int?) : Parcelable

enum class BookingStatus { SCHEDULED, COMPLETED, CANCELLED, NO_SHOW, REJECTED }

/**
 * Each payment type carries the string resource for its display name.
 */
enum class PaymentType(@StringRes val friendlyNameId: Int) {
    CASH(R.string.payment_cash),
    CARD(R.string.payment_card)
}

/**
 * Each service type carries the string resource for its label.
 */
enum class ServiceType(@StringRes val labelId: Int) {
    STANDARD(R.string.service_standard),
    COMFORT(R.string.service_comfort),
    VAN(R.string.service_van)
}

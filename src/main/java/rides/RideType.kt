package rides

/** The two ride lists: pre-booked rides still to come and rides already done. */
sealed class RideType {
    data object Pre : RideType()
    data object Post : RideType()
}

package app.radius

/** The driver's pick-up radius in miles. */
data class RadiusValue(val radius: Int)

data class RadiusState(val radius: RadiusValue?, val isMapIdle: Boolean = true, val isUserMoving: Boolean = false)

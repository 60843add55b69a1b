/*
 * Radius value plus map-idle and user-moving flags; the radius may be null.
 */
package app.radius

data class RadiusValue(val radius: Int)

data class RadiusState(val radius: RadiusValue?, val isMapIdle: Boolean = true, val isUserMoving: Boolean = false)

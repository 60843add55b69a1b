// Stand-in for MoEngage's default opt-out activities (not served).
package optout

object OptOutDefaults {
    val activityNames = setOf(
        "com.moengage.pushbase.activities.PushTracker", "com.moengage.pushbase.activities.SnoozeTracker"
    )
}

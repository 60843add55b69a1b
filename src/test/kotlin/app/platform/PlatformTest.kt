/*
 * Checks small platform helpers: the notification channels NotificationChannels creates and finds,
 * marking a view for autofill, the ServiceHolder lookup, value equality of ShowErrorMessage, and
 * the ordinal table in ScatterStatusMapping.
 */
package app.platform

import android.app.Activity
import android.app.NotificationManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ui.common.ScatterStatusMapping
import app.ui.common.ShowErrorMessage
import com.evnevik.driver.data.model.event.scatter.ScatterStatus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class PlatformTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun channelsServiceHolderAndAutofill() {
        val manager = app.getSystemService(NotificationManager::class.java)
        // The fallback lookup returns null until a fallback channel exists.
        assertNull(NotificationChannels.getFallbackChannel(manager))
        manager.createNotificationChannel(NotificationChannels.createDefaultChannel())
        manager.createNotificationChannel(NotificationChannels.createFallbackChannel("Other"))
        // The default channel is created under id moe_default_channel with the name "General".
        assertEquals("General", manager.getNotificationChannel("moe_default_channel").name)
        assertEquals("Other", NotificationChannels.getFallbackChannel(manager).name)
        val view = View(app).also(NotificationChannels::markImportantForAutofill)
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, view.importantForAutofill)
        val wrapper = ServiceHolder.getService(Robolectric.buildActivity(Activity::class.java).get())
        // The same instance comes back whether it is asked for with an activity or with the
        // application.
        assertSame(wrapper, ServiceHolder.getService(app))
    }

    @Test
    fun uiEventsAndScatterSwitchMap() {
        assertEquals(ShowErrorMessage(7), ShowErrorMessage(7))
        // The hash code is the wrapped int itself, 7.
        assertEquals(7, ShowErrorMessage(7).hashCode())
        assertNotEquals(ShowErrorMessage(7), ShowErrorMessage(8))
        val map = ScatterStatusMapping.`$SwitchMap$com$evnevik$driver$data$model$event$scatter$ScatterStatus`
        // The table is indexed by ordinal, so each status name is followed by its entry: PENDING
        // maps to 1, ACCEPTED to 5, REJECTED to 2, IGNORED to 4 and COMPLETED to 3.
        assertEquals("PENDING1 ACCEPTED5 REJECTED2 IGNORED4 COMPLETED3", ScatterStatus.entries.joinToString(" ") { it.name + map[it.ordinal] })
    }
}

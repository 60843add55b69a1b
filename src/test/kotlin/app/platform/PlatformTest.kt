package app.platform

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ui.common.Dismiss
import app.ui.common.Refresh
import app.ui.common.ScatterStatusMapping
import app.ui.common.ShowErrorMessage
import com.evnevik.driver.data.model.event.scatter.ScatterStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class PlatformTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun channelsAreFoundAgainByIdAndViewsMarkedForAutofill() {
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNull(NotificationChannels.getFallbackChannel(manager))
        manager.createNotificationChannel(NotificationChannels.createDefaultChannel())
        manager.createNotificationChannel(NotificationChannels.createFallbackChannel("Other"))
        assertEquals("General", manager.getNotificationChannel("moe_default_channel").name)
        assertEquals("Other", NotificationChannels.getFallbackChannel(manager).name)
        val view = View(app)
        NotificationChannels.markImportantForAutofill(view)
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, view.importantForAutofill)
    }

    @Test
    fun serviceHolderGivesOneWrapperForActivityAndApplication() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val wrapper = ServiceHolder.getService(activity)
        assertSame(wrapper, ServiceHolder.getService(app))
        assertEquals(app.packageName, wrapper.getPackageInfo(app.packageName, 0).packageName)
    }

    @Test
    fun uiEventsCompareByErrorId() {
        assertEquals(ShowErrorMessage(7), ShowErrorMessage(7))
        assertEquals(ShowErrorMessage(7).hashCode(), ShowErrorMessage(7).hashCode())
        assertNotEquals(ShowErrorMessage(7), ShowErrorMessage(8))
        assertNotEquals<Any>(Dismiss.instance, Refresh.instance)
    }

    @Test
    fun scatterSwitchMapSendsEachStatusToItsCase() {
        val map = ScatterStatusMapping.`$SwitchMap$com$evnevik$driver$data$model$event$scatter$ScatterStatus`
        assertEquals(
            mapOf("PENDING" to 1, "REJECTED" to 2, "COMPLETED" to 3, "IGNORED" to 4, "ACCEPTED" to 5),
            ScatterStatus.entries.filter { map[it.ordinal] != 0 }.associate { it.name to map[it.ordinal] }
        )
    }
}

/*
 * Robolectric test of the map repository running against a StandInSession. Each suspend method is
 * called through the local await helper, and its Success or Failure result is unwrapped.
 * TenantConfig.flavor is global, and it is switched between calls to show that autocomplete
 * results depend on the tenant.
 */
package com.evnevik.driver.data.repository.map

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.RetainedComponent
import com.evnevik.driver.data.utils.tenant.TenantFlavor
import com.evnevik.driver.feature.booking.StandInSession
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import result.*
import tenant.TenantConfig

@RunWith(AndroidJUnit4::class)
class MapsRepositoryTest {
    /**
     * Starts the block on an Unconfined coroutine, so it runs at once up to its first suspension.
     * The main looper is then idled up to 500 times with 10 ms pauses so that main-thread work can
     * resume it. getCompleted throws IllegalStateException if the job is still running after that.
     */
    private fun <T> await(block: suspend () -> T): T {
        val job = CoroutineScope(Dispatchers.Unconfined).async { block() }
        repeat(500) { if (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(10) } }
        return job.getCompleted()
    }

    @Test
    fun placesHeatmapSurgeAndGeocoding() = StandInSession().use { s ->
        val repo = RetainedComponent.createMapRepository(RetainedComponent(s.component))
        val names = { q: String -> (await { repo.getAutoCompletePredictions(q) } as Success).value.map { it.primaryText } }
        TenantConfig.flavor = TenantFlavor.ROMANIA_VMS
        assertEquals(listOf("Piata Unirii"), names("a"))
        TenantConfig.flavor = TenantFlavor.MALTA_EVNEVIK
        assertEquals(listOf("Mater Dei Hospital", "Spinola Bay"), names("sp"))

        // sessionToken is private, so it is read by reflection; a place lookup is expected to
        // replace it with a new object.
        val token = { MapsRepository::class.java.getDeclaredField("sessionToken").apply { isAccessible = true }.get(repo) }
        val before = token()
        assertEquals(LatLng(35.8575, 14.4775), (await { repo.getPlaceLocation("p2") } as Success).value)
        assertNotSame(before, token())

        // The reply is expected to carry coordinates rounded to six decimals, so 35.9111111 comes
        // back as 35.911111.
        val near = (await { repo.reverseGeocode(LatLng(35.9111111, 14.5041)) } as Success).value!!
        assertEquals(listOf(35.911111, 14.5041, "The Strand, Sliema SLM 1022, Malta"), listOf(near.latitude, near.longitude, near.address))
        // A query that differs only past the sixth decimal is expected to return the identical
        // object, so results are reused per rounded position.
        assertSame(near, (await { repo.reverseGeocode(LatLng(35.91111112, 14.5041)) } as Success).value)

        assertEquals(5, (await { repo.getHeatMap() } as Success).value.size)
        assertEquals(listOf(1.2, 1.8), (await { repo.getPriceSurgeAreas("sliema") } as Success).value!!.map { it.multiplier })
        // An unknown area is expected to come back as a Failure carrying the server's error text.
        assertEquals("Not Found", (await { repo.getPriceSurgeAreas("nowhere") } as Failure).error)
    }
}

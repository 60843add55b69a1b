/*
 * Compose UI tests of the trips screen in MainActivity, against a StandInSession that is closed
 * after each test. The list is found as the node with a vertical scroll range. scrollTo polls
 * until a row with the given text can be scrolled to, which also waits for pages to load. Ride
 * details are opened by clicking a fare and checked by text, and color reads the style of a text
 * node through its layout result.
 */
package com.evnevik.driver.feature.trips

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult
import androidx.compose.ui.semantics.SemanticsProperties.VerticalScrollAxisRange
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.findNavController
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnevik.driver.R
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.feature.booking.StandInSession
import com.evnevik.driver.feature.booking.await
import com.evnevik.driver.feature.main.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class TripsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val session = StandInSession()

    @After
    fun stop() = session.close()

    /**
     * Uses a substring match, so a fare inside a longer text also counts.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun list() = rule.onNode(SemanticsMatcher.keyIsDefined(VerticalScrollAxisRange))
    /**
     * performScrollToNode throws until a matching row is in the list, so runCatching turns each
     * try into a poll result.
     */
    private fun scrollTo(text: String) = rule.await { runCatching { list().performScrollToNode(hasText(text)) }.isSuccess }
    private fun back(s: ActivityScenario<MainActivity>) = s.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    private fun open(fare: String, vararg texts: String) {
        scrollTo(fare)
        rule.onNodeWithText(fare).performClick()
        texts.forEach { assertTrue(it, shown(it)) }
    }

    /**
     * The GetTextLayoutResult action fills the list with the node's layout result; its input style
     * gives the colour the text is drawn in.
     */
    private fun color(text: String) = mutableListOf<TextLayoutResult>()
        .also { r -> rule.onNodeWithText(text).performSemanticsAction(GetTextLayoutResult) { it(r) } }[0].layoutInput.style.color

    @Test
    fun preOrderTabPagesOnScrollAndPostOrderTabListsItsOwnRides() = session.main { it.navigate(R.id.tripsFragment) }.use {
        // The first page is expected to hold €18.50 but not €15.00; scrolling to index 9 then
        // loads the next page, which contains it.
        scrollTo("€18.50")
        assertFalse(shown("€15.00"))
        list().performScrollToIndex(9)
        scrollTo("€15.00")
        // The Post-order tab is expected to list €22.50 and no longer the pre-order fare €18.50.
        rule.onNodeWithText("Post-order").performClick()
        scrollTo("€22.50")
        assertFalse(shown("€18.50"))
    }

    @Test
    fun rideDetailsShowFareSplitDurationStopsAndFees() = session.main { it.navigate(R.id.tripsFragment) }.use { s ->
        rule.onNodeWithText("Post-order").performClick()
        // Worked split: a €21.00 fare plus a €1.50 waiting fee gives €22.50, and the -€2.50
        // discount leaves €20.00 to collect.
        open("€22.50", "Journey fare", "€21.00", "Waiting time fee", "€1.50", "Total", "-€2.50", "Amount to collect", "€20.00", "29 min", "Cash")
        // The first stop is expected in white and the later stop in a different fixed colour.
        assertEquals(Color.White, color("City Gate, Valletta VLT 1010, Malta"))
        assertEquals(Color(0xFFCFD2D8), color("Triq Dun Karm, Msida MSD 2090, Malta"))
        back(s)
        open("€26.00", "24 min")
        // A ride without waiting time or a discount is expected to show neither row.
        assertFalse(shown("Waiting time fee") || shown("Discount"))
        back(s)
        open("€19.00", "Cancelled", "Cancellation fee", "Payment method", "Cash")
        // A cancelled ride is expected to show €5.00 in two places.
        assertEquals(2, rule.onAllNodesWithText("€5.00").fetchSemanticsNodes().size)
        back(s)
        // A €0.00 ride is expected to show neither a cancellation fee nor a payment method.
        open("€10.00", "€0.00")
        assertFalse(shown("Cancellation fee") || shown("Payment method"))
    }

    @Test
    fun eachFailedPageLoadShowsTheErrorOnce() = session.main().use {
        // Points the override at a local port where requests are expected to fail; it is set after
        // the activity has started.
        runBlocking { (session.component.contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, "http://127.0.0.1:1/") }
        // Toasts from earlier work are counted first, so only new ones are compared.
        val before = ShadowToast.shownToastCount()
        it.onActivity { a -> a.findNavController(R.id.nav_host_main).navigate(R.id.tripsFragment) }
        rule.await { ShadowToast.showedToast("Rides could not be loaded. Pull down to retry.") }
        // waitForIdle before counting lets any second toast from the same failure appear, so the
        // check really covers exactly one.
        rule.waitForIdle()
        assertEquals(before + 1, ShadowToast.shownToastCount())
        // Pull-to-refresh retries the load, and the retry must add exactly one more toast.
        list().performTouchInput { swipeDown(endY = bottom) }
        rule.await { ShadowToast.shownToastCount() > before + 1 }
        rule.waitForIdle()
        assertEquals(before + 2, ShadowToast.shownToastCount())
    }
}

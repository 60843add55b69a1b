package com.evnevik.driver.feature.trips

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.findNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnevik.driver.R
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.api.environment.EnvironmentManager
import com.evnevik.driver.feature.booking.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class TripsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val session = StandInSession()

    @After
    fun stop() = session.close()

    private fun openTrips() = session.main { it.navigate(R.id.tripsFragment) }

    private fun waitFor(text: String) = rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun list() = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))

    private fun open(rideFare: String) {
        rule.waitUntil(20_000) { runCatching { list().performScrollToNode(hasText(rideFare)) }.isSuccess }
        rule.onNodeWithText(rideFare).performClick()
        rule.waitForIdle()
    }

    private fun color(text: String): Color {
        val results = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(results) }
        return results.single().layoutInput.style.color
    }

    @Test
    fun preOrderTabPagesOnScrollAndPostOrderTabListsItsOwnRides() {
        openTrips().use {
            waitFor("€18.50") // ride 1, first of the pre-order page
            assertEquals(false, shown("€15.00")) // ride 11 is on the second page
            list().performScrollToIndex(9)
            rule.waitUntil(20_000) { runCatching { list().performScrollToNode(hasText("€15.00")) }.isSuccess }
            rule.onNodeWithText("Post-order").performClick()
            waitFor("€22.50") // ride 12, the latest past ride
            assertEquals(false, shown("€18.50"))
        }
    }

    @Test
    fun completedRideShowsFareSplitRoundedDurationAndStops() {
        openTrips().use {
            rule.onNodeWithText("Post-order").performClick()
            waitFor("€22.50")
            open("€22.50")
            listOf("Journey fare", "€21.00", "Waiting time fee", "€1.50", "Total", "Discount", "-€2.50",
                "Amount to collect", "€21.50", "29 min", "Cash").forEach { rule.onNodeWithText(it, substring = true).assertExists() }
            // The route's ends stand out in white, the stop between them is grey.
            assertEquals(Color.White, color("City Gate, Valletta VLT 1010, Malta"))
            assertEquals(Color(0xFFCFD2D8), color("Triq Dun Karm, Msida MSD 2090, Malta"))
            assertEquals(Color.White, color("Luqa LQA 4000, Malta"))
            rule.onNodeWithText("Trip details").assertExists()
            // System back in the details returns to the list.
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
            open("€26.00") // ride 13: 23 min 30 s, card, no waiting fee
            rule.onNodeWithText("24 min", substring = true).assertExists()
            assertEquals(false, shown("Waiting time fee") || shown("Discount"))
        }
    }

    @Test
    fun cancelledRideShowsFeeOnlyWhenThereIsOne() {
        openTrips().use {
            rule.onNodeWithText("Post-order").performClick()
            waitFor("€22.50")
            open("€19.00") // ride 14: cancelled with a 5.00 fee, cash
            assertEquals(2, rule.onAllNodesWithText("€5.00").fetchSemanticsNodes().size)
            listOf("Cancelled", "Cancellation fee", "Payment method", "Cash").forEach { rule.onNodeWithText(it).assertExists() }
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
            open("€10.00") // ride 19: cancelled without a fee
            rule.onNodeWithText("€0.00").assertExists()
            assertEquals(false, shown("Cancellation fee") || shown("Payment method"))
        }
    }

    @Test
    fun failedPageLoadCallsRetry() {
        session.main().use {
            // Nothing listens on port 1, so the first page fails at once.
            runBlocking { (session.component.contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, "http://127.0.0.1:1/") }
            it.onActivity { a -> a.findNavController(R.id.nav_host_main).navigate(R.id.tripsFragment) }
            rule.waitUntil(20_000) { ShadowToast.showedToast("Rides could not be loaded. Pull down to retry.") }
        }
    }
}

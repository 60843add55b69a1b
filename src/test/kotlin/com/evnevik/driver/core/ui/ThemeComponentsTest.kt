/*
 * Compose tests for the app theme and a few themed components, each rendered with the rule's
 * setContent inside AppTheme. Values that the composition reads, such as colours, typography and
 * ripple configuration, are copied into local variables from inside the content lambda. They are
 * then asserted in runOnIdle, once recomposition has settled. Between runOnIdle blocks the tests
 * change state through ThemeManager or a mutableStateOf, which forces a recomposition that the
 * next block checks. The component tests find nodes by text, content description or test tag and
 * click them.
 */
package com.evnevik.driver.core.ui

import android.content.res.Configuration
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Typography
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.ui.theme.AppDefaults
import app.ui.theme.Colors
import com.evnevik.driver.R
import com.evnevik.driver.app.App
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.SingleTitleDialogRecompose
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.StatisticsInfoBlockRecompose
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.SumInputFieldRecompose
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.ViewDraggableRecompose
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.AppColors
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.AppTheme
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalTypography
import com.evnevik.driver.data.utils.theme.ThemeManager
import com.evnevik.driver.data.utils.theme.ThemeMode
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@OptIn(ExperimentalMaterial3Api::class)
@RunWith(AndroidJUnit4::class)
class ThemeComponentsTest {
    @get:Rule
    val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Taken from the app's AppComponent graph rather than built here, so setTheme acts on the
     * instance the app is given; the first test expects AppTheme to follow it.
     */
    private val themeManager = (app.generatedComponent() as AppComponent).themeProvider.get() as ThemeManager

    /**
     * The Colors constants are packed Long values, and Color(ULong) takes the packed form
     * directly, so assertions compare against the exact colour expected from AppTheme.
     */
    private fun color(packed: Long) = Color(packed.toULong())

    @Test
    fun appThemeProvidesColoursByThemeModeAndTypography() {
        // Assigned from inside the composition on every recomposition, so after a theme change the
        // next runOnIdle sees the new values.
        var colors: AppColors? = null
        var typography: Typography? = null
        // Set before setContent so that the first composition already uses the light palette.
        themeManager.setTheme(ThemeMode.LIGHT)
        rule.setContent {
            AppTheme {
                colors = AppTheme.colors
                typography = LocalTypography.current
            }
        }
        rule.runOnIdle {
            assertEquals(color(Colors.background), colors!!.background)
            assertEquals(color(Colors.nearBlack), colors!!.textPrimary)
            assertEquals(20.sp, typography!!.titleMedium.fontSize)
            assertEquals(AppDefaults.fontFamily, typography!!.bodyLarge.fontFamily)
            // Switching to dark in one runOnIdle and checking in the next gives the composition
            // time to recompose in between; in dark mode nearBlack moves from the text colour to
            // the background.
            themeManager.setTheme(ThemeMode.DARK)
        }
        rule.runOnIdle {
            assertEquals(color(Colors.nearBlack), colors!!.background)
            assertEquals(color(Colors.white), colors!!.textPrimary)
        }
    }

    @Test
    fun rippleFollowsRippleThemeForDayAndNight() {
        val night = mutableStateOf(false)
        var ripple: RippleConfiguration? = null
        rule.setContent {
            // A copy of the current Configuration with only uiMode forced is provided as
            // LocalConfiguration, so writing night.value flips day and night without changing the
            // device configuration.
            val config = Configuration(LocalConfiguration.current).apply {
                uiMode = if (night.value) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
            }
            CompositionLocalProvider(LocalConfiguration provides config) {
                AppTheme { ripple = LocalRippleConfiguration.current }
            }
        }
        rule.runOnIdle {
            assertEquals(color(Colors.red), ripple!!.color)
            // Black content is dark, so the light theme takes the low-contrast alphas.
            assertEquals(RippleAlpha(0.08f, 0.12f, 0.04f, 0.12f), ripple!!.rippleAlpha)
            // Flipping to night recomposes the provider, and the test then expects only the last
            // alpha to change, from 0.12 to 0.1.
            night.value = true
        }
        rule.runOnIdle { assertEquals(RippleAlpha(0.08f, 0.12f, 0.04f, 0.1f), ripple!!.rippleAlpha) }
    }

    @Test
    fun sumInputFieldShowsAmountWithFractionAndClearsIt() {
        // The amount holds raw digits; with separator '.' and 2 fraction digits the field is
        // expected to show them as minor units: "5" as 0.05, "25" as 0.25, "1234" as 12.34.
        var amount by mutableStateOf("5")
        rule.setContent {
            AppTheme { SumInputFieldRecompose(Modifier, "Cash", '.', 2, amount, { amount = "" }, 0, 0)() }
        }
        // The clear icon is found by its content description, the text of R.string.close.
        val clear = app.getString(R.string.close)
        rule.onNodeWithText("0.05").assertIsDisplayed()
        amount = "25"
        rule.onNodeWithText("0.25").assertIsDisplayed()
        amount = "1234"
        rule.onNodeWithText("12.34").assertIsDisplayed()
        // The clear callback sets the amount to empty, after which the field is expected to show
        // 0.00 and the icon to leave the tree.
        rule.onNodeWithContentDescription(clear).performClick()
        rule.onNodeWithText("0.00").assertIsDisplayed()
        rule.onNodeWithContentDescription(clear).assertDoesNotExist()
    }

    @Test
    fun singleTitleDialogButtonsConfirmAndDismissThenConfirm() {
        val calls = mutableListOf<String>()
        rule.setContent {
            AppTheme { SingleTitleDialogRecompose("Title", "Keep", "Leave", { calls += "confirm" }, { calls += "dismiss" }, 0)() }
        }
        rule.onNodeWithText("Title").assertIsDisplayed()
        // Clicking Keep is expected to run only the confirm callback.
        rule.onNodeWithText("Keep").performClick()
        rule.runOnIdle { assertEquals(listOf("confirm"), calls) }
        // Clicking Leave is expected to run the dismiss callback and then confirm, so the list
        // grows to three entries in that order.
        rule.onNodeWithText("Leave").performClick()
        rule.runOnIdle { assertEquals(listOf("confirm", "dismiss", "confirm"), calls) }
    }

    @Test
    fun statisticsInfoBlockInfoButtonShowsLabelAndIconAndCallsOnClick() {
        var clicks = 0
        rule.setContent {
            AppTheme {
                StatisticsInfoBlockRecompose("Trips", "12", R.drawable.ic_info, true, Modifier, "rides", true, { clicks++ }, 0, 0)()
                ViewDraggableRecompose(Modifier.testTag("handle"), 0, 0)()
            }
        }
        rule.onNodeWithText("12").assertIsDisplayed()
        // The title also serves as the icon's content description, and it is looked up in the
        // unmerged tree, where child semantics stay separate.
        rule.onNodeWithContentDescription("Trips", useUnmergedTree = true).assertIsDisplayed()
        // Clicking the title is expected to reach the onClick lambda exactly once.
        rule.onNodeWithText("Trips").performClick()
        rule.runOnIdle { assertEquals(1, clicks) }
        // The drag handle, given only a test tag as modifier, is expected to measure 40 by 4 dp.
        rule.onNodeWithTag("handle").assertWidthIsEqualTo(40.dp).assertHeightIsEqualTo(4.dp)
    }
}

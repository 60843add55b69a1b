/*
 * Maps each route of the settings graph to its screen. Because activityViewModels scopes the view
 * model to the activity, all these screens share one instance. Forward steps come from the to
 * helper and back steps from navigateUp. SettingsScreen casts the personal-details callback to the
 * (Composer, Int) type that SettingsScreenContent takes, and puts the driver's name and code into
 * the route as JSON. The navigation-app and theme screens are built inline, over preferences and
 * the fragment's themeManager.
 */
package com.evnevik.driver.feature.settings.ui

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evnevik.driver.R
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.AppTopBar
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.SettingsItem
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.rememberPullRefreshState
import com.evnevik.driver.data.utils.theme.ThemeMode
import com.evnevik.driver.feature.settings.ui.model.DriverInfo
import com.evnevik.driver.feature.settings.ui.screen.*
import com.google.gson.Gson

// The settings graph's routes, each on the activity's SettingsViewModel.

private fun SettingsFragment.viewModel() = activityViewModels<SettingsViewModel>().value

/**
 * Returns a click handler, so each screen gets a lambda that navigates only when called, not
 * during composition.
 */
private fun NavHostController.to(route: String): () -> Unit = { navigate(route) }

@Suppress("UNCHECKED_CAST")
@Composable
fun SettingsScreen(navController: NavHostController, fragment: SettingsFragment) {
    val viewModel = fragment.viewModel()
    // uiState stays a State object and is passed on as one; only isRefreshing is read here, to
    // build the pull-refresh state.
    val uiState = viewModel.uiState.collectAsState()
    // The name and code are turned into JSON and URI-encoded, so a slash or space in a name does
    // not break the route path. Gson leaves out null fields by default, so DriverInfo(null, "A1")
    // becomes {"driverCode":"A1"}.
    val onPersonalDetailsClick: (String?, String?) -> Unit = { name, code ->
        navController.navigate("personal_details_screen/" + Uri.encode(Gson().toJson(DriverInfo(name, code))))
    }
    // SettingsScreenContent returns a (Composer, Int) function, which is called at once with the
    // current composer so its content joins this composition.
    SettingsScreenContent(
        rememberPullRefreshState(uiState.value.isRefreshing, SettingsScreenStateRef(viewModel)),
        uiState,
        viewModel,
        onPersonalDetailsClick as (Composer, Int) -> Unit,
        navController.to("navigation_screen"),
        navController.to("app_settings_screen"),
        navController.to("support_screen"),
    )(currentComposer, 0)
}

/**
 * Shares its name with the screen it calls, but the trailing lambda selects the
 * (NavHostController, () -> Unit) overload, so it does not call itself.
 */
@Composable
fun PersonalDetailsScreen(navController: NavHostController, entry: NavBackStackEntry) =
    PersonalDetailsScreen(navController) { navController.navigateUp() }

/**
 * Calls the screen overload that takes the view model first.
 */
@Composable
fun NavigationScreen(navController: NavHostController, fragment: SettingsFragment) =
    NavigationScreen(fragment.viewModel(), { navController.navigateUp() }, navController.to("choose_default_navigation_screen"))

@Composable
fun AppSettingsScreen(navController: NavHostController, fragment: SettingsFragment) = AppSettingsScreen(
    fragment.viewModel(), { navController.navigateUp() }, navController.to("quick_access_widget_screen"), navController.to("theme_screen")
)

@Composable
fun SupportScreen(navController: NavHostController, fragment: SettingsFragment) =
    SupportScreen(fragment.viewModel()) { navController.navigateUp() }

@Composable
fun QuickAccessWidgetScreen(navController: NavHostController, fragment: SettingsFragment) =
    QuickAccessScreen(fragment.viewModel()) { navController.navigateUp() }

@Composable
fun ChooseDefaultNavigationScreen(navController: NavHostController, fragment: SettingsFragment) {
    val preferences = fragment.viewModel().preferenceManager
    // Starts from the stored pref_default_navigation_app, or from google_maps if none is stored.
    // It is remembered so that taps update it without rereading preferences.
    var chosen by remember { mutableStateOf(preferences.getString("pref_default_navigation_app", "google_maps")) }
    Column {
        AppTopBar(title = stringResource(R.string.navigation_setting_title), onBackClick = { navController.navigateUp() })
        // An item is checked when its key equals chosen, so a stored key that matches neither item
        // leaves both unchecked. A tap both moves the check and stores the key.
        listOf("google_maps" to R.string.navigation_app_google_maps, "waze" to R.string.navigation_app_waze).forEach { (app, title) ->
            SettingsItem(title = stringResource(title), showSwitch = true, switchChecked = chosen == app, onClick = {
                chosen = app
                preferences.putString("pref_default_navigation_app", app)
            })
        }
    }
}

@Composable
fun ThemeScreen(navController: NavHostController, fragment: SettingsFragment) {
    // The theme is collected as state, so the checks follow setTheme with no local state.
    val theme by fragment.themeManager.theme.collectAsState()
    Column {
        AppTopBar(title = stringResource(R.string.dark_mode_title), onBackClick = { navController.navigateUp() })
        // The titles are indexed by ordinal, so they must follow the order of ThemeMode's entries,
        // with one entry for each mode; an extra mode would index past the end.
        val titles = listOf(R.string.theme_light, R.string.theme_dark, R.string.theme_system)
        ThemeMode.entries.forEach { mode ->
            SettingsItem(title = stringResource(titles[mode.ordinal]), showSwitch = true, switchChecked = theme == mode,
                onClick = { fragment.themeManager.setTheme(mode) })
        }
    }
}

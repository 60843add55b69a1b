/*
 * Builds the settings navigation graph for Compose. SettingsNavHost creates a NavHost that starts
 * at "settings_screen" and takes its routes from SettingsNavGraph. SettingsNavGraph is a function
 * object that registers one composable per route, handing each screen the shared controller and,
 * for most screens, the fragment. Only the personal details route carries an argument.
 */
package com.evnevik.driver.feature.settings.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import model.DriverInfoNavType

@Composable
fun SettingsNavHost(navController: NavHostController, fragment: SettingsFragment) {
    NavHost(
        navController = navController,
        startDestination = "settings_screen",
        builder = SettingsNavGraph(navController, fragment),
    )
}

/**
 * Implements the NavGraphBuilder lambda type as a class, so NavHost can take an instance of it as
 * its builder.
 */
class SettingsNavGraph(
    private val navController: NavHostController,
    private val fragment: SettingsFragment,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable("settings_screen") { SettingsScreen(navController, fragment) }
        // The route pattern requires a driverInfo segment, which DriverInfoNavType parses; the
        // back stack entry is passed on so the screen can read it.
        builder.composable(
            "personal_details_screen/{driverInfo}",
            arguments = listOf(navArgument("driverInfo") { type = DriverInfoNavType(0, false) }),
        ) { PersonalDetailsScreen(navController, it) }
        builder.composable("navigation_screen") { NavigationScreen(navController, fragment) }
        builder.composable("app_settings_screen") { AppSettingsScreen(navController, fragment) }
        builder.composable("support_screen") { SupportScreen(navController, fragment) }
        builder.composable("choose_default_navigation_screen") { ChooseDefaultNavigationScreen(navController, fragment) }
        builder.composable("quick_access_widget_screen") { QuickAccessWidgetScreen(navController, fragment) }
        builder.composable("theme_screen") { ThemeScreen(navController, fragment) }
    }
}

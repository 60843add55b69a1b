/*
 * Compose screens for the driver settings area: a main page with a pull-to-refresh profile header
 * and entry rows, plus sub-pages for quick access and widget, personal details, app settings,
 * navigation and support. The main page renders from the view model's homeUiState flow. The
 * sub-pages seed their switch state once from viewModel.preferenceManager and write every toggle
 * straight back to it. Rows hand navigation to callbacks supplied by the caller, except personal
 * details, which reads its DriverInfo from the current back stack entry. Some rows appear only
 * when a Firebase Remote Config boolean or a view model check allows them.
 */
package com.evnevik.driver.feature.settings.ui.screen

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import buttons.ButtonStyle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.evnevik.driver.R
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.AppButton
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.AppConfirmationDialog
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.AppTopBar
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.SettingsItem
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.PullRefreshIndicator
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.pullRefresh
import com.evnevik.driver.core.com.evnevik.driver.core.ui.components.pullrefresh.rememberPullRefreshState
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppTypography
import com.evnevik.driver.core.com.evnevik.driver.core.utils.screenPadding
import com.evnevik.driver.feature.settings.ui.SettingsViewModel
import com.evnevik.driver.feature.settings.ui.model.DriverInfo
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import designsystem.PoppinsFont
import kotlinx.coroutines.flow.update
import uistate.SettingsUiState

/**
 * Hosts SettingsContent inside a pull-to-refresh box. One isLoading flag drives both the refresh
 * state and the indicator, so a pull calls viewModel.getProfile and the spinner stays until the
 * view model sets isLoading back to false. The caller's onNavigationClick is passed on as the
 * content's onAutomationClick.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onPersonalDetailsClick: (String?, String?) -> Unit,
    onNavigationClick: () -> Unit,
    onAppSettingsClick: () -> Unit,
    onSupportClick: () -> Unit
) {
    // Collecting here means any change to the view model's state flow recomposes this screen and
    // the content below it.
    val homeUiState by viewModel.homeUiState.collectAsState()
    val refreshState = rememberPullRefreshState(homeUiState.isLoading, viewModel::getProfile)
    Surface(color = LocalAppColors.current.background) {
        Box(modifier = Modifier.pullRefresh(refreshState)) {
            SettingsContent(
                viewModel = viewModel,
                homeUiState = homeUiState,
                onPersonalDetailsClick = onPersonalDetailsClick,
                onAutomationClick = onNavigationClick,
                onAppSettingsClick = onAppSettingsClick,
                onSupportClick = onSupportClick
            )
            // Placed after the content inside the Box, so it draws on top of the content, pinned
            // to the top centre.
            PullRefreshIndicator(
                homeUiState.isLoading,
                refreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Renders the profile header and the settings rows from homeUiState, with each optional row gated
 * by flags from that state. Every row's click handler receives the one shared rowsEnabled state,
 * and every row reads its enabled value from that same state. Also hosts the unpair confirmation
 * dialog and a toast that shows once for isCreateStatus.
 */
@Composable
fun SettingsContent(
    viewModel: SettingsViewModel,
    homeUiState: SettingsUiState,
    onPersonalDetailsClick: (String?, String?) -> Unit,
    onAutomationClick: () -> Unit,
    onAppSettingsClick: () -> Unit,
    onSupportClick: () -> Unit
) {
    // Controls whether the unpair confirmation dialog is shown. It starts false and survives
    // recomposition, but not leaving the composition.
    val (isChat, setIsChat) = remember { mutableStateOf(false) }
    val profile = homeUiState.driverInfo
    val isCreateStatus = homeUiState.isCreateStatus
    val isAutoClockEnabled = homeUiState.isAutoClockEnabled
    val isFacialCheckInBackground = homeUiState.isFacialCheckInBackground
    val showRealTime = homeUiState.showRealTime
    val isDialing = homeUiState.isDialing
    val isShowBackground = homeUiState.isShowBackground
    val isShowLunchBreak = homeUiState.isShowLunchBreak
    val unpairErrorMessage = homeUiState.unpairErrorMessage
    val context = LocalContext.current
    // Items are disabled after a click and enabled again when the screen resumes
    val rowsEnabled = remember { mutableStateOf(true) }
    // Delegated read of rowsEnabled, so every row below recomposes with the new enabled value
    // whenever a handler or the lifecycle effect writes to it.
    val showDilaogDelete by rowsEnabled
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so the effect is disposed and created again if the owner changes.
    // It gets the same rowsEnabled state object that the row handlers get.
    DisposableEffect(lifecycleOwner, effect = SettingsContentLifecycleEffect(lifecycleOwner, rowsEnabled))
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .screenPadding()
    ) {
        // Coil shows icon_profile while loading, on error, and as the fallback when avatar()
        // yields null, which includes a null profile, so the circle is never empty. Crop scaling
        // plus the circle clip fills the 120dp square without distortion.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(profile?.avatar())
                .placeholder(R.drawable.icon_profile)
                .error(R.drawable.icon_profile)
                .fallback(R.drawable.icon_profile)
                .crossfade(100)
                .build(),
            contentDescription = "Profile image",
            modifier = Modifier
                .padding(top = 36.dp)
                .width(120.dp)
                .height(120.dp)
                .clip(CircleShape)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Crop
        )
        // Each part falls back to "-" on its own. With no profile the text is "- -", and with a
        // profile whose getName() returns null it ends in " -".
        Text(
            text = "${profile?.fullName() ?: "-"} ${profile?.getName() ?: "-"}",
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 32.dp)
                .align(Alignment.CenterHorizontally),
            color = LocalAppColors.current.textPrimary,
            style = LocalAppTypography.current.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
        // The personal details handler receives the non-null profile along with
        // onPersonalDetailsClick, so the row is left out until the profile has loaded.
        if (profile != null) {
            SettingsItem(
                title = stringResource(R.string.personal_detail),
                leadingIcon = painterResource(R.drawable.ic_setting_personal),
                navigateIcon = painterResource(R.drawable.ic_more),
                onClick = SettingsContentSubmit(onPersonalDetailsClick, profile, rowsEnabled),
                enabled = showDilaogDelete
            )
        }
        // Opens navigation settings through onAutomationClick, which SettingsScreen wires to its
        // own onNavigationClick.
        SettingsItem(
            title = stringResource(R.string.navigation_settings),
            leadingIcon = painterResource(R.drawable.ic_settings_navigation),
            navigateIcon = painterResource(R.drawable.ic_more),
            onClick = SettingsContentOnAction(onAutomationClick, rowsEnabled),
            enabled = showDilaogDelete
        )
        SettingsItem(
            title = stringResource(R.string.app_settings),
            leadingIcon = painterResource(R.drawable.ic_settings_app),
            navigateIcon = painterResource(R.drawable.ic_more),
            onClick = SettingsContentOnDismiss(onAppSettingsClick, rowsEnabled),
            enabled = showDilaogDelete
        )
        // The facial check-in row needs lunch break plus dialing or background. Clicking it opens
        // the portal at unpairErrorMessage. It also disables every row like the other items do.
        if ((isDialing || isShowBackground) && isShowLunchBreak) {
            SettingsItem(
                title = stringResource(R.string.facial_check_in),
                leadingIcon = painterResource(R.drawable.icon_camera),
                navigateIcon = painterResource(R.drawable.ic_more),
                onClick = SettingsContentOpenPortal(unpairErrorMessage, context, rowsEnabled),
                enabled = showDilaogDelete
            )
        }
        // The support row shows when at least one of auto clock, background facial check-in or
        // real-time display is on. With all three false it is hidden.
        if (isAutoClockEnabled || isFacialCheckInBackground || showRealTime) {
            SettingsItem(
                title = stringResource(R.string.support),
                leadingIcon = painterResource(R.drawable.ic_track_settings),
                navigateIcon = painterResource(R.drawable.ic_more),
                onClick = SettingsContentOpenSupport(onSupportClick, context, rowsEnabled),
                enabled = showDilaogDelete
            )
        }
        // Uses half of the facial check-in condition: the button appears when isDialing or
        // isShowBackground is true, whatever isShowLunchBreak is. It does not take rowsEnabled, so
        // it stays clickable while the rows are disabled. Its handler receives setIsChat, the
        // setter behind the confirmation dialog.
        if (isDialing || isShowBackground) {
            AppButton(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
                style = ButtonStyle.Secondary,
                text = stringResource(R.string.unpair),
                contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp),
                onClick = SettingsContentChangeTrue(setIsChat)
            )
        }
        // The version shown is the literal passed as the format argument of mememe_version, not a
        // value read from the build.
        Text(
            text = stringResource(R.string.mememe_version, "7.6.3.2"),
            modifier = Modifier
                .padding(top = 24.dp, bottom = 16.dp)
                .align(Alignment.CenterHorizontally),
            color = LocalAppColors.current.textSecondary,
            style = LocalAppTypography.current.bodySmall.copy(fontWeight = FontWeight.Bold)
        )
        // onConfirm asks the view model to unpair. The dismiss handler receives setIsChat, the
        // same setter the unpair button gets.
        if (isChat) {
            AppConfirmationDialog(
                title = stringResource(R.string.unpair_confirm_title),
                text = stringResource(R.string.unpair_confirm_message),
                confirmText = stringResource(R.string.btn_ok),
                onConfirm = { viewModel.unpair() },
                onDismiss = SettingsContentChangeFalse(setIsChat)
            )
        }
        // The toast is raised during composition rather than in an effect. The update below writes
        // isCreateStatus = false into the view model's state flow, and that value returns here
        // through collectAsState in SettingsScreen.
        if (isCreateStatus) {
            Toast.makeText(context, R.string.forbidden_setting, Toast.LENGTH_SHORT).show()
            // Reset the flag so the toast is shown only once
            viewModel.mutableHomeUiState.update { it.copy(isCreateStatus = false) }
        }
    }
}

/**
 * Two linked switches for quick access and the home widget, both backed by preferenceManager and
 * both defaulting to true. Each is read once into remembered state, so values written elsewhere
 * while this screen is composed are not picked up. The widget switch counts only while quick
 * access is on. It shows checked only when both are on and is disabled when quick access is off,
 * and the preview image dims to match.
 */
@Composable
fun QuickAccessScreen(
    viewModel: SettingsViewModel,
    onNavigateUpClick: () -> Unit
) {
    val preferenceManager = viewModel.preferenceManager
    val (quickAccessChecked, setQuickAccessChecked) = remember {
        mutableStateOf(preferenceManager.getBoolean("pref_quick_access_enabled", true))
    }
    val (widgetChecked, setWidgetChecked) = remember {
        mutableStateOf(preferenceManager.getBoolean("pref_widget_enabled", true))
    }
    val context = LocalContext.current
    val (batteryOptimizationDisabled, setBatteryOptimizationDisabled) = remember { mutableStateOf(true) }
    Column {
        AppTopBar(
            title = stringResource(R.string.quick_access_widget),
            onBackClick = onNavigateUpClick
        )
        // The new state and the stored value are both computed from quickAccessChecked as captured
        // in this composition, so they agree. For example, true becomes false both in state and in
        // "pref_quick_access_enabled".
        SettingsItem(
            title = stringResource(R.string.quick_access),
            showSwitch = true,
            switchChecked = quickAccessChecked,
            onClick = {
                setQuickAccessChecked(!quickAccessChecked)
                viewModel.preferenceManager.putBoolean("pref_quick_access_enabled", !quickAccessChecked)
            }
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.widgets_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            style = TextStyle(
                color = LocalAppColors.current.textSecondary,
                fontWeight = FontWeight.Medium,
                fontFamily = PoppinsFont,
                lineHeight = 20.sp
            )
        )
        Spacer(modifier = Modifier.height(30.dp))
        Divider(modifier = Modifier.height(1.dp), color = LocalAppColors.current.divider)
        // The switch shows widgetChecked && quickAccessChecked. With quick access off and the
        // widget pref true, it reads off while the stored widget value stays true, and it shows on
        // again once quick access is back on. It is enabled only when quick access is on and
        // batteryOptimizationDisabled is true.
        SettingsItem(
            title = stringResource(R.string.settings_widget_status),
            showSwitch = true,
            switchChecked = widgetChecked && quickAccessChecked,
            onClick = {
                setWidgetChecked(!widgetChecked)
                viewModel.preferenceManager.putBoolean("pref_widget_enabled", !widgetChecked)
            },
            enabled = quickAccessChecked && batteryOptimizationDisabled
        )
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.widget_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = LocalAppColors.current.textSecondary,
            style = LocalAppTypography.current.bodyMedium.copy(fontWeight = FontWeight.Medium)
        )
        Spacer(modifier = Modifier.height(74.dp))
        // Alpha follows the same combined condition as the widget switch: full opacity when both
        // are on, 0.6 otherwise.
        Image(
            painter = painterResource(R.drawable.ic_setting_quick_access),
            contentDescription = "Image widget",
            modifier = Modifier.align(Alignment.CenterHorizontally),
            alpha = if (widgetChecked && quickAccessChecked) 1F else 0.6F
        )
    }
}

/**
 * Shows the driver's name and code as read-only rows (enabled = false), taking DriverInfo from the
 * current back stack entry's arguments under the key "driverInfo".
 */
@Composable
fun PersonalDetailsScreen(
    navController: NavController,
    onNavigateUpClick: () -> Unit
) {
    // On API 33 and later the type-checked getParcelable is used. On older versions the untyped
    // call is cast with as?, so a value of another type becomes null. If the arguments are missing
    // or hold no DriverInfo, the function returns before drawing anything, top bar included.
    val driverInfo = navController.currentBackStackEntry?.arguments?.let { bundle ->
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("driverInfo", DriverInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>("driverInfo") as? DriverInfo
        }
    } ?: return
    Column {
        AppTopBar(
            title = stringResource(R.string.personal_detail),
            onBackClick = onNavigateUpClick
        )
        SettingsItem(
            title = stringResource(R.string.driver_name),
            description = driverInfo.driverName,
            leadingIcon = painterResource(R.drawable.ic_driver_name),
            enabled = false
        )
        SettingsItem(
            title = stringResource(R.string.drivercode),
            description = driverInfo.driverCode,
            leadingIcon = painterResource(R.drawable.social_id),
            enabled = false
        )
    }
}

/**
 * App-level settings: a summary row for quick access and widget, an auto-accept switch gated by
 * remote config, and a theme entry. The quick access and widget statuses are read from
 * preferenceManager on each composition rather than remembered, with the same true defaults as
 * QuickAccessScreen.
 */
@Composable
fun AppSettingsScreen(
    viewModel: SettingsViewModel,
    onNavigateUpClick: () -> Unit,
    onQuickAccessWidgetClick: () -> Unit,
    onThemeClick: () -> Unit
) {
    val preferenceManager = viewModel.preferenceManager
    val (autoAcceptChecked, setAutoAcceptChecked) = remember {
        mutableStateOf(preferenceManager.getBoolean("pref_auto_accept_enabled", false))
    }
    val context = LocalContext.current
    Column {
        AppTopBar(
            title = stringResource(R.string.app_settings),
            onBackClick = onNavigateUpClick
        )
        val quickAccessWidgetTitle = stringResource(R.string.quick_access_widget)
        // These read the stored flags, not the widget's effective state. With quick access off and
        // the widget pref true, the description still reports the widget as on.
        val quickAccessStatus = if (preferenceManager.getBoolean("pref_quick_access_enabled", true)) {
            stringResource(R.string.status_on)
        } else {
            stringResource(R.string.status_off)
        }
        val widgetStatus = if (preferenceManager.getBoolean("pref_widget_enabled", true)) {
            stringResource(R.string.status_on)
        } else {
            stringResource(R.string.status_off)
        }
        SettingsItem(
            title = quickAccessWidgetTitle,
            description = stringResource(R.string.value_quick_access_widget, quickAccessStatus, widgetStatus),
            leadingIcon = painterResource(R.drawable.ic_quick_access_widget),
            navigateIcon = painterResource(R.drawable.ic_more),
            onClick = onQuickAccessWidgetClick
        )
        // FirebaseRemoteConfig.getBoolean returns false when the key has no value, so the row
        // stays hidden until the flag resolves to true. Hiding the row leaves the stored
        // "pref_auto_accept_enabled" value untouched.
        if (FirebaseRemoteConfig.getInstance().getBoolean("auto_accept_enabled")) {
            SettingsItem(
                title = stringResource(R.string.auto_accept),
                leadingIcon = painterResource(R.drawable.ic_auto_accept_setting),
                showSwitch = true,
                switchChecked = autoAcceptChecked,
                onClick = {
                    setAutoAcceptChecked(!autoAcceptChecked)
                    viewModel.preferenceManager.putBoolean("pref_auto_accept_enabled", !autoAcceptChecked)
                }
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.pref_section_appearance),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = TextStyle(
                color = LocalAppColors.current.textSecondary,
                fontSize = 16.sp
            )
        )
        Spacer(modifier = Modifier.height(8.dp))
        Divider(modifier = Modifier.height(1.dp), color = LocalAppColors.current.divider)
        // The dark mode row has no switch; a click only calls onThemeClick.
        SettingsItem(
            title = stringResource(R.string.dark_mode_title),
            navigateIcon = painterResource(R.drawable.ic_more),
            onClick = onThemeClick
        )
    }
}

/**
 * Navigation preferences: an entry handed to onChooseDefaultNavigationClick plus two switches.
 * Auto navigation defaults to true and real-time traffic to false. Each switch is seeded once from
 * preferenceManager, and each toggle writes the negation of its captured value to both local state
 * and the stored preference.
 */
@Composable
fun NavigationScreen(
    viewModel: SettingsViewModel,
    onNavigateUpClick: () -> Unit,
    onChooseDefaultNavigationClick: () -> Unit
) {
    val preferenceManager = viewModel.preferenceManager
    val (isAutoNavigationChecked, setAutoNavigationChecked) = remember {
        mutableStateOf(
            preferenceManager.getBoolean("pref_auto_navigation_enabled", true)
        )
    }
    val (realTimeTrafficChecked, setRealTimeTrafficChecked) = remember {
        mutableStateOf(preferenceManager.getBoolean("pref_real_time_traffic_enabled", false))
    }
    val context = LocalContext.current
    Column {
        AppTopBar(
            title = stringResource(R.string.navigation_settings),
            onBackClick = onNavigateUpClick
        )
        SettingsItem(
            title = stringResource(R.string.navigation_setting_title),
            navigateIcon = painterResource(R.drawable.ic_more),
            onClick = onChooseDefaultNavigationClick
        )
        SettingsItem(
            title = stringResource(R.string.enable_auto_navigation),
            showSwitch = true,
            switchChecked = isAutoNavigationChecked,
            onClick = {
                setAutoNavigationChecked(!isAutoNavigationChecked)
                viewModel.preferenceManager.putBoolean("pref_auto_navigation_enabled", !isAutoNavigationChecked)
            }
        )
        SettingsItem(
            title = stringResource(R.string.real_time_traffic),
            showSwitch = true,
            switchChecked = realTimeTrafficChecked,
            onClick = {
                setRealTimeTrafficChecked(!realTimeTrafficChecked)
                viewModel.preferenceManager.putBoolean("pref_real_time_traffic_enabled", !realTimeTrafficChecked)
            }
        )
    }
}

/**
 * Support menu with three rows, each behind its own condition: a support URL from the view model,
 * the view model's report-issue check, and the "contact_us_enabled" remote config flag. With all
 * three off, only the top bar is shown.
 */
@Composable
fun SupportScreen(
    viewModel: SettingsViewModel,
    onNavigateUpClick: () -> Unit
) {
    val context = LocalContext.current
    Column {
        AppTopBar(
            title = stringResource(R.string.support),
            onBackClick = onNavigateUpClick
        )
        // With no support URL the FAQ row is hidden. Otherwise the URL opens in a custom tab.
        val supportUrl = viewModel.getSupportUrl()
        if (supportUrl != null) {
            SettingsItem(
                title = stringResource(id = R.string.support_screen_faq),
                navigateIcon = painterResource(R.drawable.ic_more),
                onClick = SupportScreenOpenUrl(context, supportUrl)
            )
        }
        // Report issue and contact us both pass the screen's context to the view model, which does
        // the click work.
        if (viewModel.isReportIssueEnabled()) {
            SettingsItem(
                title = stringResource(R.string.report_issue),
                navigateIcon = painterResource(R.drawable.ic_more),
                onClick = { viewModel.openReportIssue(context) }
            )
        }
        if (FirebaseRemoteConfig.getInstance().getBoolean("contact_us_enabled")) {
            SettingsItem(
                title = stringResource(R.string.contact),
                navigateIcon = painterResource(R.drawable.ic_more),
                onClick = { viewModel.openContactUs(context) }
            )
        }
    }
}

/*
 * Reads the app color set from its composition local, for use inside composables.
 */
package palette

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors

@Composable
@ReadOnlyComposable
fun appColors() = LocalAppColors.current

/*
 * Turns a service type into display text through the string resource the type names.
 */
package service

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evnevik.driver.data.model.event.booking.ServiceType

@Composable
fun serviceTypeLabel(serviceType: ServiceType): String = stringResource(serviceType.labelId)

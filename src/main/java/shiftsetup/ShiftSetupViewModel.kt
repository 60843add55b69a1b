/*
 * A ViewModel for shift setup, constructed from shift, tenant and vehicle-type repositories, the
 * access token repository, preferences and ContextHelper.
 */
package shiftsetup

import accesstoken.AccessTokenRepository
import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.shift.ShiftRepository
import com.evnevik.driver.data.repository.tenant.TenantRepository
import com.evnevik.driver.data.repository.vehicletype.VehicleTypeRepository
import helper.ContextHelper
import prefs.PreferencesStore

class ShiftSetupViewModel(
    shiftRepository: ShiftRepository,
    accessTokenRepository: AccessTokenRepository,
    preferences: PreferencesStore,
    contextHelper: ContextHelper,
    tenantRepository: TenantRepository,
    vehicleTypeRepository: VehicleTypeRepository
) : ViewModel()

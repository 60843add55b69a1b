package tenantinfo

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.tenant.TenantRepository

/** The tenant info screen's view model; no screen of this app shows it yet. */
class TenantViewModel(tenantRepository: TenantRepository) : ViewModel()

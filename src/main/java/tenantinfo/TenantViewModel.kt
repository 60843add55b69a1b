/*
 * A ViewModel constructed with a TenantRepository parameter only.
 */
package tenantinfo

import androidx.lifecycle.ViewModel
import com.evnevik.driver.data.repository.tenant.TenantRepository

class TenantViewModel(tenantRepository: TenantRepository) : ViewModel()

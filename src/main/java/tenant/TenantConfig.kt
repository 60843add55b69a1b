/*
 * Holds a mutable, process-wide tenant flavor that starts as MALTA_EVNEVIK.
 */
package tenant

import com.evnevik.driver.data.utils.tenant.TenantFlavor

object TenantConfig {
    var flavor = TenantFlavor.MALTA_EVNEVIK
}

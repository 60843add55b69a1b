package tenant

import com.evnevik.driver.data.utils.tenant.TenantFlavor

/** The tenant this build serves. */
object TenantConfig {
    var flavor = TenantFlavor.MALTA_EVNEVIK
}

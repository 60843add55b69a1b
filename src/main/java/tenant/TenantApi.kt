package tenant

/** The tenant service (unauthenticated). */
interface TenantApi

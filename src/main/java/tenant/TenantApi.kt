/*
 * Declares TenantApi, an interface that has no members.
 */
package tenant

interface TenantApi

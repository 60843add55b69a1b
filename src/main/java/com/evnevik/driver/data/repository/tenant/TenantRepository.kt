/*
 * Declares a tenant repository taking its API and two DAOs, with no members.
 */
package com.evnevik.driver.data.repository.tenant

import database.TenantDao
import database.TenantPrefsDao
import tenant.TenantApi

class TenantRepository(api: TenantApi, tenantDao: TenantDao, tenantPrefsDao: TenantPrefsDao)

package com.evnevik.driver.data.repository.tenant

import database.TenantDao
import database.TenantPrefsDao
import tenant.TenantApi

class TenantRepository(
    private val api: TenantApi,
    private val tenantDao: TenantDao,
    private val tenantPrefsDao: TenantPrefsDao
)

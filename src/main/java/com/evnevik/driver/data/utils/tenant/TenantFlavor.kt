/*
 * Enumerates the three tenant flavors known to the data layer.
 */
package com.evnevik.driver.data.utils.tenant

enum class TenantFlavor { MALTA_EVNEVIK, ROMANIA_VMS, GREECE_TAXIGR }

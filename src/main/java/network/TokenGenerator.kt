/*
 * Looks up environment-specific URLs by the name the EnvironmentManager reports as current; a name
 * with no entry gives null.
 */
package network

import com.evnevik.driver.data.api.environment.EnvironmentManager

class TokenGenerator(val environmentManager: EnvironmentManager) {

    fun getEnvironmentName(): String = environmentManager.currentEnvironment

    /**
     * Keyed by environment alone, e.g. "staging" yields the fleet URL and any other name yields
     * null.
     */
    fun getFleetPortalUrl(): String? = fleetPortalUrls[getEnvironmentName()]

    fun supportUrl(): String? = supportUrls[getEnvironmentName()]

    companion object {
        /**
         * Unlike the private maps, these are keyed by a name and an environment joined by a slash,
         * such as "MALTA_EVNEVIK/staging".
         */
        val primaryUrls = mapOf(
            "ROMANIA_VMS/staging" to "https://portal.staging.example/ro/token?data=",
            "GREECE_TAXIGR/staging" to "https://portal.staging.example/gr/token?data=",
            "MALTA_EVNEVIK/staging" to "https://portal.staging.example/mt/token?data="
        )

        val secondaryUrls = mapOf(
            "ROMANIA_VMS/staging" to "https://drivers.staging.example/ro",
            "GREECE_TAXIGR/staging" to "https://drivers.staging.example/gr",
            "MALTA_EVNEVIK/staging" to "https://drivers.staging.example/mt"
        )

        private val fleetPortalUrls = mapOf("staging" to "https://fleet.staging.example/")
        private val supportUrls = mapOf("staging" to "https://support.staging.example/faq")
    }
}

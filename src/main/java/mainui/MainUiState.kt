/*
 * Immutable main-screen snapshot: statistics, cash figures and error start null, and every flag
 * starts false until a new copy replaces it.
 */
package mainui

import com.evnevik.driver.data.model.Amount
import com.evnevik.driver.data.model.response.driver.DriverStatistics

data class MainUiState(
    val statistics: DriverStatistics? = null,
    val cashEnabled: Boolean? = null,
    val cashCollected: Amount? = null,
    val isNotDriver: Boolean = false,
    val isDriver: Boolean = false,
    val isOnline: Boolean = false,
    val errorMessage: String? = null
)

package model

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import com.evnevik.driver.feature.settings.ui.model.DriverInfo
import com.google.gson.Gson

/** [DriverInfo] as JSON in the route, Parcelable in the arguments. */
class DriverInfoNavType(private val tag: Int, isNullableAllowed: Boolean) : NavType<DriverInfo>(isNullableAllowed) {
    override fun get(bundle: Bundle, key: String) = BundleCompat.getParcelable(bundle, key, DriverInfo::class.java)
    override fun parseValue(value: String): DriverInfo = Gson().fromJson(value, DriverInfo::class.java)
    override fun put(bundle: Bundle, key: String, value: DriverInfo) = bundle.putParcelable(key, value)

    // A graph built again (e.g. on a theme change) must equal the old one, or setGraph resets the back stack.
    override fun equals(other: Any?) = other is DriverInfoNavType && other.tag == tag && other.isNullableAllowed == isNullableAllowed
    override fun hashCode() = 31 * tag + isNullableAllowed.hashCode()
}

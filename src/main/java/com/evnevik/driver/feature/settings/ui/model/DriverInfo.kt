package com.evnevik.driver.feature.settings.ui.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The personal-details route's argument. */
@Parcelize
data class DriverInfo(val driverName: String?, val driverCode: String?) : Parcelable

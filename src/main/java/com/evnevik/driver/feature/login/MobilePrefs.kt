package com.evnevik.driver.feature.login

import kotlinx.coroutines.flow.MutableStateFlow

/** The device's push (FCM) token; null until the messaging service hands one over. */
class MobilePrefs private constructor() {
    val fcmToken = MutableStateFlow<String?>(null)

    companion object {
        val mobilePrefsInstance = MobilePrefs()
    }
}

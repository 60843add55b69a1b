package com.evnevik.driver.data.api.security

import com.google.gson.annotations.SerializedName

/** The claims of the access token (JWT) that the app reads. */
data class AccessTokenPayload(@SerializedName("aud") val audience: List<String>)

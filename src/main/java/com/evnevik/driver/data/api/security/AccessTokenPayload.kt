/*
 * Gson maps a token payload's aud field, read as a JSON array, to audience.
 */
package com.evnevik.driver.data.api.security

import com.google.gson.annotations.SerializedName

data class AccessTokenPayload(@SerializedName("aud") val audience: List<String>)

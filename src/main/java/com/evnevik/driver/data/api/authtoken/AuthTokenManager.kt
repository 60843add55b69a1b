/*
 * Returns the current access token, or null when the stored token is empty, and looks the
 * repository up from the provider only on the first call.
 */
package com.evnevik.driver.data.api.authtoken

import accesstoken.AccessTokenRepository
import dagger.internal.Provider

class AuthTokenManager(private val accessTokenRepositoryProvider: Provider<Any>) {
    /**
     * The provider's value is cast, so anything other than an AccessTokenRepository makes this
     * throw on first use.
     */
    private val repository by lazy { accessTokenRepositoryProvider.get() as AccessTokenRepository }

    fun accessToken(): String? = repository.getToken().accessToken.takeIf { it.isNotEmpty() }
}

package com.evnevik.driver.data.api.authtoken

import accesstoken.AccessTokenRepository

class AuthTokenManager(private val accessTokenRepositoryProvider: ra.c_2) {
    private val repository by lazy { accessTokenRepositoryProvider.get() as AccessTokenRepository }

    fun accessToken(): String? = repository.getToken().accessToken.takeIf { it.isNotEmpty() }
}

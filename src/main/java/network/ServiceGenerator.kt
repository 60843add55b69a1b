/*
 * Builds Retrofit services whose base URL is resolved for the current environment, on either a
 * plain OkHttp client or one that adds a bearer token. The authenticated client is derived lazily
 * from the plain one with newBuilder, so both share its connection pool and dispatcher.
 */
package network

import accesstoken.AccessTokenRepository
import android.content.Context
import com.evnevik.driver.data.api.authtoken.AuthTokenManager
import deps.ServiceDependency
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ServiceGenerator(
    context: Context,
    private val accessTokenRepository: ServiceDependency,
    private val authTokenManager: AuthTokenManager,
    private val urls: ServiceDependency
) {
    private val plainClient = OkHttpClient()

    private val authClient by lazy {
        plainClient.newBuilder()
            .addInterceptor { chain ->
                val token = authTokenManager.accessToken()
                val request = chain.request()
                // With no stored token the request goes out unchanged, without an Authorization
                // header.
                chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
            }
            .authenticator { _, response ->
                val token = if (response.priorResponse == null) (accessTokenRepository.get() as AccessTokenRepository).refreshToken() else null
                token?.let { response.request.newBuilder().header("Authorization", "Bearer $it").build() }
            }
            .build()
    }

    fun <T> createService(baseUrl: String, service: Class<T>, withRx: Boolean, authenticated: Boolean): T {
        val builder = Retrofit.Builder()
            .baseUrl((urls.get() as TokenGenerator).environmentManager.resolve(baseUrl))
            .client(if (authenticated) authClient else plainClient)
            .addConverterFactory(GsonConverterFactory.create())
        // Only services whose methods return Rx types, such as Completable, need this adapter.
        if (withRx) builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        return builder.build().create(service)
    }
}

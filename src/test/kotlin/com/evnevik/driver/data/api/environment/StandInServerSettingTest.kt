package com.evnevik.driver.data.api.environment

import accesstoken.AccessToken
import accesstoken.AccessTokenRepository
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import com.evnevik.driver.app.App
import com.evnevik.driver.data.api.datastore.DataStoreManager
import com.evnevik.driver.data.model.request.DriverLoginRequest
import kotlinx.coroutines.runBlocking
import login.DriverApiService
import network.ServiceGenerator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import shift.ShiftApi
import standin.StandInServer
import tenant.TenantConfig

@RunWith(AndroidJUnit4::class)
class StandInServerSettingTest {
    private val server = StandInServer.start()
    private val component = ApplicationProvider.getApplicationContext<App>().e() as AppComponent

    @After
    fun stop() = server.stop()

    @Test
    fun appServicesLogInAndReadTheShiftFromTheServerTheSettingNames() = runBlocking {
        (component.contextProvider.get() as DataStoreManager).save(EnvironmentManager.SERVER_OVERRIDE, server.baseUrl)
        val generator = component.serviceGeneratorFactory.get() as ServiceGenerator
        val driverApi = generator.createService("https://driverext.example/", DriverApiService::class.java, true, false)
        val fleet = TenantConfig.flavor.name

        val login = driverApi.login(DriverLoginRequest("driver@example.com", "secret123", fleet))
        assertEquals("d1", login.body()!!.user.driverId)
        (component.accessTokenRepositoryProvider.get() as AccessTokenRepository).saveToken(AccessToken(login.body()!!.token))
        val shift = generator.createService("https://driverext.example/", ShiftApi::class.java, true, true).getOngoingShift().body()!!
        assertEquals(101L to "STARTED", shift.shiftId to shift.status)
        assertEquals("abc.123", shift.shiftDetails.numberPlate)

        assertEquals(401, driverApi.login(DriverLoginRequest("driver@example.com", "wrong-password", fleet)).code())
    }
}

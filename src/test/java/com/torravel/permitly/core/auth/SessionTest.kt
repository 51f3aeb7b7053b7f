/*
 * Tests the session rules against a StubServer started for each test instance, whose access tokens
 * last one second. setUp builds the network stack by hand from NetworkModule providers. A single
 * TokenStore is shared by AuthInterceptor, TokenAuthenticator and AuthRepository, so a refresh or
 * sign-out made by one of them is seen by the rest. Each test starts signed up under a fresh email
 * address, so the tokens and session it inspects come from that signup.
 */
package com.torravel.permitly.core.auth

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.torravel.permitly.PermitlyApp
import com.torravel.permitly.core.network.AuthApi
import com.torravel.permitly.core.network.AuthInterceptor
import com.torravel.permitly.core.network.PermitlyApi
import com.torravel.permitly.core.network.TokenAuthenticator
import com.torravel.permitly.core.network.dto.RefreshRequest
import com.torravel.permitly.di.NetworkModule
import com.torravel.permitly.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The session rules every job rests on, against a stand-in whose access tokens last one second. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PermitlyApp::class)
class SessionTest {
    private val server = StubServer(accessTokenTtlSeconds = 1).start()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val tokenStore = TokenStore(context)
    private val moshi = NetworkModule.provideMoshi()
    private lateinit var authApi: AuthApi
    private lateinit var api: PermitlyApi
    private lateinit var repository: AuthRepository
    private val email = "session${System.nanoTime()}@example.com"

    @Before
    fun setUp() {
        // The clients are built while permitly.baseUrl points at this test's server. The previous
        // value is then put back, or the property cleared, so the address AppTest set for the app
        // is not left changed.
        val previous = System.getProperty("permitly.baseUrl")
        System.setProperty("permitly.baseUrl", server.baseUrl)
        try {
            val public = NetworkModule.providePublicOkHttpClient()
            authApi = NetworkModule.provideAuthApi(NetworkModule.provideAuthRetrofit(public, moshi))
            val client = NetworkModule.provideApiOkHttpClient(AuthInterceptor(tokenStore), TokenAuthenticator(tokenStore, authApi))
            api = NetworkModule.providePermitlyApi(NetworkModule.provideApiRetrofit(client, moshi))
        } finally {
            if (previous != null) System.setProperty("permitly.baseUrl", previous) else System.clearProperty("permitly.baseUrl")
        }
        repository = AuthRepository(authApi, tokenStore, moshi)
        // getOrThrow makes setUp fail at once if signup fails, rather than letting each test fail
        // later in a confusing way.
        runBlocking { repository.signup(email, "secret123").getOrThrow() }
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallSucceeds() = runBlocking {
        val first = tokenStore.currentAccessToken()
        // 1.5 s is longer than the server's one-second token lifetime, so the stored access token
        // has expired when the next call goes out.
        Thread.sleep(1_500)
        // A 200 together with a changed stored token shows that the expired token was refreshed
        // and the call retried.
        val me = api.me()
        assertEquals(200, me.code())
        assertEquals(email, me.body()!!.user.email)
        assertNotEquals(first, tokenStore.currentAccessToken())
    }

    @Test
    fun refusedRefreshEndsTheSession() = runBlocking {
        // This revokes the refresh token on the server while the stored copy stays. After expiry
        // the refresh is refused, the call returns 401, and the shared session must be cleared.
        authApi.logout(RefreshRequest(tokenStore.currentRefreshToken()!!))
        Thread.sleep(1_500)
        assertEquals(401, api.me().code())
        assertNull(repository.session.value)
    }

    @Test
    fun sessionIsRestoredAfterARestart() {
        // Each new TokenStore reads from persisted storage, as the app would after a restart.
        // After logout, a new instance must find no session.
        assertEquals(email, TokenStore(context).session.value?.email)
        assertEquals("CUSTOMER", TokenStore(context).session.value?.role)
        runBlocking { repository.logout() }
        assertNull(TokenStore(context).session.value)
    }

    @Test
    fun wrongPasswordReportsTheServerMessage() = runBlocking {
        // login returns a Result, and its failure message must be the server's own text.
        val result = repository.login(email, "wrong")
        assertEquals("Invalid email or password", result.exceptionOrNull()?.message)
    }
}

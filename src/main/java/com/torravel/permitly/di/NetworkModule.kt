package com.torravel.permitly.di

import com.squareup.moshi.Moshi
import com.torravel.permitly.core.network.AuthApi
import com.torravel.permitly.core.network.AuthInterceptor
import com.torravel.permitly.core.network.GeoIpApi
import com.torravel.permitly.core.network.PermitlyApi
import com.torravel.permitly.core.network.PublicApi
import com.torravel.permitly.core.network.TokenAuthenticator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The signed-in client: bearer token on every call, refresh on a 401. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class ApiClient

/** The client without tokens, for public endpoints, auth calls and third parties. */
@Qualifier @Retention(AnnotationRetention.BINARY) annotation class PublicClient

@Qualifier @Retention(AnnotationRetention.BINARY) annotation class ApiRetrofit

@Qualifier @Retention(AnnotationRetention.BINARY) annotation class AuthRetrofit

@Qualifier @Retention(AnnotationRetention.BINARY) annotation class PublicRetrofit

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /** The backend's base URL; the JVM system property `permitly.baseUrl` overrides it. */
    const val DEFAULT_BASE_URL = "http://10.0.2.2:4000/api/"

    private val baseUrl: String get() = System.getProperty("permitly.baseUrl") ?: DEFAULT_BASE_URL

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().build()

    @Provides
    @Singleton
    @ApiClient
    fun provideApiOkHttpClient(
        authInterceptor: AuthInterceptor,
        tokenAuthenticator: TokenAuthenticator,
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .authenticator(tokenAuthenticator)
        .build()

    @Provides
    @Singleton
    @PublicClient
    fun providePublicOkHttpClient(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @Singleton
    @ApiRetrofit
    fun provideApiRetrofit(@ApiClient client: OkHttpClient, moshi: Moshi): Retrofit = retrofit(client, moshi)

    @Provides
    @Singleton
    @AuthRetrofit
    fun provideAuthRetrofit(@PublicClient client: OkHttpClient, moshi: Moshi): Retrofit = retrofit(client, moshi)

    @Provides
    @Singleton
    @PublicRetrofit
    fun providePublicRetrofit(@PublicClient client: OkHttpClient, moshi: Moshi): Retrofit = retrofit(client, moshi)

    @Provides
    @Singleton
    fun provideAuthApi(@AuthRetrofit retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)

    @Provides
    @Singleton
    fun provideGeoIpApi(@PublicRetrofit retrofit: Retrofit): GeoIpApi = retrofit.create(GeoIpApi::class.java)

    @Provides
    @Singleton
    fun providePermitlyApi(@ApiRetrofit retrofit: Retrofit): PermitlyApi = retrofit.create(PermitlyApi::class.java)

    @Provides
    @Singleton
    fun providePublicApi(@PublicRetrofit retrofit: Retrofit): PublicApi = retrofit.create(PublicApi::class.java)

    private fun retrofit(client: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}

package com.torravel.permitly.core.auth

import android.content.Context
import android.content.SharedPreferences
import com.torravel.permitly.core.network.dto.TokenResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The tokens and the signed-in user, kept in a plain [SharedPreferences] file so a session
 * survives restarts.
 */
@Singleton
class TokenStore @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("permitly_session", Context.MODE_PRIVATE)

    /** Read synchronously at construction, so a stored session is there from the first frame. */
    private val _session = MutableStateFlow(readSession())

    val session: StateFlow<StoredSession?> = _session

    private fun readSession(): StoredSession? {
        // Without a refresh token there is nothing to resume.
        if (prefs.getString(KEY_REFRESH, null) == null) return null
        return StoredSession(
            userId = prefs.getString(KEY_USER_ID, null).orEmpty(),
            email = prefs.getString(KEY_EMAIL, null),
            role = prefs.getString(KEY_ROLE, null).orEmpty(),
        )
    }

    fun currentAccessToken(): String? = prefs.getString(KEY_ACCESS, null)

    fun currentRefreshToken(): String? = prefs.getString(KEY_REFRESH, null)

    /**
     * Stores a login, signup or refresh answer. A refresh answer may come without its user; the
     * stored user then stays.
     */
    fun save(tokens: TokenResponse) {
        val editor = prefs.edit()
            .putString(KEY_ACCESS, tokens.accessToken)
            .putString(KEY_REFRESH, tokens.refreshToken)
        tokens.user?.let {
            editor.putString(KEY_USER_ID, it.id).putString(KEY_EMAIL, it.email).putString(KEY_ROLE, it.role)
        }
        // commit(), not apply(): the authenticator reads the new token right after on another
        // thread.
        editor.commit()
        _session.value = readSession()
    }

    fun clear() {
        prefs.edit().clear().commit()
        _session.value = null
    }

    companion object {
        private const val KEY_ACCESS = "access_token"
        private const val KEY_REFRESH = "refresh_token"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_EMAIL = "email"
        private const val KEY_ROLE = "role"
    }
}

package com.torravel.permitly.ui.theme

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Preference store for the user's theme override, backed by a plain
 * [SharedPreferences] file.
 */
@Singleton
class ThemePrefsStore @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("permitly_prefs", Context.MODE_PRIVATE)

    /**
     * Read synchronously at construction, so the flow starts with the stored mode.
     */
    private val _mode = MutableStateFlow(readFromPrefs())

    /** Current theme mode; emits immediately on subscribe. */
    val mode: StateFlow<ThemeMode> = _mode

    private fun readFromPrefs(): ThemeMode {
        // Missing, unknown or unreadable stored values fall back to SYSTEM.
        return runCatching {
            ThemeMode.valueOf(prefs.getString(KEY_MODE, null) ?: ThemeMode.SYSTEM.name)
        }.getOrDefault(ThemeMode.SYSTEM)
    }

    /** Persist the user's choice and notify observers. */
    fun setMode(value: ThemeMode) {
        // The flow is updated first. apply() writes to disk asynchronously, so observers see the
        // change before it is persisted.
        _mode.value = value
        prefs.edit().putString(KEY_MODE, value.name).apply()
    }

    companion object {
        /**
         * Changing this key or the file name loses every saved choice.
         */
        private const val KEY_MODE = "theme_mode"
    }
}

package com.torravel.permitly.ui.settings

import androidx.lifecycle.ViewModel
import com.torravel.permitly.ui.theme.ThemeMode
import com.torravel.permitly.ui.theme.ThemePrefsStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * High-level Settings ViewModel. Exposes the app theme mode via
 * [ThemePrefsStore].
 *
 * Kept thin: this class is a passthrough over [ThemePrefsStore].
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val themePrefsStore: ThemePrefsStore,
) : ViewModel() {

    /** StateFlow of the user's current theme-mode preference. */
    val themeMode: StateFlow<ThemeMode> = themePrefsStore.mode

    /** Persist a new theme mode. */
    fun setThemeMode(value: ThemeMode) {
        // No state is kept here; themeMode reads from the same store, so this class never holds
        // the chosen mode itself.
        themePrefsStore.setMode(value)
    }
}

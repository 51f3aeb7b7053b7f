package com.torravel.permitly

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.torravel.permitly.ui.navigation.PermitlyNavHost
import com.torravel.permitly.ui.theme.PermitlyTheme
import com.torravel.permitly.ui.theme.ThemeMode
import com.torravel.permitly.ui.theme.ThemePrefsStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var themePrefs: ThemePrefsStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val mode by themePrefs.mode.collectAsState()
            PermitlyTheme(darkTheme = when (mode) {
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
            }) {
                PermitlyNavHost()
            }
        }
    }
}

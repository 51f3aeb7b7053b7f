/*
 * Drives root navigation from the stored session. The session is collected as Compose state, and
 * each change navigates to home or login and clears the back stack.
 */
package com.torravel.permitly.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.torravel.permitly.ui.login.LoginScreen

/** Root switcher: login screen vs. the post-login MainScaffold. */
@Composable
fun PermitlyNavHost(model: SessionViewModel = hiltViewModel()) {
    val session by model.session.collectAsState()
    val navController = rememberNavController()

    // Keyed on session, so this reruns on every change and also on first composition, moving a
    // signed-in user from the login start to home.
    LaunchedEffect(session) {
        navController.navigate(if (session != null) Routes.HOME else Routes.LOGIN) {
            // Inclusive popUpTo(0) drops every back-stack entry, so Back cannot return to the
            // other root.
            popUpTo(0) { inclusive = true }
        }
    }

    // The start is always LOGIN; the effect above replaces it once the session is known.
    NavHost(navController = navController, startDestination = Routes.LOGIN) {
        composable(Routes.LOGIN) { LoginScreen() }
        composable(Routes.HOME) { MainScaffold() }
    }
}

/*
 * A Hilt view model that exposes the auth repository's session flow unchanged, so the root host
 * can collect it and choose login or home.
 */
package com.torravel.permitly.ui.navigation

import androidx.lifecycle.ViewModel
import com.torravel.permitly.core.auth.AuthRepository
import com.torravel.permitly.core.auth.StoredSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class SessionViewModel @Inject constructor(
    authRepository: AuthRepository,
) : ViewModel() {
    val session: StateFlow<StoredSession?> = authRepository.session
}

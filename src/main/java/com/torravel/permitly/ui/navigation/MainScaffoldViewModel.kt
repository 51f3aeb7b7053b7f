/*
 * A Hilt view model that passes the auth repository's session flow to the main scaffold, adding no
 * state or logic of its own.
 */
package com.torravel.permitly.ui.navigation

import androidx.lifecycle.ViewModel
import com.torravel.permitly.core.auth.AuthRepository
import com.torravel.permitly.core.auth.StoredSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class MainScaffoldViewModel @Inject constructor(
    authRepository: AuthRepository,
) : ViewModel() {
    /**
     * This is the repository's own flow, unmapped, so null here means the repository holds no
     * session.
     */
    val session: StateFlow<StoredSession?> = authRepository.session
}

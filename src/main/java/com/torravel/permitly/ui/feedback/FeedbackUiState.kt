/*
 * Holds every field of the feedback form plus its submission status; rating 0 and blank email are
 * treated as "not given" when sent.
 */
package com.torravel.permitly.ui.feedback

import android.net.Uri

data class FeedbackUiState(
    val category: String = "GENERAL",
    val rating: Int = 0,          // 0 = no rating selected
    val message: String = "",
    val email: String = "",
    val screenshotUri: Uri? = null,
    val isSubmitting: Boolean = false,
    val error: String? = null,
    val submitted: Boolean = false,
)

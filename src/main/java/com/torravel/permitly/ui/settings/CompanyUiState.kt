package com.torravel.permitly.ui.settings

import android.graphics.Bitmap
import android.net.Uri

/**
 * Immutable snapshot of the Company Info form.
 *
 * Transient flow state:
 *   - [pickedLogo] / [pickedPreview] hold a freshly-picked logo that has NOT
 *     been saved yet.
 *   - [removeLogo] flips true when the existing logo is marked for removal.
 */
data class CompanyUiState(
    val loaded: Boolean = false,
    val name: String = "",
    val address: String = "",
    val phone: String = "",
    val email: String = "",
    val logo: Bitmap? = null,
    val pickedLogo: Uri? = null,
    val pickedPreview: Bitmap? = null,
    val removeLogo: Boolean = false,
    val saving: Boolean = false,
    val message: String? = null,
    val error: String? = null,
)

package com.torravel.permitly.ui.settings

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.squareup.moshi.Moshi
import com.torravel.permitly.core.auth.AuthRepository
import com.torravel.permitly.core.network.PermitlyApi
import com.torravel.permitly.core.network.dto.ApiErrorBody
import com.torravel.permitly.core.network.dto.CompanyDto
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** 1 MB cap on the logo size in bytes. */
private const val MAX_LOGO_BYTES = 1_048_576

/**
 * Company profile form state.
 *
 * Loads the company profile on init, then the logo when the profile has one. The logo
 * is kept as a decoded bitmap.
 *
 * Picking a new logo keeps the picked [Uri] and a preview bitmap; [save] reads the URI's
 * bytes on IO and sends them as a [MultipartBody.Part]. On a successful save the logo is re-fetched.
 */
@HiltViewModel
class CompanyViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: PermitlyApi,
    private val authRepository: AuthRepository,
    private val moshi: Moshi,
) : ViewModel() {

    private val _state = MutableStateFlow(CompanyUiState())
    val state: StateFlow<CompanyUiState> = _state

    init {
        viewModelScope.launch {
            // An exception or a non-2xx response leaves loaded false, so the form can't save blanks
            // over the stored profile; a missing company falls back to a default CompanyDto.
            val response = runCatching { api.company() }.getOrNull()?.takeIf { it.isSuccessful }
            if (response == null) {
                _state.update { it.copy(error = "Couldn't load the company profile.") }
                return@launch
            }
            val dto = response.body()?.company ?: CompanyDto()
            _state.update {
                it.copy(
                    loaded = true,
                    name = dto.name,
                    address = dto.address,
                    phone = dto.phone,
                    email = dto.email,
                )
            }
            if (dto.hasLogo) loadLogo()
        }
    }

    private suspend fun loadLogo() {
        // The body is read on IO and decoded on Default. An undecodable image sets logo to null.
        val bytes = withContext(Dispatchers.IO) {
            runCatching { api.companyLogo().takeIf { it.isSuccessful }?.body()?.bytes() }.getOrNull()
        } ?: return
        val decoded = withContext(Dispatchers.Default) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
        _state.update { it.copy(logo = decoded) }
    }

    /**
     * Each input is capped at a fixed length, and any edit clears the saved message.
     */
    fun onName(v: String) = _state.update { it.copy(name = v.take(120), message = null) }
    fun onAddress(v: String) = _state.update { it.copy(address = v.take(300), message = null) }
    fun onPhone(v: String) = _state.update { it.copy(phone = v.take(40), message = null) }
    fun onEmail(v: String) = _state.update { it.copy(email = v.take(120), message = null) }

    /** A logo was picked — keep the URI and show a preview. */
    fun onLogoPicked(uri: Uri?) {
        uri ?: return
        viewModelScope.launch {
            val preview = withContext(Dispatchers.IO) {
                runCatching {
                    // If decoding fails, the preview is null but the URI is still kept and
                    // uploaded on save.
                    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                }.getOrNull()
            }
            _state.update {
                it.copy(
                    pickedLogo = uri,
                    pickedPreview = preview,
                    removeLogo = false,
                    message = null,
                )
            }
        }
    }

    /** The existing logo should be removed on the next save. */
    fun removeLogo() {
        // The logo disappears locally at once, but the server keeps it until save.
        _state.update {
            it.copy(
                logo = null,
                pickedLogo = null,
                pickedPreview = null,
                removeLogo = true,
                message = null,
            )
        }
    }

    /**
     * Saves name/address/phone/email (+ a picked logo). The logo bytes are read
     * from the URI on IO.
     */
    fun save() {
        // The save works from this snapshot, so edits made while saving are not sent, and the
        // later clearing of pickedLogo applies to the logo picked at this point.
        val current = _state.value
        if (current.saving) return
        if (current.name.isBlank()) {
            _state.update { it.copy(error = "Enter your company name.") }
            return
        }
        // saving is set before the coroutine starts, so a second tap returns at the guard above.
        _state.update { it.copy(saving = true, message = null, error = null) }
        viewModelScope.launch {
            val textType = "text/plain".toMediaTypeOrNull()
            val logoPart: MultipartBody.Part? = current.pickedLogo?.let { uri ->
                val bytes = withContext(Dispatchers.IO) {
                    runCatching {
                        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    }.getOrNull()
                }
                // A null result covers both an unopenable URI and a failed read. An empty file is
                // rejected the same way, and saving is reset so the user can retry.
                if (bytes == null || bytes.isEmpty()) {
                    _state.update { it.copy(saving = false, error = "Couldn't read that image.") }
                    return@launch
                }
                // The limit is 1,048,576 bytes, and a file of exactly that size is accepted.
                if (bytes.size > MAX_LOGO_BYTES) {
                    _state.update { it.copy(saving = false, error = "The logo must be under 1 MB.") }
                    return@launch
                }
                // The resolver may not know the type, in which case the part is sent as image/png.
                val mime = context.contentResolver.getType(uri) ?: "image/png"
                MultipartBody.Part.createFormData(
                    "logo",
                    "logo",
                    bytes.toRequestBody(mime.toMediaTypeOrNull()),
                )
            }
            // A new logo part replaces the old logo, so the remove flag "1" is sent only when no
            // part goes with the request.
            val response = runCatching {
                api.saveCompany(
                    name = current.name.trim().toRequestBody(textType),
                    address = current.address.trim().toRequestBody(textType),
                    phone = current.phone.trim().toRequestBody(textType),
                    email = current.email.trim().toRequestBody(textType),
                    logo = logoPart,
                    removeLogo = if (current.removeLogo && logoPart == null) "1".toRequestBody(textType) else null,
                )
            }.getOrNull()
            if (response != null && response.isSuccessful) {
                val hasLogo = response.body()?.company?.hasLogo == true
                _state.update {
                    it.copy(
                        saving = false,
                        pickedLogo = null,
                        removeLogo = false,
                        message = "Company profile saved",
                    )
                }
                // Re-fetch only when a newly picked logo was uploaded.
                if (hasLogo && current.pickedLogo != null) loadLogo()
            } else {
                // The error body is parsed as ApiErrorBody JSON. A missing body, a parse failure
                // or a null error field falls back to the generic message.
                val message = response?.errorBody()?.string()?.let { raw ->
                    runCatching { moshi.adapter(ApiErrorBody::class.java).fromJson(raw)?.error }.getOrNull()
                }
                _state.update { it.copy(saving = false, error = message ?: "Couldn't save the company profile.") }
            }
        }
    }

    fun logout() {
        viewModelScope.launch { authRepository.logout() }
    }
}

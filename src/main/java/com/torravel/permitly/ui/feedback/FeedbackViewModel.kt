/*
 * Keeps the feedback form's state in a StateFlow, changed field by field by the change handlers,
 * and sends it to PublicApi as a multipart request. submit checks the message right away, marks
 * the form as submitting, then launches a coroutine. That coroutine builds text parts from a
 * snapshot of the state and, if a screenshot was picked, copies it into a cache file to upload.
 * The outcome is either a fresh state with submitted set or the same fields with an error message.
 * screenshotFile is shared between uriToMultipart, which sets it, and submit's finally block,
 * which deletes the file.
 */
package com.torravel.permitly.ui.feedback

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torravel.permitly.core.network.PublicApi
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each pair maps the category value sent to the server to its on-screen label; FeedbackUiState's
 * default "GENERAL" is one of these keys.
 */
val FEEDBACK_CATEGORIES = listOf(
    "BUG"      to "🐞 Bug",
    "FEATURE"  to "💡 Feature Idea",
    "GENERAL"  to "💬 General Feedback",
)

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val publicApi: PublicApi,
) : ViewModel() {

    private val _uiState = MutableStateFlow(FeedbackUiState())
    // Read-only view for the UI; every write goes through _uiState.
    val uiState: StateFlow<FeedbackUiState> = _uiState

    /** The screenshot's temp copy in the cache folder, deleted once the submission ends. */
    private var screenshotFile: File? = null

    /** Starts an empty form; the view model outlives the dialog, which calls this each time it opens. */
    fun reset() {
        _uiState.value = FeedbackUiState()
    }

    fun onCategoryChange(value: String) {
        _uiState.update { it.copy(category = value) }
    }

    fun onRatingChange(value: Int) {
        _uiState.update { it.copy(rating = value) }
    }

    fun onMessageChange(value: String) {
        // Typing clears any validation or send error, so the message shown never outlives the text
        // it referred to.
        _uiState.update { it.copy(message = value, error = null) }
    }

    fun onEmailChange(value: String) {
        _uiState.update { it.copy(email = value) }
    }

    fun onScreenshotPicked(uri: Uri?) {
        _uiState.update { it.copy(screenshotUri = uri) }
    }

    fun submit(context: Context) {
        // Snapshot taken before launching, so edits made while the request is in flight are not
        // sent.
        val state = _uiState.value

        // Whitespace-only counts as blank: no request is made and isSubmitting stays unchanged.
        if (state.message.isBlank()) {
            _uiState.update { it.copy(error = "Let us know what's on your mind first.") }
            return
        }

        _uiState.update { it.copy(isSubmitting = true, error = null) }

        viewModelScope.launch {
            try {
                val categoryPart  = state.category.toRequestBody("text/plain".toMediaTypeOrNull())
                val messagePart   = state.message.toRequestBody("text/plain".toMediaTypeOrNull())
                // A blank email and a rating of 0 are passed as null parts instead of empty
                // values.
                val emailPart     = state.email.takeIf { it.isNotBlank() }
                    ?.toRequestBody("text/plain".toMediaTypeOrNull())
                val ratingPart    = if (state.rating > 0)
                    state.rating.toString().toRequestBody("text/plain".toMediaTypeOrNull())
                else null
                // A null result from uriToMultipart, when the image stream can't be opened, sends
                // the feedback without a screenshot.
                val screenshotPart = state.screenshotUri?.let { uri ->
                    uriToMultipart(context, uri)
                }

                val response = publicApi.submitFeedback(
                    categoryPart,
                    messagePart,
                    emailPart,
                    ratingPart,
                    screenshotPart,
                )

                if (response.isSuccessful) {
                    // Replaces the whole state instead of copying it, so every field clears and
                    // isSubmitting goes back to false.
                    _uiState.update { FeedbackUiState(submitted = true) }
                } else {
                    _uiState.update {
                        it.copy(isSubmitting = false, error = "Couldn't send feedback. Please try again.")
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one from reading the screenshot, ends here with the
                // typed fields kept so the user can retry.
                _uiState.update {
                    it.copy(isSubmitting = false, error = "Couldn't reach the server. Check your connection and try again.")
                }
            } finally {
                // Runs after success, a failed response and an exception alike.
                screenshotFile?.delete()
            }
        }
    }

    /** Copies the selected image URI into a temp cache file and returns a MultipartBody.Part. */
    private fun uriToMultipart(context: Context, uri: Uri): MultipartBody.Part? {
        // An unknown type falls back to image/jpeg; e.g. "image/png" gives a ".png" suffix and any
        // type naming neither png nor webp gives ".jpg".
        val mimeType = context.contentResolver.getType(uri) ?: "image/jpeg"
        val extension = when {
            mimeType.contains("png") -> "png"
            mimeType.contains("webp") -> "webp"
            else -> "jpg"
        }
        // Stored before copying, so submit's finally can delete it even when the copy throws or
        // the stream is null.
        val tempFile = File.createTempFile("feedback_screenshot", ".$extension", context.cacheDir)
            .also { screenshotFile = it }
        context.contentResolver.openInputStream(uri)?.use { input ->
            tempFile.outputStream().use { output -> input.copyTo(output) }
        } ?: return null

        val requestBody = tempFile.asRequestBody(mimeType.toMediaTypeOrNull())
        // Sent under the form field "screenshot", with the temp file's generated name as the
        // filename.
        return MultipartBody.Part.createFormData("screenshot", tempFile.name, requestBody)
    }
}

/*
 * Sends feedback from the Settings dialog as staff, then checks what admin received. staffGet logs
 * in over raw HTTP and returns raw bytes, so the same call reads the admin JSON and downloads the
 * screenshot. screenshotUrlOf picks a message's row from that JSON. A screenshot is supplied by
 * registering PNG bytes under a content URI with Robolectric's content resolver and then answering
 * the file picker. The second test counts logged POSTs to show that an empty message never reaches
 * the server.
 */
package com.torravel.permitly.ui.feedback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.torravel.permitly.AppTest
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The feedback dialog from Settings; staff read what it sent in Admin → Feedback. */
class FeedbackTest : AppTest() {
    private val http = OkHttpClient()

    /**
     * A new staff login happens on every call. url must be absolute, since the screenshot URL
     * comes from the server as given.
     */
    private fun staffGet(url: String): ByteArray {
        val login = """{"email":"$STAFF_EMAIL","password":"$STAFF_PASSWORD"}""".toRequestBody("application/json".toMediaType())
        val token = http.newCall(Request.Builder().url(server.baseUrl + "auth/login").post(login).build()).execute()
            .use { JSONObject(it.body!!.string()).getString("accessToken") }
        return http.newCall(Request.Builder().url(url).header("Authorization", "Bearer $token").build()).execute()
            .use { it.body!!.bytes() }
    }

    private fun screenshotUrlOf(message: String): String {
        // first throws if no row has exactly this message.
        val rows = JSONObject(String(staffGet(server.baseUrl + "admin/feedback"))).getJSONArray("feedback")
        return (0 until rows.length()).map { rows.getJSONObject(it) }.first { it.getString("message") == message }
            .getString("screenshotUrl")
    }

    private fun openFeedback() {
        signInAsStaff()
        openTab("Settings")
        click("Send feedback to team")
        waitForText("Send Feedback")
    }

    @Test
    fun feedbackWithAScreenshotReachesAdmin() {
        // The PNG bytes are registered under the content URI so that the app can read the
        // attachment after the picker returns it.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val shot = Uri.parse("content://feedback.test/shot.png")
        shadowOf(rule.activity.contentResolver).registerInputStream(shot, png.toByteArray().inputStream())
        val message = "Route map froze ${newEmail()}"
        openFeedback()

        // Switching the category from General to Bug, then picking a rating of 4, is what admin
        // later shows as "BUG · ★★★★".
        click("💬 General Feedback")
        click("🐞 Bug")
        rule.onNodeWithContentDescription("Rating 4").performClick()
        type("Message *", message)
        click("Attach screenshot")
        // Robolectric records the activity the app started. The test checks that it is a
        // GET_CONTENT picker and feeds it the URI as the result.
        val picker = shadowOf(rule.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(rule.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(shot))
        // The attached file's name must appear before the form is submitted.
        waitForText("shot.png")
        click("Submit")
        waitForText("Thanks!")
        click("Close")
        assertTrue(rule.onAllNodes(hasText("Thanks!")).fetchSemanticsNodes().isEmpty())

        // Opened again, the dialog starts an empty form and sends a second message.
        click("Send feedback to team")
        waitForText("💬 General Feedback")
        // The earlier attachment must be gone when the dialog is opened again.
        assertTrue(rule.onAllNodes(hasText("shot.png")).fetchSemanticsNodes().isEmpty())
        type("Message *", "Second $message")
        click("Submit")
        waitForText("Thanks!")
        click("Close")

        click("Open admin")
        click("Feedback")
        waitForText("Second $message")
        waitForText(message)
        waitForText("BUG · ★★★★")
        // The screenshot downloaded through admin must match the uploaded bytes exactly.
        assertArrayEquals(png.toByteArray(), staffGet(screenshotUrlOf(message)))
    }

    @Test
    fun emptyMessageIsRefusedWithoutARequest() {
        openFeedback()
        // POSTs to feedback are counted before and after Submit; the count must not change.
        val sent = server.log.count { it.startsWith("POST /api/feedback") }
        click("Submit")
        waitForText("Let us know what's on your mind first.")
        assertEquals(sent, server.log.count { it.startsWith("POST /api/feedback") })
    }
}

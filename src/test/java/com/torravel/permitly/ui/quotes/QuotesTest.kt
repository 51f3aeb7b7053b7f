/*
 * Tests the Quotes tab against quotes created directly on the server. It covers list paging,
 * pull-to-refresh, debounced search and delete; renaming and deleting from the detail; and
 * exporting to PDF for viewing and sharing. StubUser signs a fresh account up over HTTP when it is
 * built and keeps its access token. It then posts quotes and calculations with that token, so the
 * app only has to sign in with the same email to see them. Robolectric shadows let the tests
 * advance the main looper by hand and read the activities the app started.
 */
package com.torravel.permitly.ui.quotes

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.torravel.permitly.AppTest
import com.torravel.permitly.stubs.StubServer
import java.io.File
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * A customer of the stand-in with saved quotes, made through its HTTP endpoints (the calculators
 * that save quotes in the app are other screens).
 */
internal class StubUser(private val server: StubServer) {
    /**
     * A fresh email for each instance keeps each test's account and quotes apart.
     */
    val email = AppTest.newEmail()
    /**
     * The signup call passes no bearer because no token exists yet; email is set on the line
     * above, before this call uses it.
     */
    private val token = JSONObject(post("auth/signup", """{"email":"$email","password":"${AppTest.PASSWORD}"}""", null))
        .getString("accessToken")

    fun saveRateQuote(name: String) = post(
        "quotes",
        """{"name":"$name","origin":"Dallas, TX","destination":"Denver, CO","miles":800,"hours":16,"loadType":"hh","dispatchFeePct":10}""",
    )

    /**
     * The coordinates are [lon, lat] pairs for Dallas and Denver.
     */
    fun savePermitQuote(name: String) = post("quotes", """{"name":"$name",$PERMIT,"routeCoords":[[-96.8,32.8],[-104.99,39.74]]}""")

    /** One permit calculation, which counts against the free trial. */
    fun calculate() = post("permit-calc", "{$PERMIT}")

    /**
     * Posts JSON and returns the raw body; any non-success status throws with the body as the
     * message, so a failed setup stops the test right there.
     */
    private fun post(path: String, json: String, bearer: String? = token): String {
        val request = Request.Builder().url(server.baseUrl + path).post(json.toRequestBody("application/json".toMediaType()))
        if (bearer != null) request.header("Authorization", "Bearer $bearer")
        OkHttpClient().newCall(request.build()).execute().use {
            val body = it.body!!.string()
            check(it.isSuccessful) { body }
            return body
        }
    }

    private companion object {
        /**
         * PERMIT is a brace-less JSON fragment: calculate wraps it in braces, and savePermitQuote
         * puts it between other fields, adding the comma itself.
         */
        const val PERMIT = """"stops":[{"lat":32.78,"lon":-96.8,"name":"Dallas, TX"},{"lat":39.74,"lon":-104.99,"name":"Denver, CO"}],""" +
            """"states":["TX","OK","CO"],"miles":800,"hours":16,""" +
            """"dimensions":{"len":60,"wid":10,"hgt":14,"ovf":0,"ovr":0,"wgt":90000,"axl":5,"ltype":"heavyhaul"}"""
    }
}

class QuotesTest : AppTest() {
    /**
     * Waits up to ten seconds until no node shows [text], since the list can still be reloading.
     */
    private fun gone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun listPagesOnRefreshesSearchesAndDeletes() {
        // %02d gives Load 01 to Load 25, so the search for 07 below matches a single name.
        val user = StubUser(server).apply { (1..25).forEach { saveRateQuote("Load %02d".format(it)) } }
        signIn(user.email)
        openTab("Quotes")
        waitForText("Load 25")
        val list = rule.onNode(hasScrollToNodeAction())
        list.performScrollToNode(hasText("Load more"))
        click("Load more")
        // Load 01 is reachable only after Load more fetches the next page.
        list.performScrollToNode(hasText("Load 01"))

        user.saveRateQuote("Load 26")
        // Swiping down near the top refreshes the list, which brings in Load 26, saved after the
        // list first loaded.
        list.performScrollToNode(hasText("Load 25")).performTouchInput { swipeDown() }
        waitForText("Load 26")

        type("Search quotes", "07")
        // Robolectric's clock stands still: let the search's debounce pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // A single delete icon means the filtered list holds one quote.
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Delete").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("Load 07").assertExists()
        rule.onNodeWithContentDescription("Delete").performClick()
        waitForText("No quotes match", substring = true)
    }

    @Test
    fun detailRenamesButNotToBlankAndDeletes() {
        val user = StubUser(server).apply { saveRateQuote("Houston run"); saveRateQuote("Austin run") }
        signIn(user.email)
        openTab("Quotes")
        click("Houston run")
        waitForText("View PDF")
        rule.onNodeWithContentDescription("Rename").performClick()
        // A name of only spaces counts as blank, so Save must stay disabled.
        rule.onNode(hasSetTextAction()).performTextReplacement("   ")
        rule.onNode(hasText("Save") and hasClickAction()).assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextReplacement("Dallas to Denver")
        click("Save")
        waitForText("Dallas to Denver")
        rule.onNodeWithContentDescription("Back").performClick()
        waitForText("Austin run")
        waitForText("Dallas to Denver")
        // The old name must leave the list, not just sit beside the new one.
        gone("Houston run")

        click("Austin run")
        waitForText("View PDF")
        rule.onNodeWithContentDescription("Delete").performClick()
        click("Delete")
        waitForText("Dallas to Denver")
        gone("Austin run")

        // The next quote opened stays open, and its own delete closes it.
        click("Dallas to Denver")
        waitForText("View PDF")
        rule.onNodeWithContentDescription("Delete").performClick()
        click("Delete")
        waitForText("No saved quotes yet.")
    }

    @Test
    fun pdfOpensInAViewerAndShares() {
        val user = StubUser(server).apply { saveRateQuote("Wichita flatbed") }
        signIn(user.email)
        openTab("Quotes")
        click("Wichita flatbed")
        val app = shadowOf(rule.activity)
        // Polls until an activity start is recorded; nextStartedActivity takes it off the shadow's
        // queue, so the next call sees only later starts.
        fun started(): Intent {
            var intent: Intent? = null
            // Idling lets the export's result reach the main thread, as reading the screen does.
            rule.waitUntil(10_000) { rule.waitForIdle(); intent = app.nextStartedActivity; intent != null }
            return intent!!
        }
        click("View PDF")
        val view = started()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The provider's "quotes" name stands for cache/quotes/, so the Uri's path is the file's path there.
        val pdf = File(rule.activity.cacheDir, view.data!!.path!!).readBytes()
        // PDFBox pulls out the PDF's text, which must contain the quote's name.
        assertTrue(Loader.loadPDF(pdf).use { PDFTextStripper().getText(it) }.contains("Wichita flatbed"))

        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Share PDF"))
        click("Share PDF")
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does; the stream
        // it shares must be the same Uri that was viewed.
        val send = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(view.data, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }
}

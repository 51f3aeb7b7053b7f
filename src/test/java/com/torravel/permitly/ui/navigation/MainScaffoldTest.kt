/*
 * Checks the main scaffold through the UI: each bottom tab shows its screen, system back closes an
 * open quote and then the admin screen, and dark mode changes the drawn text colour and survives
 * recreating the activity. The helpers work below the UI: back sends a back press on the UI
 * thread, textColor reads the style the text was laid out with, and saveRateQuote posts a quote
 * straight to the server with the token the app stored at sign-in.
 */
package com.torravel.permitly.ui.navigation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import com.torravel.permitly.AppTest
import com.torravel.permitly.core.auth.TokenStore
import com.torravel.permitly.ui.theme.ThemeMode
import com.torravel.permitly.ui.theme.ThemePrefsStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MainScaffoldTest : AppTest() {
    @Test
    fun eachTabShowsItsScreen() {
        signUp()
        // Each pair is a tab label and a text its screen shows; waitForText fails the test if that
        // text never appears.
        listOf(
            "Dashboard" to "Plan & usage",
            "Quotes" to "Search quotes",
            "Upgrade" to "Submit payment",
            "Settings" to "Appearance",
            "Calculator" to "Permit calculator",
        ).forEach { (tab, text) ->
            openTab(tab)
            waitForText(text)
        }
    }

    @Test
    fun backClosesTheOpenQuoteThenTheAdminScreen() {
        // The admin entry under Settings appears only for staff, so this test signs in as staff.
        signInAsStaff()
        saveRateQuote("Back test haul")
        openTab("Quotes")
        click("Back test haul")
        waitForText("Rate quote", substring = true)
        back()
        waitForText("Search quotes")
        // The detail's text being gone means back closed the quote rather than leaving the tab.
        assertTrue(rule.onAllNodesWithText("Rate quote", substring = true).fetchSemanticsNodes().isEmpty())

        openTab("Settings")
        click("Open admin")
        waitForText("Admin")
        back()
        waitForText("Appearance")
    }

    @Test
    fun darkModeIsAppliedAndKeptAcrossRestarts() {
        signUp()
        openTab("Settings")
        // The light theme draws text dark, under half luminance; after switching, the same text
        // must draw above half.
        assertTrue(textColor("Appearance").luminance() < 0.5f)
        click("Dark (night)")
        assertTrue(textColor("Appearance").luminance() > 0.5f)

        rule.activityRule.scenario.recreate()
        openTab("Settings")
        assertTrue(textColor("Appearance").luminance() > 0.5f)
        // A fresh process builds the store anew from what was saved.
        assertEquals(ThemeMode.DARK, ThemePrefsStore(rule.activity).mode.value)
    }

    private fun back() {
        // The back press must run on the main thread, and waitForIdle lets Compose settle before
        // the next check.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    /** The colour the theme gives a text that sets none of its own. */
    private fun textColor(text: String): Color {
        val layouts = mutableListOf<TextLayoutResult>()
        // The action hands its callback the list, and the callback appends the node's current
        // layout; the style in that layout's input carries the colour the text was actually drawn
        // with.
        rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        return layouts.first().layoutInput.style.color
    }

    /** Saves a rate quote for the signed-in user over HTTP, as the rate calculator would. */
    private fun saveRateQuote(name: String) {
        val body = """{"kind":"RATE","name":"$name","origin":"Dallas, TX","destination":"Houston, TX",
            "miles":240,"hours":4,"loadType":"std","dispatchFeePct":10}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(server.baseUrl + "quotes").post(body)
            .header("Authorization", "Bearer ${TokenStore(rule.activity).currentAccessToken()}").build()
        // use closes the response; any status but 200 fails the test before the UI is checked.
        OkHttpClient().newCall(request).execute().use { assertEquals(200, it.code) }
    }
}

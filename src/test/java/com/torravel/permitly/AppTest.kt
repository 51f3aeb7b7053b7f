package com.torravel.permitly

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.torravel.permitly.stubs.StubServer
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs MainActivity against the backend stand-in, as a user would: type, click, read the screen.
 * Robolectric pauses the main looper, so network results are awaited with [waitForText].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PermitlyApp::class)
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val server: StubServer get() = Companion.server

    @OptIn(ExperimentalTestApi::class)
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) {
        rule.waitUntil(timeoutMs) {
            rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Clicks the clickable node showing [text] (a button, a tab, a chip). */
    fun click(text: String, substring: Boolean = false) {
        waitForText(text, substring)
        val node = rule.onNode(hasText(text, substring) and hasClickAction())
        // Inside a scrolling column the node may sit below the fold; lists scroll themselves.
        runCatching { node.performScrollTo() }
        node.performClick()
        rule.waitForIdle()
    }

    /** Replaces the text of the field labelled [label]. */
    fun type(label: String, value: String) {
        waitForText(label)
        rule.onNode(hasText(label) and hasSetTextAction()).performTextReplacement(value)
    }

    fun openTab(label: String) = click(label)

    /** Creates a new customer account through the login screen and lands on the main scaffold. */
    fun signUp(email: String = newEmail(), password: String = PASSWORD): String {
        click("Create an account")
        type("Email", email)
        type("Password", password)
        click("Create account")
        waitForText("Settings")
        return email
    }

    fun signIn(email: String, password: String = PASSWORD) {
        type("Email", email)
        type("Password", password)
        click("Sign in")
        waitForText("Settings")
    }

    fun signInAsStaff() = signIn(STAFF_EMAIL, STAFF_PASSWORD)

    /**
     * Runs [block] with the base URL on a path the stand-in doesn't have. Sign-in's client is built
     * with the login screen, so it still works; the API client, built after it, gets 404s.
     */
    fun withMissingApi(block: () -> Unit) {
        System.setProperty("permitly.baseUrl", server.baseUrl + "missing/")
        try {
            block()
        } finally {
            System.setProperty("permitly.baseUrl", server.baseUrl)
        }
    }

    companion object {
        const val PASSWORD = "secret123"
        const val STAFF_EMAIL = "staff@permitly.test"
        const val STAFF_PASSWORD = "staff-pass-123"

        private val counter = AtomicInteger()

        fun newEmail() = "user${System.nanoTime()}-${counter.incrementAndGet()}@example.com"

        /** One stand-in per JVM; the app reads its address when the first activity builds Retrofit. */
        val server: StubServer = StubServer().start().also {
            System.setProperty("permitly.baseUrl", it.baseUrl)
        }
    }
}

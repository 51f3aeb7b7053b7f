/*
 * Runs the login flows through the UI: sign up, sign out from Settings and sign back in; the
 * errors for empty fields and a wrong password; a reset using the code the server recorded; and a
 * session kept after the activity is recreated. signUp returns the new email that later steps
 * reuse.
 */
package com.torravel.permitly.ui.login

import androidx.compose.ui.test.onAllNodesWithText
import com.torravel.permitly.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : AppTest() {
    @Test
    fun signUpSignOutAndSignInAgain() {
        val email = signUp()
        openTab("Settings")
        click("Sign out")
        // The login screen's own link shows that sign-out finished before signIn types into its
        // fields.
        waitForText("Forgot password?")
        signIn(email)
    }

    @Test
    fun wrongPasswordOrEmptyFieldStaysOnLoginWithTheError() {
        click("Sign in")
        waitForText("Enter your email and password.")
        signUp().also {
            openTab("Settings")
            click("Sign out")
            type("Email", it)
        }
        type("Password", "not-the-password")
        click("Sign in")
        waitForText("Invalid email or password")
        // No Settings tab anywhere means the wrong password kept the user on the login screen.
        assertTrue(rule.onAllNodesWithText("Settings").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun resetWithTheMailedCodeLetsTheNewPasswordSignIn() {
        val email = signUp()
        openTab("Settings")
        click("Sign out")
        click("Forgot password?")
        type("Email", email)
        click("Send reset code")
        // The reset code arrives asynchronously, so poll the server for up to ten seconds until it
        // holds a token for this email.
        rule.waitUntil(10_000) { server.resetTokenFor(email) != null }
        type("Reset code", server.resetTokenFor(email)!!)
        type("New password", "brand-new-pass")
        click("Set new password")
        click("Back to sign in")
        signIn(email, "brand-new-pass")
    }

    @Test
    fun sessionOutlivesAnActivityRestart() {
        signUp()
        rule.activityRule.scenario.recreate()
        waitForText("Settings")
        // Landing on Settings with no login link shows that the session was restored rather than
        // asked for again.
        assertTrue(rule.onAllNodesWithText("Forgot password?").fetchSemanticsNodes().isEmpty())
    }
}

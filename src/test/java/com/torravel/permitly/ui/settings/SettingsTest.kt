/*
 * Covers the Settings screen: a company profile with a logo kept across relaunches, the logo size
 * limit, a profile that failed to load being locked against saving, and the staff-only admin entry
 * with sign-out. Logos come from bytes registered for a content Uri on Robolectric's resolver,
 * with the picker's result answered with that Uri. relaunch closes the current scenario and
 * launches a new MainActivity, remembering it so that the next relaunch closes that one.
 */
package com.torravel.permitly.ui.settings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.torravel.permitly.AppTest
import com.torravel.permitly.MainActivity
import com.torravel.permitly.ui.quotes.StubUser
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    @Test
    fun companyProfileWithLogoIsKeptAndTheLogoCanBeRemoved() {
        signUp()
        openSettings()
        type("Company name", "Wide Load Co")
        type("Phone", "555-0100")
        pickLogo(png())
        click("Save company profile")
        waitForText("Company profile saved")

        // After relaunch the screen loads the profile again, so seeing the values shows they were
        // stored.
        relaunch()
        openTab("Settings")
        waitForText("Wide Load Co")
        waitForText("555-0100")
        waitForText("Change logo")
        click("Remove")
        click("Save company profile")
        waitForText("Company profile saved")

        relaunch()
        openTab("Settings")
        waitForText("Wide Load Co")
        waitForText("Choose logo")
    }

    @Test
    fun aLogoOverOneMegabyteIsRefused() {
        signUp()
        openSettings()
        type("Company name", "Wide Load Co")
        // A valid PNG followed by 1,048,576 extra bytes is just over 1 MB, so the save is refused.
        pickLogo(png() + ByteArray(MAX_LOGO_BYTES))
        click("Save company profile")
        waitForText("The logo must be under 1 MB.")
    }

    @Test
    fun aProfileThatFailsToLoadCannotBeSavedOverTheStoredOne() {
        val email = StubUser(server).email
        // Inside withMissingApi the profile load fails, as the error shown below confirms; Save
        // must stay disabled so the empty form can't replace the stored profile.
        withMissingApi {
            signIn(email)
            openTab("Settings")
            waitForText("Couldn't load the company profile.")
            rule.onNode(hasText("Save company profile") and hasClickAction()).assertIsNotEnabled()
        }
    }

    @Test
    fun onlyStaffSeeAdminAndSignOutReturnsToLogin() {
        val email = signUp()
        openTab("Settings")
        waitForText(email)
        // A customer who signed up normally gets no admin entry.
        assertTrue(rule.onAllNodesWithText("Open admin").fetchSemanticsNodes().isEmpty())
        click("Sign out")
        // Signing out lands back on the login screen, where Create an account shows.
        waitForText("Create an account")

        signInAsStaff()
        openTab("Settings")
        waitForText(STAFF_EMAIL)
        waitForText("Open admin")
    }

    /** The company form takes input once the profile has loaded. */
    private fun openSettings() {
        openTab("Settings")
        // Typing must wait until Company name is enabled, which happens once the profile has
        // loaded.
        rule.waitUntil(10_000) {
            rule.onAllNodes(hasText("Company name") and isEnabled()).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /** Answers the system picker with [bytes] served as a content URI. */
    private fun pickLogo(bytes: ByteArray) {
        val uri = Uri.parse("content://permitly.test/logo.png")
        shadowOf(ApplicationProvider.getApplicationContext<Application>().contentResolver)
            .registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        click("Choose logo")
        val activity = shadowOf(rule.activity)
        // The picker's intent is taken from the shadow and answered with RESULT_OK and the Uri, as
        // the system picker would.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitForText("Remove")
    }

    private fun png(): ByteArray =
        ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()

    /** A fresh start of the app: the old activity is gone and the new one loads everything again. */
    private fun relaunch() {
        (relaunched ?: rule.activityRule.scenario).close()
        relaunched = ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Null until the first relaunch.
     */
    private var relaunched: ActivityScenario<MainActivity>? = null

    private companion object {
        /**
         * 1024 × 1024 bytes, the 1 MB limit.
         */
        const val MAX_LOGO_BYTES = 1_048_576
    }
}

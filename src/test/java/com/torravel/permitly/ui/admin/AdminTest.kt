/*
 * Drives the admin screens as staff through the UI, while the customer side goes over raw OkHttp
 * calls to server.baseUrl. call returns status and body; customer signs up and returns the access
 * token; claim uploads a payment claim; permitCalc reports only the status of a fixed calculation.
 * Effects are then checked through those status codes and the returned JSON. inCard scopes a label
 * to the card that also shows a given email or message, because many cards share labels such as
 * "Lock". Each test works with fresh emails from newEmail.
 */
package com.torravel.permitly.ui.admin

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import com.torravel.permitly.AppTest
import com.torravel.permitly.core.auth.TokenStore
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import java.time.temporal.ChronoUnit
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Admin as staff run it; the customers' side (sign-up, claims, calculations) goes over HTTP. */
class AdminTest : AppTest() {
    private val http = OkHttpClient()

    /**
     * Paths are appended to baseUrl as they stand, without a leading slash. The Authorization
     * header is added only for a non-null token, and use closes the response once the body is
     * read.
     */
    private fun call(method: String, path: String, token: String?, body: RequestBody? = null): Pair<Int, String> {
        val request = Request.Builder().url(server.baseUrl + path).method(method, body)
        token?.let { request.header("Authorization", "Bearer $it") }
        return http.newCall(request.build()).execute().use { it.code to it.body!!.string() }
    }

    private fun jsonBody(json: String) = json.toRequestBody("application/json".toMediaType())

    private fun customer(email: String): String =
        JSONObject(call("POST", "auth/signup", null, jsonBody("""{"email":"$email","password":"$PASSWORD"}""")).second)
            .getString("accessToken")

    /** Submits a Monthly claim with a PNG receipt as the customer behind [token]. */
    private fun claim(token: String, txnId: String) {
        // A 4×4 RGB image encoded as PNG gives the receipt part a real image body.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("plan", "month").addFormDataPart("method", "PAYONEER").addFormDataPart("txnId", txnId)
            .addFormDataPart("receipt", "receipt.png", png.toByteArray().toRequestBody("image/png".toMediaType()))
            .build()
        // Requiring 200 here makes a refused claim fail the test at once, rather than later in the
        // admin list.
        assertEquals(200, call("POST", "payments", token, form).first)
    }

    /**
     * The tests below expect this call to return 200 when allowed, 402 once the five free
     * calculations are used up, and 403 for a locked account.
     */
    private fun permitCalc(token: String) = call("POST", "permit-calc", token, jsonBody(
        """{"stops":[{"lat":32.78,"lon":-96.8},{"lat":29.76,"lon":-95.37}],"states":["TX"],"miles":290,"hours":5,
           "dimensions":{"len":60,"wid":10,"hgt":14,"ovf":0,"ovr":0,"wgt":90000,"axl":5,"ltype":"OTHER"}}""")).first

    /** Waits for the node showing [text] in the same card as the text [anchor]. */
    private fun inCard(text: String, anchor: String, substring: Boolean = false): SemanticsNodeInteraction {
        // hasAnySibling matches only nodes that share a parent with the anchor text, so the anchor
        // must sit directly beside the target in the card's layout.
        val matcher = hasText(text, substring) and hasAnySibling(hasText(anchor))
        // The check waits rather than asserting at once, because admin lists fill in after network
        // calls.
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        return rule.onNode(matcher)
    }

    private fun openAdmin() {
        signInAsStaff()
        openTab("Settings")
        click("Open admin")
    }

    @Test
    fun approvedClaimLiftsTheFreeLimitAndARejectedOneCarriesTheNote() {
        val approved = newEmail()
        val approvedToken = customer(approved).also { claim(it, "TXN-A") }
        val rejected = newEmail()
        val rejectedToken = customer(rejected).also { claim(it, "TXN-R") }
        openAdmin()

        // The claim is opened by its customer's email. Approve is pressed only once the screenshot
        // has loaded.
        click(approved)
        rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription("Payment screenshot")).fetchSemanticsNodes().isNotEmpty() }
        click("Approve")
        waitForText("Approved — plan activated")
        // Six successful calculations are one more than the free trial allows (the trial test gets
        // 402 on the sixth), so they show that the plan is active.
        repeat(6) { assertEquals(200, permitCalc(approvedToken)) }

        click(rejected)
        type("Note (required to reject)", "No such transfer")
        click("Reject")
        waitForText("Rejected — customer notified")
        // The rejected customer reads their own payments; index 0 is their single claim.
        val payment = JSONObject(call("GET", "payments", rejectedToken).second).getJSONArray("payments").getJSONObject(0)
        assertEquals("REJECTED", payment.getString("status"))
        assertEquals("No such transfer", payment.getString("note"))
    }

    @Test
    fun customerIsActivatedForATierThenLocked() {
        val email = newEmail()
        val token = customer(email)
        openAdmin()
        click("Customers")
        inCard("TRIAL · free used 0 · quotes 0", email)
        inCard("Tier: 30d ▾", email).performClick()
        click("Activate 1 Year")
        // substring is used because the expiry date that follows varies from run to run.
        inCard("ACTIVE · free used 0 · quotes 0 · expires ", email, substring = true)
        inCard("Lock", email).performClick()
        inCard("SUSPENDED", email, substring = true)
        inCard("Unlock", email)
        // A locked customer's calculations are refused with 403.
        assertEquals(403, permitCalc(token))
    }

    @Test
    fun trialIsResetThenForcedActiveThenExtendedForATier() {
        val email = newEmail()
        val token = customer(email)
        // The five free calculations succeed, and the sixth gets 402.
        repeat(5) { assertEquals(200, permitCalc(token)) }
        assertEquals(402, permitCalc(token))
        openAdmin()
        click("Customers")
        inCard("Reset trial", email).performClick()
        inCard("TRIAL · free used 0 · quotes 0", email)
        // This calculation after the reset is why the counts below read "free used 1".
        assertEquals(200, permitCalc(token))

        inCard("Force Active", email).performClick()
        inCard("ACTIVE · free used 1 · quotes 0", email)
        inCard("Tier: 30d ▾", email).performClick()
        click("1 Year")
        inCard("Activate 30d", email).performClick()
        // Instant.toString is ISO-8601 in UTC, so take(10) gives the yyyy-MM-dd date one year from
        // now.
        val expiry = Instant.now().plus(365, ChronoUnit.DAYS).toString().take(10)
        inCard("ACTIVE · free used 1 · quotes 0 · expires $expiry", email)
    }

    @Test
    fun feedbackMarkedReviewedStaysReviewedAfterARefresh() {
        val message = "Reviewed after refresh ${newEmail()}"
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("category", "BUG").addFormDataPart("message", message).build()
        // Feedback is posted with no token at all.
        assertEquals(200, call("POST", "feedback", null, form).first)
        openAdmin()
        click("Feedback")
        inCard("Mark reviewed", message).performClick()
        inCard("Mark unread", message)

        // Moving to another tab and back makes the list load again, so "Mark unread" must come
        // from the server's stored state. "Payments" is matched as a substring, so extra text
        // after it on the tab still matches.
        click("Payments", substring = true)
        click("All")
        click("Feedback")
        inCard("Mark unread", message)
    }

    @Test
    fun customerHasNoAdminEntryAndTheServerRefusesIt() {
        signUp()
        openTab("Settings")
        waitForText("Send feedback to team")
        // A customer sees no admin entry, and the server refuses the customer's own stored token
        // with 403.
        assertTrue(rule.onAllNodes(hasText("Open admin")).fetchSemanticsNodes().isEmpty())
        assertEquals(403, call("GET", "admin/payments", TokenStore(rule.activity).currentAccessToken()).first)
    }
}

/*
 * Tests the Upgrade screen's payment claim. A valid claim with a screenshot appears under My
 * payments as waiting for review. A bad transaction ID, an oversized screenshot or a missing one
 * are refused in the app, before any request. startClaim signs up and fills in the plan, method
 * and ID. attachReceipt answers the picker with bytes registered on the content resolver.
 * paymentPosts counts payment POSTs in the server's request log.
 */
package com.torravel.permitly.ui.upgrade

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import com.torravel.permitly.AppTest
import java.io.ByteArrayInputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Upgrade against the stand-in; ipapi.co can't be reached here, so pricing is the default region's (INTL). */
class UpgradeTest : AppTest() {
    private val receipt = Uri.parse("content://com.torravel.permitly.test/receipt.png")

    /** A new customer opens Upgrade, picks a plan and the method, and types [txnId]. */
    private fun startClaim(txnId: String) {
        signUp()
        openTab("Upgrade")
        click("Monthly")
        scrollTo("Payoneer")
        click("Payoneer")
        scrollTo("Transaction ID")
        type("Transaction ID", txnId)
    }

    private fun submit() {
        scrollTo("Submit payment")
        click("Submit payment")
    }

    /** Waits until the screen's list holds [text], and scrolls it into view. */
    private fun scrollTo(text: String) = rule.waitUntil(10_000) {
        // The node with a scroll-to-index action is the screen's lazy list.
        runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    /** Answers the screenshot picker with [bytes], served by Robolectric's content resolver. */
    private fun attachReceipt(bytes: ByteArray) {
        shadowOf(rule.activity.contentResolver).registerInputStreamSupplier(receipt) { ByteArrayInputStream(bytes) }
        scrollTo("Choose payment screenshot")
        click("Choose payment screenshot")
        val activity = shadowOf(rule.activity)
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(receipt))
    }

    /**
     * The trailing space counts only requests to exactly this path, not longer paths that start
     * with it.
     */
    private fun paymentPosts() = server.log.count { it.startsWith("POST /api/payments ") }

    @Test
    fun claimWithReceiptShowsUnderMyPaymentsAsPending() {
        startClaim("TXN-123456")
        attachReceipt(Base64.decode(PNG, Base64.DEFAULT))
        waitForText("Screenshot attached — tap to change")
        submit()
        scrollTo("My payments")
        scrollTo("Waiting for review")
        rule.onNodeWithText("Payoneer · TXN-123456").assertExists()
    }

    @Test
    fun refusedClaimsSendNothing() {
        // Counted first, so only posts made during this test are compared.
        val posts = paymentPosts()
        startClaim("ab 12")
        // 4 × 1024 × 1024 + 1 bytes is the smallest size over the 4 MB limit.
        attachReceipt(ByteArray(4 * 1024 * 1024 + 1))
        waitForText("The screenshot must be under 4 MB.")
        submit()
        waitForText("Enter the transaction ID: 6 to 40 letters, digits or dashes.")
        type("Transaction ID", "TXN-123456")
        submit()
        // The oversized screenshot was not kept, so once the ID is fixed the missing-screenshot
        // error shows.
        waitForText("Attach a screenshot of your payment.")
        // No new payment POST reached the server.
        assertEquals(posts, paymentPosts())
    }

    private companion object {
        // A 1×1 PNG.
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
    }
}

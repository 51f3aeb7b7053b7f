/*
 * Checks the dashboard's usage stats, recent quotes, empty state and error banner. StubUser seeds
 * calculations and saved quotes on the server before the app signs in, so the numbers on screen
 * come from the server. withMissingApi lets sign-in succeed while the dashboard's API calls fail.
 */
package com.torravel.permitly.ui.dashboard

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import com.torravel.permitly.AppTest
import com.torravel.permitly.ui.quotes.StubUser
import org.junit.Test

class DashboardTest : AppTest() {
    @Test
    fun freeUserSeesUsageStatsAndRecentQuotesAndOpensThem() {
        // Two calculations and three saved quotes lead to the "2 / 5 free" and "3 in the last 30
        // days" texts below.
        val user = StubUser(server).apply {
            repeat(2) { calculate() }
            listOf("Alpha haul", "Bravo haul", "Charlie haul").forEach(::savePermitQuote)
        }
        signIn(user.email)
        openTab("Dashboard")
        waitForText("3 in the last 30 days")
        // The dashboard's scrollable list is found once and reused. Each target is scrolled into
        // view before it is matched or clicked.
        val list = rule.onNode(hasScrollToNodeAction())
        list.performScrollToNode(hasText("2 / 5 free"))
        click("Upgrade for unlimited")
        // Tapping upgrade must switch the selected tab to Upgrade.
        rule.onNode(hasText("Upgrade") and hasClickAction()).assertIsSelected()

        openTab("Dashboard")
        waitForText("3 in the last 30 days")
        // Each saved quote name must be reachable in the list before one of them is opened.
        listOf("Charlie haul", "Bravo haul", "Alpha haul").forEach { list.performScrollToNode(hasText(it)) }
        click("Alpha haul")
        waitForText("View PDF")
    }

    @Test
    fun newUserGoesFromTheEmptyListToTheCalculator() {
        signUp()
        openTab("Dashboard")
        waitForText("No saved quotes yet.")
        click("New calculation")
        rule.onNode(hasText("Calculator") and hasClickAction()).assertIsSelected()
    }

    @Test
    fun serverErrorShowsTheBanner() {
        val email = StubUser(server).email
        // Sign-in works, but the dashboard's calls get 404s, which must show the banner.
        withMissingApi {
            signIn(email)
            openTab("Dashboard")
            waitForText("Couldn't load your dashboard.")
        }
    }
}

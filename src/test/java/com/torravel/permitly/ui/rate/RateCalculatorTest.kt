package com.torravel.permitly.ui.rate

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import com.torravel.permitly.AppTest
import org.junit.Test

/**
 * The rate calculator run from the Calculator tab against the stand-in: Dallas → Houston is
 * 269.8 road miles there, and Heavy Haul (the default load type) pays $6.25 a mile.
 */
class RateCalculatorTest : AppTest() {

    /** Scrolls the calculator's list until [text] is on screen, waiting for it to arrive. */
    private fun show(text: String) = rule.waitUntil(10_000) {
        runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess
    }

    private fun openRateCalculator() {
        signUp()
        openTab("Calculator")
        click("Rate calculator")
    }

    private fun pickStops() {
        show("Origin")
        type("Origin", "Dallas")
        click("Dallas, TX")
        show("Destination")
        type("Destination", "Houston")
        click("Houston, TX")
    }

    private fun calculate() {
        show("Calculate rate")
        click("Calculate rate")
    }

    @Test
    fun calculatesOverridesAndSavesAsQuote() {
        openRateCalculator()
        pickStops()
        show("Dispatch Fee %")
        type("Dispatch Fee %", "10")
        calculate()
        listOf("$6.25", "$1,686", "−$169", "$1,518", "−$180", "$1,338").forEach(::show)

        show("RPM Override")
        type("RPM Override", "5")
        calculate()
        listOf("$5.00", "$1,349", "−$135", "$1,214", "$1,034").forEach(::show)

        show("Save as quote")
        click("Save as quote")
        click("Save")
        show("Open saved quote")
        openTab("Quotes")
        waitForText("Dallas → Houston · rate", substring = true)
    }

    @Test
    fun refusesUnpickedStopsAndAFeeThatIsNotANumber() {
        openRateCalculator()
        calculate()
        waitForText("Pick an origin and destination from the search results first.")

        pickStops()
        show("Dispatch Fee %")
        type("Dispatch Fee %", "ten")
        calculate()
        waitForText("Dispatch fee must be a number between 1 and 25.")
    }
}

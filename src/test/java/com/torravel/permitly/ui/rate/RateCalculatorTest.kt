package com.torravel.permitly.ui.rate

import com.torravel.permitly.AppTest
import org.junit.Test

/**
 * The rate calculator run from the Calculator tab against the stand-in: Dallas → Houston is
 * 269.8 road miles there, and Heavy Haul (the default load type) pays $6.25 a mile.
 */
class RateCalculatorTest : AppTest() {

    private fun openRateCalculator() {
        signUp()
        openTab("Calculator")
        click("Rate calculator")
    }

    private fun pickStops() {
        type("Origin", "Dallas")
        click("Dallas, TX")
        type("Destination", "Houston")
        click("Houston, TX")
    }

    @Test
    fun calculatesOverridesAndSavesAsQuote() {
        openRateCalculator()
        pickStops()
        type("Dispatch Fee %", "10")
        click("Calculate rate")
        listOf("$6.25", "$1,686", "−$169", "$1,518", "−$180", "$1,338").forEach { waitForText(it) }

        type("RPM Override", "5")
        click("Calculate rate")
        listOf("$5.00", "$1,349", "−$135", "$1,214", "$1,034").forEach { waitForText(it) }

        click("Save as quote")
        click("Save")
        waitForText("Open saved quote")
        openTab("Quotes")
        waitForText("Dallas → Houston · rate", substring = true)
    }

    @Test
    fun refusesUnpickedStopsAndAFeeThatIsNotANumber() {
        openRateCalculator()
        click("Calculate rate")
        waitForText("Pick an origin and destination from the search results first.")

        pickStops()
        type("Dispatch Fee %", "ten")
        click("Calculate rate")
        waitForText("Dispatch fee must be a number between 1 and 25.")
    }
}

/*
 * Exercises the permit calculator's scrolling form and results list, plus direct checks of state
 * detection, route thinning, dimension parsing and feet–inch conversion. The UI helpers build on
 * each other. scrollTo retries scrolling the first scrollable node until the wanted text exists.
 * field waits for the form to reach Gross weight before indexing the editable nodes.
 * calculateDallasToDenver signs up, picks both stops from search results, optionally sets the
 * width and waits for the results. Results come over the network, so most steps go through
 * scrollTo's ten-second retry rather than a single scroll.
 */
package com.torravel.permitly.ui.permit

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.torravel.permitly.AppTest
import com.torravel.permitly.core.geo.detectStates
import com.torravel.permitly.core.network.dto.DimensionsDto
import com.torravel.permitly.core.units.FeetInches
import com.torravel.permitly.core.units.feetInchesToDecimal
import com.torravel.permitly.core.units.splitFeetInches
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PermitCalculatorTest : AppTest() {

    /** The calculator's list; the POI chip row scrolls too and comes after it. */
    private fun list() = rule.onAllNodes(hasScrollAction())[0]

    /** Scrolls the calculator's list until [text] shows in it (network results arrive later). */
    private fun scrollTo(text: String) = rule.waitUntil(10_000) {
        // performScrollToNode throws while no node matches; runCatching turns that into false, so
        // waitUntil tries again.
        runCatching { list().performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    /** Clicks the POI type chip [label] (the POI list rows carry the same label). */
    private fun toggle(label: String) {
        // Matching on selectable as well picks the chip, not the POI row that carries the same
        // text.
        list().performScrollToNode(hasText(label) and isSelectable())
        rule.onNode(hasText(label) and isSelectable()).performClick()
        rule.waitForIdle()
    }

    private fun pick(label: String, query: String, place: String) {
        scrollTo(label)
        type(label, query)
        click(place)
    }

    /** The editable fields in form order: origin, destination, length ft/in, width ft/in, ... */
    private fun field(index: Int) = scrollTo("Gross weight").let { rule.onAllNodes(hasSetTextAction())[index] }

    /** Clicks [text] in the calculator's list once it is scrolled into view. */
    private fun press(text: String) {
        scrollTo(text)
        click(text)
    }

    private fun calculate() = press("Calculate permits")

    private fun calculateDallasToDenver(widthFt: String? = null) {
        signUp()
        pick("Origin", "Dallas", "Dallas, TX")
        pick("Destination", "Denver", "Denver, CO")
        if (widthFt != null) {
            // Fields 4 and 5 are the width's feet and inches; inches are set to 0 so the width is
            // exactly widthFt, for example 12 ft 0 in.
            field(4).performTextReplacement(widthFt)
            field(5).performTextReplacement("0")
        }
        calculate()
        // The remaining-count line comes with the results, so reaching it means the calculation
        // has returned.
        scrollTo("free calculations remaining")
    }

    @Test
    fun wideLoadFromDallasToDenverShowsTheStatesCrossedWithFeesAndTotal() {
        calculateDallasToDenver(widthFt = "12")
        // Fees from stubs/data/states.tsv (oversize: the default 100 ft length and the width); the
        // total adds the stand-in's $35 service fee per permit: 130 + 4 × 35.
        listOf("TX — Texas", "OK — Oklahoma", "KS — Kansas", "CO — Colorado").forEach { scrollTo(it) }
        // $20.00 shows on two states' rows and $40.00 and $50.00 on one each: 20 + 20 + 40 + 50
        // makes the $130 in fees.
        rule.onAllNodesWithText("$20.00").assertCountEquals(2)
        listOf("$40.00", "$50.00").forEach { rule.onNodeWithText(it).assertExists() }
        scrollTo("Cost breakdown")
        scrollTo("$270")

        // Load type and annual go with the next calculation; the stand-in's annual fees are ten
        // times the single-trip ones.
        press("Heavy Haul")
        click("Crane / RGN")
        // The first toggleable node in the list is the annual switch this step turns on.
        list().performScrollToNode(isToggleable())
        rule.onNode(isToggleable()).performClick()
        calculate()
        scrollTo("$200.00 (annual)")
        // The chosen load type is still shown after recalculating.
        rule.onNodeWithText("Crane / RGN").assertExists()
    }

    @Test
    fun poiTypesToggleAndAWeighStationReportChangesItsStatus() {
        calculateDallasToDenver()
        val station = "OK Weigh Station US-287 (Dallas–Denver)"
        scrollTo(station)
        toggle("Weigh stations")
        // With weigh stations switched off, the station row is not in the list, so scrolling to it
        // fails.
        assertTrue(runCatching { list().performScrollToNode(hasText(station)) }.isFailure)
        toggle("Weigh stations")
        press(station)
        // The station's detail starts as open; reporting it closed must change the shown status.
        scrollTo("Reported open")
        press("Report closed")
        scrollTo("Reported closed")
    }

    @Test
    fun theResultIsSavedAsAQuoteThatOpens() {
        calculateDallasToDenver()
        press("Save as quote")
        click("Save")
        press("Open saved quote")
        waitForText("Dallas → Denver ·", substring = true)
        openTab("Quotes")
        waitForText("Dallas → Denver ·", substring = true)
    }

    @Test
    fun missingDestinationAndBadDimensionsShowTheirErrorsUntilCleared() {
        signUp()
        pick("Origin", "Dallas", "Dallas, TX")
        calculate()
        waitForText("Pick an origin and destination from the search results first.")
        pick("Destination", "Denver", "Denver, CO")
        // Field 8 is gross weight, whose cleared value is 80000; a non-number there stops the
        // calculation.
        field(8).performTextReplacement("lots")
        calculate()
        waitForText("Check your load dimensions — one of those fields isn't a valid number.")
        press("Clear dimensions")
        // Clearing dimensions restores the defaults rather than emptying the fields.
        field(8).assert(hasText("80000"))
        press("Clear route")
        // Clear route empties the origin, so calculating again asks for both stops once more.
        field(0).assert(hasText(""))
        calculate()
        waitForText("Pick an origin and destination from the search results first.")
    }

    @Test
    fun theSixthCalculationOfAFreeUserShowsTheUpgradeMessage() {
        calculateDallasToDenver()
        // calculateDallasToDenver made the first calculation; four more count the remaining number
        // down from 3 to 0, so the sixth is refused.
        for (left in 3 downTo 0) {
            calculate()
            scrollTo("$left free calculations remaining")
        }
        calculate()
        scrollTo("You've used your free calculations. Upgrade to keep going.")
    }

    @Test
    fun statesAreDetectedInRouteOrderOnce() {
        // [lon, lat]: Dallas, the Oklahoma panhandle, back into Texas, Denver, then a point at sea.
        val route = listOf(doubleArrayOf(-96.8, 32.8), doubleArrayOf(-101.0, 36.8), doubleArrayOf(-97.0, 31.0), doubleArrayOf(-104.99, 39.74), doubleArrayOf(-140.0, 30.0))
        // Going back into Texas adds no second TX, and the point at sea adds nothing; an empty
        // route gives an empty list.
        assertEquals(listOf("TX", "OK", "CO"), detectStates(route))
        assertEquals(emptyList<String>(), detectStates(emptyList()))
    }

    @Test
    fun routesAreThinnedKeepingBothEnds() {
        // Both null and empty input come back as null.
        assertNull(thinRoute(null))
        assertNull(thinRoute(emptyList()))
        val short = List(300) { listOf(it.toDouble(), 0.0) }
        // A 300-point route comes back with the same points.
        assertEquals(short, thinRoute(short))
        val long = List(1000) { listOf(it.toDouble(), 0.0) }
        val thinned = thinRoute(long)!!
        // A 1000-point route is cut to 251 points, keeping its first and last point.
        assertEquals(251, thinned.size)
        assertEquals(long.first(), thinned.first())
        assertEquals(long.last(), thinned.last())
    }

    /**
     * Only the width and rear overhang are set; the rest of the expected DTO are the form's
     * defaults (100 ft long, 13.5 ft high, no front overhang, 80000 lbs, 5 axles), and the load
     * type is passed through.
     */
    @Test
    fun dimensionsReachTheWireOnlyWhenEveryFieldParses() {
        assertEquals(
            DimensionsDto(100.0, 12.5, 13.5, 0.0, 2.0, 80000.0, 5, "crane"),
            DimensionsUi(widthFt = "12.5", overhangRearFt = "2").toDimensionsDto("crane"),
        )
        // A blank gross weight does not parse, so no DTO is built.
        assertNull(DimensionsUi(grossWeightLbs = "").toDimensionsDto("heavyhaul"))
        // Axles must be a whole number, so 5.5 also gives null.
        assertNull(DimensionsUi(totalAxles = "5.5").toDimensionsDto("heavyhaul"))
    }

    @Test
    fun feetAndInchesConvertBothWays() {
        assertEquals(FeetInches(8, 6), splitFeetInches(8.5))
        // 0.99 ft is 11.88 in, which rounds to a full 12 in and carries into 9 ft 0 in.
        assertEquals(FeetInches(9, 0), splitFeetInches(8.99))
        assertEquals(12.5, feetInchesToDecimal(12, 6), 1e-9)
        // 18 in converts to 1.5 ft, so inches over 12 are accepted.
        assertEquals(1.5, feetInchesToDecimal(0, 18), 1e-9)
        // Converting 13 ft 11 in to decimal and back gives the same feet and inches.
        assertEquals(FeetInches(13, 11), splitFeetInches(feetInchesToDecimal(13, 11)))
    }
}

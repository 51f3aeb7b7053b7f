package com.torravel.permitly.core.units

import kotlin.math.floor
import kotlin.math.roundToInt

/** A length as whole feet plus whole inches (0..11). */
data class FeetInches(val feet: Int, val inches: Int)

/** Splits decimal feet into whole feet and the remainder rounded to whole inches: 8.5 → 8 ft 6 in. */
fun splitFeetInches(decimalFeet: Double): FeetInches {
    var feet = floor(decimalFeet).toInt()
    var inches = ((decimalFeet - feet) * 12).roundToInt()
    // A remainder that rounds up to 12 inches carries into the feet: 8.99 → 9 ft 0 in.
    if (inches == 12) {
        feet += 1
        inches = 0
    }
    return FeetInches(feet, inches)
}

/** Feet plus inches as decimal feet; inches over 11 carry over: 0 ft 18 in → 1.5. */
fun feetInchesToDecimal(feet: Int, inches: Int): Double = feet + inches / 12.0

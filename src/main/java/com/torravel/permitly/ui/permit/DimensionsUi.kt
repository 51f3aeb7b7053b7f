/*
 * Keeps each load-dimension field as typed text with numeric defaults; it is parsed to numbers
 * only when calculating.
 */
package com.torravel.permitly.ui.permit

data class DimensionsUi(
    val lengthFt: String = "100",
    val widthFt: String = "8.5",
    val heightFt: String = "13.5",
    val overhangFrontFt: String = "0",
    val overhangRearFt: String = "0",
    val grossWeightLbs: String = "80000",
    val totalAxles: String = "5"
)

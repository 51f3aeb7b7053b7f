/*
 * Enumerates the two stop fields: origin and destination.
 */
package com.torravel.permitly.ui.permit

enum class StopField { ORIGIN, DESTINATION }

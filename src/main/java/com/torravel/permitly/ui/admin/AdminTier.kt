/*
 * One tier option: the lookup label, the display name and the day count, which is null when there
 * is no expiry.
 */
package com.torravel.permitly.ui.admin

data class AdminTier(val label: String, val name: String, val days: Int?)

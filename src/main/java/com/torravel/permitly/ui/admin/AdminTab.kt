/*
 * Names the three sections of the admin panel that AdminUiState.tab switches between.
 */
package com.torravel.permitly.ui.admin

enum class AdminTab { PAYMENTS, CUSTOMERS, FEEDBACK }

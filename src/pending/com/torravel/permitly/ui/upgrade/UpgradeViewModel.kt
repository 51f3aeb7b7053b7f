package com.torravel.permitly.ui.upgrade

import kotlin.text.Regex

// Largest receipt image accepted, in bytes (4 MB).
private const val MAX_RECEIPT_BYTES = 4 * 1024 * 1024

// Transaction id: 6 to 40 letters, digits or dashes.
private val TXN_ID_PATTERN = Regex("^[A-Za-z0-9-]{6,40}$")

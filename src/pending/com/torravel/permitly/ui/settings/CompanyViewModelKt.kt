package com.torravel.permitly.ui.settings

/** 1 MB cap on the logo size in bytes. */
private const val MAX_LOGO_BYTES = 1_048_576

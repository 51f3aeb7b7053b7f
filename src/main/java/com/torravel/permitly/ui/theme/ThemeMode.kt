package com.torravel.permitly.ui.theme

/**
 * User-selectable theme mode. Persisted via [ThemePrefsStore].
 */
enum class ThemeMode(val label: String) {
    /**
     * Stored by name, so renaming a constant resets saved choices to SYSTEM.
     */
    LIGHT("Light"),
    SYSTEM("System"),
    DARK("Dark");
}

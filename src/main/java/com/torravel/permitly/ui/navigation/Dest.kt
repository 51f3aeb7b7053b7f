/*
 * Defines the app's five top-level destinations, each with a display label and two icons. The
 * filled icon is stored in icon and the outlined icon in iconOff. Code that reads these entries
 * decides when each icon is shown.
 */
package com.torravel.permitly.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material.icons.outlined.Calculate as OutlinedCalculate
import androidx.compose.material.icons.outlined.Dashboard as OutlinedDashboard
import androidx.compose.material.icons.outlined.Description as OutlinedDescription
import androidx.compose.material.icons.outlined.Settings as OutlinedSettings
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Entries follow declaration order, so ordinal and entries run from CALCULATOR to SETTINGS.
 * Reordering them changes any ordering built from that sequence.
 */
enum class Dest(val label: String, val icon: ImageVector, val iconOff: ImageVector) {
    CALCULATOR("Calculator", Icons.Filled.Calculate, Icons.Outlined.OutlinedCalculate),
    DASHBOARD("Dashboard", Icons.Filled.Dashboard, Icons.Outlined.OutlinedDashboard),
    QUOTES("Quotes", Icons.Filled.Description, Icons.Outlined.OutlinedDescription),
    /**
     * This is the only entry whose outlined icon has a different name from its filled one: Star
     * and StarOutline.
     */
    UPGRADE("Upgrade", Icons.Filled.Star, Icons.Outlined.StarOutline),
    SETTINGS("Settings", Icons.Filled.Settings, Icons.Outlined.OutlinedSettings),
}

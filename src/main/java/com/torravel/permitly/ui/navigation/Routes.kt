/*
 * Route keys used both to register destinations and to navigate to them.
 */
package com.torravel.permitly.ui.navigation

internal object Routes {
    const val LOGIN = "login"
    const val HOME = "home"
}

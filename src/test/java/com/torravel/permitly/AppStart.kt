package com.torravel.permitly

import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Test

/**
 * The start command, `mvn -B test -Dtest=AppStart`: runs MainActivity against the backend
 * stand-in in stubs/ and prints what the first screen shows.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        waitForText("Sign in")
        println("Permitly is running against ${server.baseUrl}; the first screen shows:")
        println(rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }
}

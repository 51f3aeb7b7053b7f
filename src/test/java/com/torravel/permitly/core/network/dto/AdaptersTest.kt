/*
 * Decodes JSON through the Moshi instance from NetworkModule.provideMoshi. The tests pin down
 * three behaviours: absent keys take their Kotlin defaults, unknown keys are ignored, and an
 * explicit null for a defaulted field throws JsonDataException.
 */
package com.torravel.permitly.core.network.dto

import com.squareup.moshi.JsonDataException
import com.torravel.permitly.di.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The wire contract's default and error paths, through the committed adapters. */
class AdaptersTest {
    private val moshi = NetworkModule.provideMoshi()

    /**
     * reified lets T's class be passed to moshi.adapter. The !! is there because fromJson returns
     * a nullable value.
     */
    private inline fun <reified T> decode(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    @Test
    fun absentKeysTakeTheirDefaultsOnEveryDecode() {
        // The defaults constructor is looked up once and cached; the second decode takes the cache.
        repeat(2) {
            // For example, "{}" must yield the default freeLimit of 5, and an absent expiresAt
            // must stay null.
            assertEquals(5, decode<DashboardResponse>("{}").freeLimit)
            assertNull(decode<CustomerStatusDto>("""{"status":"TRIAL","trialCalcsUsed":2}""").expiresAt)
            val payment = decode<AdminPaymentDto>(
                """{"id":"p","email":"e","planName":"n","methodLabel":"m","amountLabel":"a","txnId":"t","status":"PENDING","createdAt":"c"}""",
            )
            assertFalse(payment.hasReceipt)
        }
    }

    @Test
    fun unknownNamesAreSkipped() {
        assertEquals("sent", decode<MessageResponse>("""{"extra":[1],"message":"sent"}""").message)
        assertEquals(true, decode<OkResponse>("""{"extra":{},"ok":true}""").ok)
        assertEquals("Ali", decode<NameNumberDto>("""{"x":1,"name":"Ali"}""").name)
    }

    /**
     * The test passes only if decoding throws JsonDataException.
     */
    @Test(expected = JsonDataException::class)
    fun explicitNullForADefaultedFieldIsRefused() {
        decode<OkResponse>("""{"ok":null}""")
    }
}

/*
 * Checks that ExpirationType maps to and from its server strings, both through fromServerValue and
 * through Gson, with unknown or null strings falling back to INF.
 */
package com.quavenor.core.data

import com.google.gson.Gson
import com.quavenor.core.data.model.ExpirationType
import org.junit.Assert.assertEquals
import org.junit.Test

class ExpirationTypeTest {
    @Test
    fun serverValuesMapBothWaysAndUnknownOnesAreInf() {
        assertEquals(ExpirationType.M5, ExpirationType.fromServerValue("5m"))
        assertEquals(ExpirationType.H1, ExpirationType.fromServerValue("1h"))
        // Any value not in the table, and null, gives INF rather than throwing.
        assertEquals(ExpirationType.INF, ExpirationType.fromServerValue("2d"))
        assertEquals(ExpirationType.INF, ExpirationType.fromServerValue(null))
        // M15's value is 900, fifteen minutes in seconds.
        assertEquals(900L, ExpirationType.M15.value)
        // Gson writes the server string, not the enum constant's name.
        assertEquals("\"30m\"", Gson().toJson(ExpirationType.M30))
        assertEquals(ExpirationType.M1, Gson().fromJson("\"1m\"", ExpirationType::class.java))
    }
}

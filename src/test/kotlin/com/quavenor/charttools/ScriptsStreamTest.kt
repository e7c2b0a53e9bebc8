/*
 * Checks that ScriptsStream.apply folds script events into a list: a saved script replaces the
 * entry with the same id or is appended, and a deletion drops its id.
 */
package com.quavenor.charttools

import com.quavenor.charttools.scripts.ScriptsIndicatorRepositoryImpl.ScriptEvent
import com.quavenor.charttools.scripts.ScriptsStream
import com.quavenor.core.microservices.techinstruments.response.Script
import org.junit.Assert.assertEquals
import org.junit.Test

class ScriptsStreamTest {

    @Test
    fun savedScriptsReplaceTheirOldVersionAndDeletedOnesGo() {
        var list = listOf(Script(1, "a"), Script(2, "b"))
        list = ScriptsStream.apply(list, ScriptEvent.ScriptSaved(Script(2, "b2")))
        list = ScriptsStream.apply(list, ScriptEvent.ScriptSaved(Script(3, "c")))
        list = ScriptsStream.apply(list, ScriptEvent.ScriptDeleted(1))
        // Start with a and b; b2 replaces b in place, c is appended, and deleting id 1 removes a,
        // leaving b2 then c.
        assertEquals(listOf("b2", "c"), list.map { it.name })
    }
}

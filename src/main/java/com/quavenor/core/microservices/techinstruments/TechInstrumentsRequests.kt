/*
 * Declares the user-script calls of the technical-instruments service and implements them in its
 * companion, which callers use as the default instance. Each call builds a named request on the
 * shared CoreServices request builder, adds its parameters and runs it as a Single.
 */
package com.quavenor.core.microservices.techinstruments

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.techinstruments.response.Script
import connection.CancelErrorHandler
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import localization.ApiLocale

/** The technical-instruments service's user scripts: save one (its texts in [ApiLocale]) or delete one. */
interface TechInstrumentsRequests {

    /**
     * Sends the script text with the locale's string form; the reply is parsed into a Script.
     */
    fun saveScript(script: String, language: ApiLocale): Single<Script>

    fun deleteScript(id: Long, language: ApiLocale): Single<Unit>

    /** The user's scripts. */
    fun getScripts(): Single<List<Script>>

    companion object : TechInstrumentsRequests {

        override fun saveScript(script: String, language: ApiLocale): Single<Script> =
            CoreServices.requests().create(Script::class.java, "save-script")
                .param(script, "script")
                .param(language.toString(), "locale")
                .exec()

        // Built with CancelErrorHandler instead of a result class, so the Single gives only Unit.
        override fun deleteScript(id: Long, language: ApiLocale): Single<Unit> =
            CoreServices.requests().create("delete-script", CancelErrorHandler)
                .param(id, "id")
                .param(language.toString(), "locale")
                .exec()

        // A TypeToken carries the generic List<Script> type, which a plain Class object cannot
        // express because of erasure.
        override fun getScripts(): Single<List<Script>> =
            CoreServices.requests().create<List<Script>>("get-scripts", object : TypeToken<List<Script>>() {}.type)
                .exec()
    }
}

package com.quavenor.core.localization

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.util.Translator
import io.reactivex.Completable

/** Loads the server's localisation texts (key to text) into [Translator]. */
object LocalizationLoader {

    private val textsType = object : TypeToken<Map<String, String>>() {}.type

    /** Asks the server for the texts and hands them to the translator; completes once they are in. */
    fun load(): Completable =
        CoreServices.busRequests()
            .create<Map<String, String>>("get-translations", textsType)
            .build()
            .doOnSuccess { Translator.load(it) }
            .ignoreElement()
}

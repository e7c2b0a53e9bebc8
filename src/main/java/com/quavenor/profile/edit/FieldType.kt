package com.quavenor.profile.edit

import com.quavenor.core.microservices.configuration.response.Country

/** The profile field an edit list sets (passed by name in the screen's arguments). */
enum class FieldType { COUNTRY, CITIZENSHIP }

/** A country as a country row shows it: its name followed by its first dialling code, if it has one. */
val Country.dialingName: String
    get() = phoneCodes.firstOrNull()?.let { "$name (+$it)" } ?: name

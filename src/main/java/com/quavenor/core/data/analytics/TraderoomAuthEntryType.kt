package com.quavenor.core.data.analytics

/** How the user entered the trade room: by signing up or by logging in. */
enum class TraderoomAuthEntryType { SIGNUP, LOGIN }

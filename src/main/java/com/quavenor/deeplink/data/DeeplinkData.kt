package com.quavenor.deeplink.data

/** A deep link that reached the app (its link as given). */
class DeeplinkData(val link: String)

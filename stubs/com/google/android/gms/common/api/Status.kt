package com.google.android.gms.common.api

/** Stand-in for Google Play services' request status (play-services-base is not served here). */
class Status(val statusCode: Int, val statusMessage: String?)

package com.quavenor.appsflyer.syncdata

import json.JsonKey

/**
 * Firebase ids and oaid are nullable and default to null; gaid defaults to an empty string
 * instead.
 */
public data class AppsflyerData(
    @JsonKey("user_id")              val userId: Long = -1,
    @JsonKey("bundle_id")            val bundleId: String = "",
    @JsonKey("app_version_name")     val appVersionName: String = "",
    @JsonKey("appsflyer_id")         val appsflyerId: String = "",
    @JsonKey("appsflyer_app_id")     val appsflyerAppId: String = "",
    @JsonKey("firebase_app_id")      val firebaseAppId: String? = null,
    @JsonKey("firebase_instance_id") val firebaseInstanceId: String? = null,
    @JsonKey("firebase_project_id")  val firebaseProjectId: String? = null,
    @JsonKey("oaid")                 val oaid: String? = null,
    @JsonKey("gaid")                 val gaid: String  = ""
) {
    companion object {
        /**
         * Here userId is -1, marking no user.
         */
        val EMPTY = AppsflyerData()
    }
}

/*
 * Holds app, AppsFlyer, Firebase and device identifiers under the JSON keys given by
 * SerializedName. Defaults mark missing values: userId is -1, most strings are empty, and the
 * Firebase fields and oaid are null.
 */
package com.quavenor.appsflyer.syncdata

import com.google.gson.annotations.SerializedName

public data class AppsflyerData(
    @SerializedName("user_id")              val userId: Long = -1,
    @SerializedName("bundle_id")            val bundleId: String = "",
    @SerializedName("app_version_name")     val appVersionName: String = "",
    @SerializedName("appsflyer_id")         val appsflyerId: String = "",
    @SerializedName("appsflyer_app_id")     val appsflyerAppId: String = "",
    @SerializedName("firebase_app_id")      val firebaseAppId: String? = null,
    @SerializedName("firebase_instance_id") val firebaseInstanceId: String? = null,
    @SerializedName("firebase_project_id")  val firebaseProjectId: String? = null,
    @SerializedName("oaid")                 val oaid: String? = null,
    @SerializedName("gaid")                 val gaid: String  = ""
) {
    companion object {
        /**
         * Built entirely from defaults, so it can stand for "no data" where a non-null value is
         * required.
         */
        val EMPTY = AppsflyerData()
    }
}

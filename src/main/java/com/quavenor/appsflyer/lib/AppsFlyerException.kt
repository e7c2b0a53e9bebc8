/*
 * Builds exceptions for conversion-data failures; each factory reads affId and affTrack from
 * Config.instance when it is called and appends them to the message.
 */
package com.quavenor.appsflyer.lib

import com.quavenor.config.Config

class AppsFlyerException(override val message: String) : Exception(message) {

    companion object {
        fun fail() =
            AppsFlyerException("ConversionData is null, aff: ${Config.instance.affId}, affTrack: ${Config.instance.affTrack}")

        fun timeout() =
            AppsFlyerException("ConversionData is not receive, aff: ${Config.instance.affId}, affTrack: ${Config.instance.affTrack}")

        /**
         * The caught exception becomes only text in the message, not a cause, and conversionData
         * prints as "null" when absent.
         */
        fun parsingError(ex: Exception, conversionData: Map<String, Any>?) =
            AppsFlyerException("ConversionData parsing error: $ex, data: $conversionData, aff: ${Config.instance.affId}, affTrack: ${Config.instance.affTrack}")
    }
}

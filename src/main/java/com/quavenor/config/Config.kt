package com.quavenor.config

/**
 * Build-time settings of the app: debug flag, application id, platform and the affiliate values
 * the installer passed. The Application sets [instance] at start; until then the release defaults
 * apply.
 */
class Config(
    @get:JvmName("debugFlag")
    val isDebug: Boolean = false,
    @get:JvmName("appIdValue")
    val appId: String = "com.quavenor",
    @get:JvmName("platformValue")
    val platform: Platform = Platform.ANDROID,
    val affId: String? = null,
    val affTrack: String? = null,
    val affModel: String? = null,
    private val portfolioRefresh: Boolean = true,
    /** Whether the app sends analytics (and turns on the Facebook SDK's app events). */
    val isAnalyticsEnabled: Boolean = true,
    private val regulated: Boolean = false,
) {
    val debug: Boolean get() = isDebug

    fun isDebug(): Boolean = isDebug

    fun getAppId(): String = appId

    fun platform(): Platform = platform

    fun getPlatform(): Platform = platform

    fun rtPortfolioRefresh(): Boolean = portfolioRefresh

    /** Whether this build is the regulated one. */
    fun isRegulated(): Boolean = regulated

    /** The build description: application id and whether it is a debug build. */
    fun buildInfo(): String = "$appId${if (isDebug) " (debug)" else ""}"

    companion object {
        @JvmStatic
        @get:JvmName("current")
        var instance: Config = Config()

        @JvmStatic
        fun getInstance(): Config = instance
    }
}

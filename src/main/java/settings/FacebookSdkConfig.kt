package settings

import com.facebook.FacebookSdk

/** Whether the Facebook SDK is set up in this app (it was initialised with the app's id). */
object FacebookSdkConfig {
    @JvmStatic
    val enabled: Boolean get() = FacebookSdk.isInitialized()
}

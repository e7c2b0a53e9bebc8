package ob

import android.app.Application
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.google.gson.Gson
import com.quavenor.config.Config
import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.connect.compat.BusEventFactory
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.util.Translator
import com.quavenor.core.manager.TimeManager

/**
 * The app's configuration and core services under the name older code reaches them by: the build
 * config, the server addresses, analytics, the bus and the application. Each points into the core
 * ([CoreServices]).
 */
object AppConfig {
    @JvmStatic fun config(): Config = Config.getInstance()
    @JvmStatic val config: Config get() = Config.getInstance()

    @JvmStatic fun instance(): ApiConfig = CoreServices.config()
    @JvmStatic fun hosts(): ApiConfig = CoreServices.config()
    @JvmStatic fun current(): ApiConfig = CoreServices.config()

    @JvmStatic fun analytics(): CoreAnalytics = CoreServices.analytics()

    @JvmStatic fun requests(): BusRequestFactory = CoreServices.requests()
    @JvmStatic fun requestFactory(): BusRequestFactory = CoreServices.requests()
    @JvmStatic fun events(): BusEventFactory = CoreServices.events()
    @JvmStatic fun eventSource(): BusEventFactory = CoreServices.events()

    @JvmStatic val context: Application get() = CoreServices.application()

    /** The session's client details. */
    @JvmStatic val session: Session = Session

    object Session {
        /** The client platform, as the server's links name it. */
        fun platform(): String = Config.getInstance().platform.name.lowercase()
    }

    /** The app's screen navigator. */
    @JvmStatic fun navigator(): com.quavenor.core.ui.navigation.IDialogRouter =
        com.quavenor.core.ui.navigation.NavigatorProvider.getNavigator()

    @JvmStatic fun jsonSerializer(): Gson = CoreServices.getGson()

    @JvmStatic fun getTimeProvider(): TimeManager = CoreServices.timeManager()

    @JvmStatic fun translate(key: String): String = Translator.translate(key)

    @JvmStatic fun getString(@StringRes resId: Int): String = CoreServices.getString(resId)

    @JvmStatic fun color(@ColorRes resId: Int): Int = CoreServices.getColor(resId)

    /** The signed-in account's balance setup ([com.quavenor.app.AccountManager]). */
    @JvmStatic fun account(): Any = com.quavenor.app.AccountManager

    /** Fails when the core has not been set up yet (Core.init). */
    @JvmStatic fun ensureInitialized() {
        check(Core.isInitialized) { "The core is not initialized" }
    }

    /** Makes sure the core (and its Gson) is set up before a result is parsed: [ensureInitialized]. */
    @JvmStatic fun prepare() = ensureInitialized()
}

package com.quavenor.core

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.IAuthManager

/** The core's analytics and the services the screens reach with it. */
object Analytics {
    @JvmStatic fun get(): CoreAnalytics = CoreServices.analytics()

    /** The colour of the resource [resId] in the app's theme. */
    @JvmStatic fun getColor(resId: Int): Int = CoreServices.getColor(resId)

    @JvmStatic fun getInstance(): CoreAnalytics = get()

    /** The server's feature toggles. */
    @JvmStatic fun features(): features.FeaturesProvider = CoreServices.features()

    @JvmStatic fun authManager(): IAuthManager = AuthManager

    /** The app's analytics, to track events with. */
    @JvmStatic fun tracker(): CoreAnalytics = get()

    /** The app component (the Application) a screen reaches its services through. */
    @JvmStatic fun component(): Any = CoreServices.getApplication()

    /** A screen's back button was pressed. */
    @JvmStatic fun onBack() = get().logEvent("back_pressed")

    /** Event names of the pro-trader benefits dialog. */
    object ProTraders {
        object Button {
            const val LEARN_MORE = "pro-traders-intro_learn-more"
            const val APPLY = "pro-traders-intro_apply"
        }
    }

    /** Shows [message] as a short toast ([duration] 1: a long one). */
    @JvmStatic fun showMessage(duration: Int, message: CharSequence) {
        Toast.makeText(CoreServices.appContext(), message, if (duration == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /** Shows [message] over [fragment]'s screen. */
    @JvmStatic fun showMessage(fragment: Fragment, message: LazyString) {
        val context: Context = fragment.context ?: return
        Toast.makeText(context, message.get(context), Toast.LENGTH_SHORT).show()
    }

    /** Shows string [res] over [fragment]'s screen ([duration] 1: a long toast). */
    @JvmStatic fun showFragmentMessage(fragment: Fragment, res: Int, duration: Int) {
        val context: Context = fragment.context ?: return
        Toast.makeText(context, res, if (duration == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /** The app's context. */
    @JvmStatic fun appContext(): Context = CoreServices.appContext()

    /** The bus's command builders. */
    @JvmStatic fun requestFactory(): com.quavenor.core.connect.compat.BusRequestFactory = CoreServices.requests()

    /** The app's string [res]. */
    @JvmStatic fun getString(res: Int): String = CoreServices.appContext().getString(res)

    /** The app's string [res] formatted with [args]. */
    @JvmStatic fun formatString(res: Int, vararg args: Any?): String = CoreServices.appContext().getString(res, *args)

    /** The navigator screens are opened with (the app's own). */
    @JvmStatic fun navigator(): Any = navigation.AppNavigator

    /** The navigator popups are opened with (the app's own). */
    @JvmStatic fun popupNavigator(): Any = navigation.AppNavigator

    /** The same as [showFragmentMessage]. */
    @JvmStatic fun showToast(fragment: Fragment, res: Int, duration: Int) = showFragmentMessage(fragment, res, duration)
}

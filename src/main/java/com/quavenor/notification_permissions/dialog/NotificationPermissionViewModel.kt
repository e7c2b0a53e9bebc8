/*
 * Backs the permission screen. On creation it sends a show event to analytics, then reads the
 * title and description from a remote feature's JSON params. It translates that text and exposes
 * it as Compose state. showRequest is the LiveData the fragment watches to launch the system
 * request, and the navigation channel carries router actions back to the fragment. Instances come
 * from the companion get, which wires dependencies from the Core singletons.
 */
package com.quavenor.notification_permissions.dialog

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.quavenor.core.Core
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Assert
import com.quavenor.core.util.Translator
import com.quavenor.notification_permissions.analytics.NotificationPermissionAnalyticsImpl
import features.FeaturesProvider
import navigation.LifecycleTracker
import navigation.NavigationChannel
import router.NotificationPermissionRouter
import router.NotificationPermissionRouterImpl
import viewmodel.BaseViewModel

class NotificationPermissionViewModel(
    val navigation: NavigationChannel<NotificationPermissionRouter>,
    val localization: Translator,
    val features: FeaturesProvider,
    val analytics: NotificationPermissionAnalyticsImpl
) : BaseViewModel(0),
    LifecycleTracker {
    companion object {
        /**
         * The factory ignores modelClass and always builds this type. Because the provider caches
         * per store, init runs once per fragment store rather than on each call.
         */
        fun get(f: Fragment): NotificationPermissionViewModel =
            ViewModelProvider(
                f.viewModelStore, object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return NotificationPermissionViewModel(
                            NavigationChannel(NotificationPermissionRouterImpl()),
                            Translator,
                            Core.instance.featureFlags,
                            NotificationPermissionAnalyticsImpl(Core.instance.analytics)
                        ) as T
                    }
                }
            ).get(NotificationPermissionViewModel::class.java)
    }

    /**
     * The fragment launches the permission request on any non-null value set here.
     */
    val showRequest = MutableLiveData<Unit>()
    val titleText: MutableState<String>
    val descriptionText: MutableState<String>

    /**
     * The analytics event is sent from init, so it fires once for each view model created, not for
     * each time the screen is drawn.
     */
    init {
        val params = JsonObject()
        params.addProperty("name", "request_pushes")
        analytics.analytics.createEvent(params, "notification_show").send()

        // The text is read once at creation, so later changes to the feature do not reach the
        // screen.
        titleText = readFeatureText { it.title }
        descriptionText = readFeatureText { it.message }
    }

    fun navigationActions(): LiveData<(IQFragment) -> Unit> = navigation.actions

    /**
     * Both navigation properties expose the same channel's actions.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = navigationActions()

    /**
     * The feature is looked up and parsed on every call, which here means twice.
     */
    private fun readFeatureText(function: (PushesRequestFeatureParams) -> String): MutableState<String> {
        val params = features.getFeature("show-pushes-request-notification")?.let {
            try {
                Core.instance.gson.fromJson<PushesRequestFeatureParams>(
                    it.params,
                    object : TypeToken<PushesRequestFeatureParams>() {}.type
                )
            } catch (expected: Throwable) {
                Assert.fail("Can't parse feature params. [name = ${it.name}, params=${it.params}]")
                null
            }
        }
        // A missing or unparsable feature, or a null translation, becomes an empty string. For
        // example, params with title "k" show translate("k").
        return mutableStateOf(params?.let { localization.translate(function(it)) ?: "" } ?: "")
    }
}

/*
 * Holds two-step verification state as a VerifyInfo in a behavior processor and exposes
 * background-scheduled streams of the whole info, its options and its token. verify sends a
 * request for a chosen method and, in its block, saves the method and publishes the updated info,
 * returning only completion.
 */
package com.quavenor.welcome.twostepauth

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.Core
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.manager.model.VerifyInfo
import com.quavenor.core.microservices.auth.AuthRequests
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.rx.IQBehaviorProcessor
import di.AppSchedulers
import io.reactivex.Completable

class VerifyAuthRepository(info: VerifyInfo) {

    class Provider : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            instance = null
        }

        class VerifyException(override val message: String) : RuntimeException(message)
    }

    companion object {
        /**
         * Process-wide instance; Provider sets it back to null when a lifecycle it observes
         * reaches onDestroy.
         */
        var instance: VerifyAuthRepository? = null
        val provider = Provider()
    }

    private val timeServer: TimeManager = Core.instance.timeServer

    private val prefs = Prefs

    private val authRequests: AuthRequests = AuthRequests

    private val infoProcessor = IQBehaviorProcessor.create(info)

    val stateStream = infoProcessor.I { it }.N(AppSchedulers.background)

    val optionsStream = infoProcessor.I { it.options }.N(AppSchedulers.background)

    val resultStream = infoProcessor.I { it.token }.N(AppSchedulers.background)

    fun getFirstInfo() = infoProcessor.firstOrError()

    fun verify(info: VerifyInfo, method: VerifyMethod): Completable {
        val type = info.options.typeOf(method)
        val available = info.token

        return authRequests.verify(type, available, method)
            .d {
                prefs.saveVerifyMethod(method)
                // The pushed value is a copy of the info argument, not of the processor's current
                // value, so streams see whatever info the caller passed with only the method
                // replaced.
                infoProcessor.onNext(info.copy(method = method))
            }
            .ignoreElement()
    }
}

package com.quavenor.app

import com.google.common.eventbus.EventBus
import com.quavenor.hor.app.IQHorApplication

/**
 * The manifest's Application. `CoreServices.getApplication()` is cast to it; its statics hold the
 * app-wide event bus that `@Subscribe` handlers listen on.
 */
class IQApp : IQHorApplication() {

    companion object {
        private val eventBus = EventBus("iqapp")

        /** The app-wide bus: chart and socket events are posted here and reach `@Subscribe` methods. */
        @JvmStatic
        fun bus(): EventBus = eventBus
    }
}

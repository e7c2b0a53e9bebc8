/*
 * Lazily created shared holder of a concurrent cache with keys and values of any type, plus a
 * manager contact info that starts null.
 */
package com.quavenor.hor.managers

import javax.inject.Singleton
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfo
import java.util.concurrent.ConcurrentHashMap

@Singleton
class DataManager {

    val cache = ConcurrentHashMap<Any, Any>()

    var contactInfo: ManagerContactInfo? = null

    companion object {

        private val lazyInstance = lazy { DataManager() }

        fun instance(): DataManager = lazyInstance.value
    }
}

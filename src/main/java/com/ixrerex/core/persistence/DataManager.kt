/*
 * Keeps one model per class in a concurrent map; putting the same class again replaces the earlier
 * model.
 */
package com.ixrerex.core.persistence

import com.ixrerex.core.model.StaticModel
import java.util.concurrent.ConcurrentHashMap

/**
 * The session's models, one per class.
 */
class DataManager {
    private val models = ConcurrentHashMap<Class<*>, StaticModel>()

    /**
     * Null when nothing is stored under the class.
     */
    fun <T : StaticModel> get(modelClass: Class<T>): T? = modelClass.cast(models[modelClass])

    fun <T : StaticModel> put(modelClass: Class<T>, model: T) {
        models[modelClass] = model
    }

    fun remove(modelClass: Class<*>) {
        models.remove(modelClass)
    }

    fun clear() = models.clear()
}

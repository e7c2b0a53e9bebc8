/*
 * Holds the reset signal and the lazily created active setting stream cache.
 */
package com.quavenor.core.data.repository

import com.quavenor.core.rx.IQBehaviorProcessor

object BinaryOptionsRepository {

    val resetProcessor: IQBehaviorProcessor<Unit> = IQBehaviorProcessor.create(Unit)

    val activeSettingStreamCache by lazy(ActiveSettingStreamCacheFactory())
}

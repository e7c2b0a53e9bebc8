package com.quavenor.core.data.repository

import com.quavenor.core.rx.RxProcessor

object BinaryOptionsRepository {

    /**
     * Each emission here is combined with the account to restart the active settings stream.
     */
    val resetProcessor: RxProcessor<Unit> = RxProcessor.create(Unit)

    val activeSettingStreamCache by lazy(ActiveSettingStreamCacheFactory())
}

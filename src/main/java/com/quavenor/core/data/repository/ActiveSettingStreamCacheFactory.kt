/*
 * Builds the resettable cache for active setting data, fed by ActiveSettingStreamFactory. The
 * reset trigger pairs each account emission with the latest signal from
 * BinaryOptionsRepository.resetProcessor. This matches the Pair<Account, Unit> that the stream
 * factory takes, and the account's userGroupId is used as the key.
 */
package com.quavenor.core.data.repository

import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.binaryoptions.response.BinaryOptionsData.ActiveSettingData
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.cache.StreamCache
import com.quavenor.core.stream.StreamCaches
import io.reactivex.rxkotlin.Flowables

internal class ActiveSettingStreamCacheFactory : () -> StreamCache<ActiveSettingData> {

    override fun invoke(): StreamCache<ActiveSettingData> {
        return StreamCaches.createResettable(
            tag = "Binary Asset",
            streamFactory = ActiveSettingStreamFactory,
            resetTrigger = Flowables.combineLatest(
                AuthManager.observeAccount(),
                BinaryOptionsRepository.resetProcessor.observeOn(RxSchedulers.bg)
            ),
            keySelector = { (account, _) -> account.userGroupId }
        )
    }
}

/*
 * Produces the active setting stream for one account. It loads the initialization data once, then
 * applies batched commission changes for binary and turbo instruments in the account's user group.
 * Each source yields a mutator, and scan folds these over an empty seed to give successive states.
 */
package com.quavenor.core.data.repository

import com.quavenor.app.AppServices
import com.quavenor.core.Account
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.BinaryOptionsData
import com.quavenor.core.microservices.binaryoptions.response.BinaryOptionsData.ActiveSettingData
import com.quavenor.core.microservices.risks.response.commission.CommissionsChanged
import com.quavenor.core.rx.RxMutators
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

internal object ActiveSettingStreamFactory : (Pair<Account, Unit>) -> Flowable<ActiveSettingData> {

    /**
     * Only the account half of the pair is used.
     */
    override fun invoke(triple: Pair<Account, Unit>): Flowable<ActiveSettingData> {
        val account = triple.first

        val request = AppServices.requests()
            .get("get-initialization-data", ActiveSettingData::class.java)
            .version("3.0")
            .build()
            .toFlowable()

        // the loaded data becomes the first mutator of the scanned stream
        val initializationData = RxMutators.toSetter(request)

        val binaryType = InstrumentType.BINARY_INSTRUMENT
        val binaryUserGroupId = account.userGroupId
        // The events are filtered by instrument type and user group on the client, as well as
        // being passed as subscription params.
        val binaryChangedSource = AppServices.events()
            .subscribe("commission-changed", CommissionsChanged::class.java)
            .filter { it.instrumentType == binaryType && it.userGroupId == binaryUserGroupId }
            .version("1.0")
            .param("instrument_type", binaryType)
            .param("user_group_id", binaryUserGroupId)
            .build()

        val turboType = InstrumentType.TURBO_INSTRUMENT
        val turboUserGroupId = account.userGroupId
        val turboChangedSource = AppServices.events()
            .subscribe("commission-changed", CommissionsChanged::class.java)
            .filter { it.instrumentType == turboType && it.userGroupId == turboUserGroupId }
            .version("1.0")
            .param("instrument_type", turboType)
            .param("user_group_id", turboUserGroupId)
            .build()

        // Events from both subscriptions are gathered into 250 ms windows, and empty windows are
        // dropped. Each batch becomes one mutator, so five events in one window cause a single
        // state update.
        val commissionChangedSource = Flowable.merge(binaryChangedSource, turboChangedSource)
            .buffer(250L, TimeUnit.MILLISECONDS)
            .filter { it.isNotEmpty() }
            .map { result -> ActiveSettingMutator(result) }

        // Because of concatWith, the loaded data's setter runs first, and commission mutators edit
        // the loaded maps rather than the seed. The filter removes the seed value that scan emits,
        // comparing by identity.
        return initializationData.concatWith(commissionChangedSource)
            .scan(BinaryOptionsData.EMPTY) { old, mutator -> mutator(old) }
            .filter { it !== BinaryOptionsData.EMPTY }
    }
}

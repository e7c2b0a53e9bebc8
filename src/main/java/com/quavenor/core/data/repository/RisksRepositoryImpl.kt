/*
 * Builds live streams of commission, overnight fee and custodial fee data for each instrument
 * type, scoped to the current account's user group, and serves them through the RiskRepo getters.
 * Each LiveStream is keyed by instrument type. Its factory turns an Account into a Flowable, which
 * SocketLiveStreams.createLiveStreamSupplier wraps together with the user-group and pending-change
 * signals from AuthManager. Commissions merge an initial request with socket updates, while each
 * fee stream comes from a single request. The getters send only the listed instrument types to a
 * stream and answer every other type with one empty map.
 */
package com.quavenor.core.data.repository

import com.quavenor.core.Account
import com.quavenor.core.CoreProvider
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.InstrumentType.*
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.SocketLiveStreams
import com.quavenor.core.manager.SocketManager
import com.quavenor.core.microservices.risks.RisksRequests
import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.core.microservices.risks.response.custodialfee.CustodialFee
import com.quavenor.core.microservices.risks.response.custodialfee.CustodialFeeData
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFee
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import com.quavenor.core.microservices.trading.TradingMicroService
import com.quavenor.core.rx.livestream.LiveStream
import com.quavenor.core.rx.toMutator
import com.quavenor.core.util.Optional
import io.reactivex.Flowable

class RisksRepositoryImpl(commissionRequests: RisksRequests) : RiskRepo {

    /**
     * Every emission of the merged flow is a function applied by scan to the accumulated list. For
     * example, with [A(activeId 1), B(activeId 2)], an update B' with activeId 2 gives [A, B'].
     * skip(1) drops the empty seed so subscribers never receive a premature empty map. In
     * associateBy, the later of two entries with the same activeId wins.
     */
    @JvmField
    val commissionsStreams = LiveStream<InstrumentType, Optional<Map<Int, Commission>>, Map<Int, Commission>> { instrumentType ->
        val streamFactory: (Account) -> Flowable<Map<Int, Commission>> = { account ->
            val staticRequest = commissionRequests.requestCommissions(account.userGroupId, instrumentType)
                .toFlowable()
                .toMutator()

            // Each socket update replaces the commission of the same asset in the accumulated list
            val itemMutator: (Commission) -> (List<Commission>) -> List<Commission> = { item ->
                { list -> list.filterNot { it.activeId == item.activeId } + item }
            }
            val socketRequest = commissionRequests.observeCommissionUpdates(account.userGroupId, instrumentType)
                .map(itemMutator)

            Flowable.merge(staticRequest, socketRequest)
                .scan(emptyList<Commission>()) { list, mutator -> mutator(list) }
                .skip(1)
                .map { list -> list.associateBy { it.activeId } }
        }
        SocketLiveStreams.createLiveStreamSupplier(SocketManager, "Commissions: $instrumentType", streamFactory, AuthManager.userGroupChanges(), AuthManager.pendingChanges, 48)
    }

    /**
     * Unlisted types, including the margin ones, get Flowable.just(emptyMap()), which emits once
     * and completes without making any request.
     */
    override fun getCommissions(instrumentType: InstrumentType): Flowable<Map<Int, Commission>> =
        when (instrumentType) {
            TURBO_INSTRUMENT,
            BINARY_INSTRUMENT,
            BLITZ_INSTRUMENT,
            DIGITAL_INSTRUMENT,
            FX_INSTRUMENT,
            FOREX_INSTRUMENT,
            CFD_INSTRUMENT,
            CRYPTO_INSTRUMENT -> commissionsStreams[instrumentType]
            else -> Flowable.just(emptyMap())
        }

    @JvmField
    val overnightFeeStreams = LiveStream<InstrumentType, Optional<Map<Pair<Int, Int>, OvernightFeeData>>, Map<Pair<Int, Int>, OvernightFeeData>> { instrumentType ->
        val streamFactory: (Account) -> Flowable<Map<Pair<Int, Int>, OvernightFeeData>> = { account ->
            val service = if (instrumentType.isMarginal()) TradingMicroService.fromInstrumentType(instrumentType) else null
            CoreProvider.requestManager().createRequest(OvernightFee::class.java, "get-overnight-fee").apply {
                microserviceName = service?.serviceName
                version = "1.0"
                addParam(account.userGroupId, "user_group_id")
                // Marginal requests identify the instrument through the chosen microservice, so
                // only non-marginal ones send the instrument_type parameter.
                if (!instrumentType.isMarginal()) {
                    addParam(instrumentType, "instrument_type")
                }
            }.exec().map<Map<Pair<Int, Int>, OvernightFeeData>> {
                // Keys pair activeId with leverage, so one asset at leverages 10 and 20 keeps two
                // entries. A repeated pair keeps the later fee.
                val map = mutableMapOf<Pair<Int, Int>, OvernightFeeData>()
                for (data in it.fees) {
                    map[Pair(data.activeId, data.leverage)] = data
                }
                map
            }.toFlowable()
        }
        SocketLiveStreams.createLiveStreamSupplier(SocketManager, "Overnight fee: $instrumentType", streamFactory, AuthManager.userGroupChanges(), AuthManager.pendingChanges, 48)
    }

    /**
     * Both plain and margin forex, CFD and crypto are served, because the factory picks the
     * request shape per type.
     */
    override fun getOvernightFees(instrumentType: InstrumentType): Flowable<Map<Pair<Int, Int>, OvernightFeeData>> =
        when (instrumentType) {
            FOREX_INSTRUMENT,
            CFD_INSTRUMENT,
            CRYPTO_INSTRUMENT,
            MARGIN_FOREX_INSTRUMENT,
            MARGIN_CFD_INSTRUMENT,
            MARGIN_CRYPTO_INSTRUMENT -> overnightFeeStreams[instrumentType]
            else -> Flowable.just(emptyMap())
        }

    @JvmField
    val custodialFeeStreams = LiveStream<InstrumentType, Optional<Map<Int, CustodialFeeData>>, Map<Int, CustodialFeeData>> { instrumentType ->
        val streamFactory: (Account) -> Flowable<Map<Int, CustodialFeeData>> = { account ->
            CoreProvider.requestManager().createRequest(CustodialFee::class.java, "get-custodial-fee").apply {
                addParam(account.userGroupId, "user_group_id")
                // Unlike the overnight fee request, this one sends getServerValue() rather than
                // the enum itself.
                addParam(instrumentType.getServerValue(), "instrument_type")
            }.exec().map { fee ->
                fee.fees.associateBy { it.activeId }
            }.toFlowable()
        }
        SocketLiveStreams.createLiveStreamSupplier(SocketManager, "Custodial fee: $instrumentType", streamFactory, AuthManager.userGroupChanges(), AuthManager.pendingChanges, 48)
    }

    override fun getCustodialFees(instrumentType: InstrumentType): Flowable<Map<Int, CustodialFeeData>> =
        when (instrumentType) {
            // Only crypto has custodial fees. Every other type emits a single empty map.
            CRYPTO_INSTRUMENT -> custodialFeeStreams[instrumentType]
            else -> Flowable.just(emptyMap())
        }

}

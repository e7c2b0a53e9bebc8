package com.quavenor.option_pending_orders.common.data.repository

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrder
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderDirection
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderResponse
import connection.AuthManager
import connection.SocketConnectionState
import domain.OptionPendingOrdersRepository
import features.FeaturesProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import remote.OptionPendingOrdersRequests
import java.math.BigDecimal

internal class OptionPendingOrdersRepositoryImpl(
    private val requests: OptionPendingOrdersRequests,
    private val featuresProvider: FeaturesProvider,
    private val authManager: AuthManager,
    private val balanceMediator: BalanceMediator,
    private val socketConnectionState: SocketConnectionState
) : OptionPendingOrdersRepository {
    private val liveStreamSupplier: RxLiveStreamSupplier<Pair<Long, InstrumentType>, List<OptionPendingOrder>> by lazy {
        RxLiveStreamSupplier(cache = true,
                getStateStream = { balanceMediator.balanceFlowable.firstOrError() },
                getInitStream = { (instrumentActiveId, instrumentType), balance ->
                    socketConnectionState.stateChanges
                            .filter { it == SocketConnectionState.State.CONNECTED }
                            .firstOrError()
                            .flatMapMaybe {
                                requests.getPendingOrders(
                                        instrumentActiveId,
                                        instrumentType,
                                        balance
                                )
                            }
                            .flatMapSingleElement { pendingOrders ->
                                Single.just(pendingOrders.map { it.pendingOrder })
                            }
                },
                getStreamByInitData = { (instrumentActiveId, instrumentType), balance ->
                    requests.stream(instrumentActiveId, instrumentType)
                },
                requestCommands = { (instrumentActiveId, instrumentType), balance, flow ->
                    requests.initCommand(
                            instrumentActiveId,
                            instrumentType,
                            balance,
                            flow
                    )
                },
                subscriptionCommands = { (instrumentActiveId, instrumentType), balance ->
                    requests.subscription(instrumentActiveId, instrumentType)
                })
    }

    override fun createOrder(
        assetId: Long,
        instrumentType: InstrumentType,
        pendingType: Int,
        direction: OptionPendingOrderDirection,
        amount: BigDecimal,
        minProfit: BigDecimal?,
        createdAtMs: Long,
        expirationSizeMs: Long,
        expireAtMs: Long
    ): Completable =
        Single.just(OptionPendingOrderResponse(OptionPendingOrder())).ignoreElement()

    override fun updateOrder(orderId: String, amount: BigDecimal, minProfit: BigDecimal?): Completable =
        Single.just(OptionPendingOrderResponse(OptionPendingOrder())).ignoreElement()

    override fun getPendingOrders(): Flowable<List<OptionPendingOrder>> {
        return liveStreamSupplier.get().map { it.getOrThrow() }
    }

    override fun cancelOrder(orderId: String): Completable =
        Single.just(OptionPendingOrderResponse(OptionPendingOrder())).ignoreElement()
}

package com.quavenor.bloc.trading

import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.sla.ClosePositionSource
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingMicroService
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.hor.Preferences
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import connection.CancelErrorHandler
import di.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Selling positions and changing their TP/SL. Margin positions are closed with "close-position" on
 * their trading microservice; options are sold with "sell-options". Each sell runs as a
 * [TradingTask] listed in [sellPositionTasks] until it ends.
 */
object TradingBloc {

    /** The user's "sell with confirmation" setting (the settings screen's purchase_sell_with_confirmation). */
    const val SELL_WITH_CONFIRMATION = "purchase_sell_with_confirmation"

    private val sellTasks = IQBehaviorProcessor.create<Map<String, TradingTask<Position>>>(emptyMap())

    /** The positions being sold, by id. */
    val sellPositionTasks: Flowable<Map<String, TradingTask<Position>>>
        get() = sellTasks.observeOn(AppSchedulers.compute)

    /** Whether selling a position of [instrumentType] must be confirmed first: the user's sell-with-confirmation setting. */
    fun requiresSellConfirmation(instrumentType: InstrumentType, pnl: Double): Boolean =
        Preferences[SELL_WITH_CONFIRMATION, false]

    /** Sells one position; a request failure fails the Completable. */
    fun sellPosition(position: Position): Completable = TradingTask.cancel(sellTasks, position, ::closeOrSell)

    /** Sells one position from the screen [source] names; a request failure fails the Completable. */
    fun sell(position: Position, source: ClosePositionSource): Completable = sellPosition(position)

    /** Sells the positions from the screen [source] names; each maps to its error message, "" when sold. */
    fun sell(positions: List<Position>, source: ClosePositionSource): Single<Map<Position, String>> =
        TradingTask.cancel(sellTasks, positions) { position ->
            closeOrSell(position).toSingleDefault("").onErrorReturn { it.message.orEmpty().ifEmpty { it.toString() } }
        }

    /** Sells the open positions with these ids (unknown ids are dropped); each maps to its error message, "" when sold. */
    fun sellByIds(ids: List<String>): Single<Map<Position, String>> =
        PortfolioManager.positions
            .map { positions -> positions.associateBy { it.id } }
            .firstOrError()
            .flatMap { byId ->
                TradingTask.cancel(sellTasks, ids.mapNotNull { byId[it] }) { position ->
                    closeOrSell(position).toSingleDefault("").onErrorReturn { it.message.orEmpty().ifEmpty { it.toString() } }
                }
            }

    /** Sets a margin position's take-profit and stop-loss levels. */
    fun changeTpsl(positionId: String, takeProfit: Double, stopLoss: Double): Single<Unit> =
        CoreServices.requests()
            .createRequest<Unit>("change-tpsl", CancelErrorHandler)
            .param(positionId.toLong(), "position_id")
            .param(takeProfit, "take_profit")
            .param(stopLoss, "stop_loss")
            .exec()

    private fun closeOrSell(position: Position): Completable {
        val type = position.instrumentType
        return if (type.isMarginal()) {
            CoreServices.requests()
                .createRequest<Unit>("close-position", CancelErrorHandler)
                .apply { microService = TradingMicroService.getMs(type).serviceName() }
                .param(position.id.toLong(), "position_id")
                .exec()
                .ignoreElement()
        } else {
            CoreServices.requests()
                .createRequest<Unit>("sell-options", CancelErrorHandler)
                .param(arrayOf(position.id.toLong()), "options_ids")
                .exec()
                .ignoreElement()
        }
    }
}

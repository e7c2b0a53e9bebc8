package com.quavenor.core.microservices.trading

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.order.OrderType
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult

import k6.a_2

import tradingservices.DigitalMicroService
import tradingservices.FxMicroService
import tradingservices.MarginCfdMicroService
import tradingservices.MarginCryptoMicroService
import tradingservices.MarginForexMicroService
import tradingservices.MultiMicroService

/**
 * Implementations may override any of these defaults, so each reports only the versions and paths
 * that differ.
 */
interface TradingMicroService {
    fun getOptionMs(): String
    fun getOptionVersion(): String = "1.0"
    fun getDealVersion(): String = "1.0"
    fun getPendingVersion(): String = "1.0"
    fun getOrdersMs(): String? = null
    fun getOrdersVersion(): String = "4.0"
    fun getPlaceOrderVersion(): String = "1.0"

    /**
     * Parses the response of a place-order request.
     */
    val placeOrderParser: (data: a_2) -> PlaceOrderResult
        get() = DEFAULT_PLACE_ORDER_PARSER

    /**
     * Get path to place an order for different instruments and order types.
     * Can be overridden by an individual instrument trading microservice.
     */
    fun getPlaceOrderPath(orderType: OrderType): String = "place-order-temp"

    /** Name of the command that places an order of this type (same as [getPlaceOrderPath]). */
    fun placeOrderCommand(orderType: OrderType): String = getPlaceOrderPath(orderType)

    /** The microservice the instrument's commands go to. */
    fun serviceName(): String = getOptionMs()

    /** Same as [serviceName]. */
    fun microserviceName(): String = serviceName()

    /** Version of the instrument's commands. */
    fun version(): String = getOptionVersion()

    /** The microservice that serves the instrument and underlying lists. */
    fun getInstrumentsMicroService(): String = serviceName()

    fun getUnderlyingVersion(): String = "1.0"

    fun getUnderlyingUpdateVersion(): String = "1.0"

    /**
     * One shared instance per implementation is created here, and every getMs call hands back that
     * same object.
     */
    companion object {
        /**
         * The order_id field is read from the response and kept in its text form as the order id.
         */
        private val DEFAULT_PLACE_ORDER_PARSER: (data: a_2) -> PlaceOrderResult = {
            PlaceOrderResult(orderId = it.get("order_id").toString())
        }

        private val DEFAULT_PLACE_ORDERS_PARSER: (data: a_2) -> List<PlaceOrderResult> = { json ->
            json.mapArray("orders") { messageBody ->
                PlaceOrderResult(orderId = messageBody.get("order_id").toString())
            }.orEmpty()
        }

        /* Microservice implementations */
        val DIGITAL_SERVICE = DigitalMicroService()
        val FX_SERVICE = FxMicroService()
        val MARGIN_FOREX_SERVICE = MarginForexMicroService()
        val MARGIN_CFD_SERVICE = MarginCfdMicroService()
        val MARGIN_CRYPTO_SERVICE = MarginCryptoMicroService()
        val MULTI_SERVICE = MultiMicroService()

        /**
         * Only the six listed instrument types are supported. Any other, UNKNOWN included, throws
         * IllegalArgumentException.
         */
        fun forInstrumentType(instrumentType: InstrumentType): TradingMicroService = getMs(instrumentType)

        fun getMs(instrumentType: InstrumentType): TradingMicroService {
            return when (instrumentType) {
                InstrumentType.DIGITAL_INSTRUMENT -> DIGITAL_SERVICE
                InstrumentType.FX_INSTRUMENT -> FX_SERVICE
                InstrumentType.MARGIN_FOREX_INSTRUMENT -> MARGIN_FOREX_SERVICE
                InstrumentType.MARGIN_CFD_INSTRUMENT -> MARGIN_CFD_SERVICE
                InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> MARGIN_CRYPTO_SERVICE
                InstrumentType.MULTI_INSTRUMENT -> MULTI_SERVICE
                else -> throw IllegalArgumentException("Unsupported InstrumentType: $instrumentType")
            }
        }
    }
}

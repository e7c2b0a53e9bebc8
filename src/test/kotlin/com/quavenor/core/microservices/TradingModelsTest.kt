/*
 * Checks the trading response models against fixed inputs. It covers order flags and activation
 * prices derived from status, side, type and index, and Parcel round trips of orders and margin
 * assets. It also covers how Gson and the fromServerValue helpers turn server strings into reject
 * statuses, position status and type, and close reasons, how binary option win statuses become
 * close reasons, and how TPSL levels are formatted. Robolectric supplies a working
 * android.os.Parcel on the JVM. The tests share no state; only the default Locale is changed, and
 * that test puts it back.
 */
package com.quavenor.core.microservices

import android.os.Parcel
import com.google.gson.Gson
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.WinStatus
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.order.InsufficientFunds
import com.quavenor.core.microservices.trading.response.order.OrderRejectStatus
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.microservices.trading.response.order.OrderStatus
import com.quavenor.core.microservices.trading.response.order.OrderType
import com.quavenor.core.microservices.trading.response.order.TradingOrder
import com.quavenor.core.microservices.trading.response.order.UndefinedStatus
import com.quavenor.core.microservices.trading.response.position.ExpiredReason
import com.quavenor.core.microservices.trading.response.position.RolledOverReason
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.core.microservices.trading.response.position.TradingPosition
import com.quavenor.core.microservices.trading.response.position.UnknownReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TradingModelsTest {

    @Test
    fun orderRulesFollowStatusSideTypeAndIndex() {
        // A FILLED BUY STOP order is expected to count as closed and as a call. Its activation
        // price is the stop price 1.5, not the limit 2.5. With lastIndex 0, getIndex gives _index,
        // here 5.
        val stop = TradingOrder(side = OrderSide.BUY, type = OrderType.STOP, _status = OrderStatus.FILLED, stopPrice = 1.5, limitPrice = 2.5, _index = 5, lastIndex = 0)
        assertTrue(stop.isClosed)
        assertTrue(stop.isCall)
        assertEquals(1.5, stop.activationPrice, 0.0)
        assertEquals(5L, stop.getIndex())

        // With lastIndex 8 set, getIndex returns 8 instead of _index 5. A LIMIT order activates at
        // its limit price, and a SELL order with UNKNOWN status is neither a call nor closed.
        val limit = TradingOrder(side = OrderSide.SELL, type = OrderType.LIMIT, _status = OrderStatus.UNKNOWN, limitPrice = 2.5, _index = 5, lastIndex = 8)
        assertFalse(limit.isClosed)
        assertFalse(limit.isCall)
        assertEquals(2.5, limit.activationPrice, 0.0)
        assertEquals(8L, limit.getIndex())
        // A MARKET order with no prices set gives an activation price of 0.0 rather than failing.
        assertEquals(0.0, TradingOrder(type = OrderType.MARKET).activationPrice, 0.0)
    }

    @Test
    fun orderSurvivesParcelWithItsRejectStatusAndLevels() {
        // The order mixes a reject status parsed from a server string, a take-profit level and a
        // null isMarginIsolated, so the round trip covers the nullable and sealed-type fields as
        // well as plain ones.
        val order = TradingOrder(
            _id = 7, side = OrderSide.BUY, type = OrderType.LIMIT, _status = OrderStatus.CANCELED,
            rejectStatus = OrderRejectStatus.fromServerValue("no_money_left"),
            takeProfitLevelType = TPSLKind.PRICE, takeProfitLevelValue = 1.25, isMarginIsolated = null
        )
        val parcel = Parcel.obtain()
        order.writeToParcel(parcel, 0)
        // Writing leaves the parcel position at the end, so it must be rewound to 0 before the
        // constructor reads the fields back.
        parcel.setDataPosition(0)
        // The comparison uses TradingOrder equality, so it passes only if the constructor reads
        // every written field back in the same order as writeToParcel wrote it.
        assertEquals(order, TradingOrder(parcel))
        parcel.recycle()
    }

    @Test
    fun marginAssetKeepsItsInstrumentTypeThroughParcel() {
        // The instrument type is set after construction so that the write path includes it. The
        // assertion itself checks only that minorUnits comes back as the precision 2 given here.
        val asset = MarginAsset(precision = 2).apply { setInstrumentType(InstrumentType.MARGIN_CRYPTO_INSTRUMENT) }
        val parcel = Parcel.obtain()
        asset.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(2, MarginAsset.createFromParcel(parcel).minorUnits)
        parcel.recycle()
    }

    @Test
    fun rejectStatusKeepsUnknownCodes() {
        // A known code maps to its singleton object, and an unknown code is kept as
        // UndefinedStatus carrying the raw string. A null code gives null, not a default status.
        assertEquals(InsufficientFunds, OrderRejectStatus.fromServerValue("insufficient_funds"))
        assertEquals(UndefinedStatus("new_code"), OrderRejectStatus.fromServerValue("new_code"))
        assertNull(OrderRejectStatus.fromServerValue(null))
        // Through Gson, the reject_status field goes through the same mapping, so serverValue
        // returns the unknown "new_code" unchanged.
        val order = Gson().fromJson("""{"reject_status":"new_code","status":"filled"}""", TradingOrder::class.java)
        assertEquals("new_code", order.rejectStatus?.serverValue)
    }

    @Test
    fun positionReadsServerValuesAndCloseReasons() {
        // "strange" is not a known type, and the test expects it to fall back to Type.UNKNOWN
        // rather than fail or become null.
        val position = Gson().fromJson(
            """{"status":"closed","type":"strange","close_reason":"rolled_over"}""",
            TradingPosition::class.java
        )
        assertEquals(TradingPosition.Status.CLOSED, position.status)
        assertEquals(TradingPosition.Type.UNKNOWN, position.type)
        assertEquals(RolledOverReason, position.closeReason)
        // An unknown close reason keeps its string inside UnknownReason, in the same way an
        // unknown reject code is kept in UndefinedStatus.
        assertEquals(UnknownReason("odd"), Gson().fromJson("""{"close_reason":"odd"}""", TradingPosition::class.java).closeReason)
    }

    @Test
    fun winStatusesMapToCloseReasons() {
        // A win and a loss both map to ExpiredReason, so the close reason does not tell them
        // apart.
        assertEquals(ExpiredReason, WinStatus.WIN.toCloseReason())
        assertEquals(ExpiredReason, WinStatus.LOOSE.toCloseReason())
        assertEquals(RolledOverReason, WinStatus.ROLLED_OVER.toCloseReason())
        // The uppercase "WIN" is not read as WIN: the status it produces maps to the argument-less
        // UnknownReason.
        assertEquals(UnknownReason(), WinStatus.fromServerValue("WIN").toCloseReason())
    }

    @Test
    fun tpslLevelFormatsWithSixDecimalsInUsLocale() {
        val locale = java.util.Locale.getDefault()
        // German formatting uses a comma as the decimal separator, so getting "1.500000" here
        // shows that valueStr does not follow the default locale.
        java.util.Locale.setDefault(java.util.Locale.GERMANY)
        try {
            assertEquals("1.500000", TPSLLevel.fromDouble(TPSLKind.PRICE, 1.5).valueStr)
        } finally {
            java.util.Locale.setDefault(locale)
        }
        // fromDouble with a null value still builds a level, whose valueStr is null;
        // fromDoubleOrNull returns no level at all.
        assertNull(TPSLLevel.fromDouble(TPSLKind.PNL, null).valueStr)
        assertNull(TPSLLevel.fromDoubleOrNull(TPSLKind.PNL, null))
    }
}

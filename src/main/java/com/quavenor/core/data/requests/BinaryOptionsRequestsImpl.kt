/*
 * Sends the binary-option server commands through the shared request builder: initialization
 * settings, rollover, selling and two ways of opening an option. Each method picks a command name,
 * sets a version and fills in named params, then executes and returns a Single. The constructor
 * flag decides whether settings and selling use version 4.0 or 3.0. Both open methods send the
 * same version 2.0 command with backoff off. Both then pass the result through trackOpenOption
 * with tracking values that are not sent to the server.
 */
package com.quavenor.core.data.requests

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.binaryoptions.response.AssetSettingResult
import com.quavenor.core.microservices.binaryoptions.response.RolloverResponse
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import ha.RequestSender
import id.trackOpenOption
import io.reactivex.Single
import nf.BinaryOptionsRequests
import java.util.concurrent.TimeUnit

/**
 * The flag is read on every settings or sell call, so it is fixed for the life of the instance.
 */
class BinaryOptionsRequestsImpl(private val v4Enabled: Boolean) : BinaryOptionsRequests {

    override fun getAssetSettings(): Single<AssetSettingResult.AssetSetting> {
        return CoreServices.requests()
            .request(AssetSettingResult.AssetSetting::class.java, "get-initialization-data")
            .run {
                version = if (v4Enabled) "4.0" else "3.0"
                exec()
            }
    }

    /**
     * The caller passes milliseconds and the value is truncated by integer division, so 90_500
     * becomes 90; unlike the other calls, no version is set here.
     */
    override fun rollover(optionId: Long, expirationTime: Long): Single<RolloverResponse> =
        CoreServices.requests()
            .request<RolloverResponse>("rollover-option", object : TypeToken<RolloverResponse>() {}.type)
            .run {
                param(optionId, "option_id")
                // expiration time is sent in seconds
                RequestSender.send(expirationTime / 1000L, this, "expiration_time")
            }

    override fun sellOptions(ids: ArrayList<Long>): Single<*> {
        return CoreServices.requests()
            .request<Any>("sell-options", object : TypeToken<Any>() {}.type)
            .run {
                version = if (v4Enabled) "4.0" else "3.0"
                // The list is sent as an array under a single key, so an empty list still sends
                // the key with no ids.
                param(ids.toTypedArray(), "options_ids")
                backoffEnabled = false
                exec()
            }
    }

    override fun openOption(
        userBalanceId: Long,
        activeId: Int,
        instrumentType: InstrumentType,
        expired: Long,
        price: Double,
        direction: Direction,
        profitPercent: Int,
        trackingAmount: Double,
        trackingRate: Double,
        trackingTime: Long
    ): Single<OpenOptionResult> {
        return CoreServices.requests()
            .request(OpenOptionResult::class.java, "open-option")
            .run {
                version = "2.0"
                backoffEnabled = false

                param(activeId, "active_id")
                // The server takes a numeric option type id, not the enum, so the instrument type
                // is mapped before it is sent.
                param(Asset.convertOptionTypeToId(instrumentType), "option_type_id")
                param(direction, "direction")
                // The expiry value is passed through unchanged, so the caller must already give it
                // in the unit the server expects.
                param(expired, "expired")
                param(price, "price")
                param(profitPercent, "profit_percent")
                param(userBalanceId, "user_balance_id")

                // The tracking amount, rate and time only feed trackOpenOption and never go into
                // the request.
                exec().trackOpenOption(
                    instrumentType,
                    trackingAmount,
                    trackingRate,
                    trackingTime
                )
            }
    }

    override fun openOptionWithExpiration(
        userBalanceId: Long,
        activeId: Int,
        instrumentType: InstrumentType,
        price: Double,
        expiration: TradingExpiration,
        direction: Direction,
        profitPercent: Int,
        trackingAmount: Double,
        trackingRate: Double,
        trackingTime: Long,
    ): Single<OpenOptionResult> {
        // Despite its name, this is the expiry moment in seconds, current time plus expiration
        // size: now 1_000_000 ms with size 60_000 ms gives 1_060_000 ms, which is 1060.
        val nowSec = TimeUnit.MILLISECONDS.toSeconds(CoreServices.time().currentTimeMillis() + expiration.sizeMillis())
        // For a size of 60_000 ms this gives 60, sent next to the absolute expiry so the server
        // has both forms.
        val sizeSec = TimeUnit.MILLISECONDS.toSeconds(expiration.sizeMillis())

        return CoreServices.requests()
            .request(OpenOptionResult::class.java, "open-option")
            .run {
                version = "2.0"
                backoffEnabled = false

                param(activeId, "active_id")
                param(Asset.convertOptionTypeToId(instrumentType), "option_type_id")
                param(direction, "direction")
                // The computed absolute end time fills the same "expired" key that openOption
                // fills with the caller's own value.
                param(nowSec, "expired")
                param(sizeSec, "expiration_size")
                param(price, "price")
                param(profitPercent, "profit_percent")
                param(userBalanceId, "user_balance_id")

                exec().trackOpenOption(
                    instrumentType,
                    trackingAmount,
                    trackingRate,
                    trackingTime
                )
            }
    }
}

/*
 * Declares the user-alerts calls and implements them in the Bus companion over the core request
 * and event services. Each request names a server command and passes its arguments as named
 * params. The list calls unwrap the records of a list envelope, and triggers arrive as a pushed
 * event stream filtered by alert type.
 */
package mh

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.useralerts.response.AssetAlert
import com.quavenor.core.microservices.useralerts.response.AssetAlertTrigger
import com.quavenor.core.microservices.useralerts.response.AssetAlertType
import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import io.reactivex.Single

/** The user-alerts service's commands and its trigger event. */
interface AlertRequests {

    /**
     * Alerts of one type, taken from the records of the server's list.
     */
    fun getAlerts(type: AssetAlertType): Single<List<AssetAlert>>

    /**
     * Past triggers of alerts of one type, also unwrapped from the list envelope.
     */
    fun getTriggerHistory(type: AssetAlertType): Single<List<AssetAlertTrigger>>

    fun getAlert(id: Long): Single<AssetAlert>

    /**
     * The value may be null; activations is sent as given.
     */
    fun createAlert(assetId: Int, instrumentType: List<InstrumentType>, type: AssetAlertType, value: Double?, activations: Int): Single<AssetAlert>

    /**
     * Takes the same params as createAlert, plus the id of the alert to change.
     */
    fun updateAlert(id: Long, assetId: Int, instrumentType: List<InstrumentType>, type: AssetAlertType, value: Double?, activations: Int): Single<AssetAlert>

    /** "user-alert-triggered" events of alerts of [type]. */
    fun getTriggers(type: AssetAlertType): Flowable<AssetAlertTrigger>

    /** Over the app's bus. */
    companion object Bus : AlertRequests {

        // The type goes to the server as its enum name in lower case; for example, a constant
        // named ABC is sent as abc.
        private fun AssetAlertType.serverValue() = name.lowercase()

        // The envelope of the list commands; only records reaches callers, and total is not read.
        private class Records<T>(val total: Int = 0, val records: List<T> = emptyList())

        // The anonymous TypeToken keeps the generic argument, so the envelope's records parse as
        // AssetAlert rather than as untyped maps.
        override fun getAlerts(type: AssetAlertType): Single<List<AssetAlert>> =
            CoreServices.requests().create<Records<AssetAlert>>("get-user-alerts", object : TypeToken<Records<AssetAlert>>() {}.type)
                .param(type.serverValue(), "type")
                .exec()
                .map { it.records }

        // Same envelope as getAlerts, with triggers as its records.
        override fun getTriggerHistory(type: AssetAlertType): Single<List<AssetAlertTrigger>> =
            CoreServices.requests().create<Records<AssetAlertTrigger>>("get-user-alert-triggers", object : TypeToken<Records<AssetAlertTrigger>>() {}.type)
                .param(type.serverValue(), "type")
                .exec()
                .map { it.records }

        override fun getAlert(id: Long): Single<AssetAlert> =
            CoreServices.requests().create(AssetAlert::class.java, "get-user-alert").param(id, "id").exec()

        // Instrument types go as their server values, so a list of two types becomes a two-element
        // list param.
        override fun createAlert(assetId: Int, instrumentType: List<InstrumentType>, type: AssetAlertType, value: Double?, activations: Int): Single<AssetAlert> =
            CoreServices.requests().create(AssetAlert::class.java, "create-user-alert")
                .param(assetId, "asset_id")
                .param(instrumentType.map { it.serverValue }, "instrument_types")
                .param(type.serverValue(), "type")
                .param(value, "value")
                .param(activations, "activations")
                .exec()

        // Sends every field again alongside the id, not only the changed ones.
        override fun updateAlert(id: Long, assetId: Int, instrumentType: List<InstrumentType>, type: AssetAlertType, value: Double?, activations: Int): Single<AssetAlert> =
            CoreServices.requests().create(AssetAlert::class.java, "update-user-alert")
                .param(id, "id")
                .param(assetId, "asset_id")
                .param(instrumentType.map { it.serverValue }, "instrument_types")
                .param(type.serverValue(), "type")
                .param(value, "value")
                .param(activations, "activations")
                .exec()

        // Subscribes to every user-alert-triggered event and keeps only those whose type equals
        // the one asked for; other events are dropped.
        override fun getTriggers(type: AssetAlertType): Flowable<AssetAlertTrigger> =
            CoreServices.events().create(AssetAlertTrigger::class.java, "user-alert-triggered")
                .toFlowable()
                .filter { it.type == type }
    }
}

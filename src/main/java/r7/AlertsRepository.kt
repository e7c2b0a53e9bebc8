package r7

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.useralerts.response.AssetAlert
import com.quavenor.core.microservices.useralerts.response.AssetAlertTrigger
import com.quavenor.core.microservices.useralerts.response.AssetAlertType
import io.reactivex.Flowable
import io.reactivex.Single

/** The user's asset alerts: read, create and change them, their trigger history and live triggers. */
interface AlertsRepository {

    fun getAlert(id: Long): Single<AssetAlert>

    fun createAlert(assetId: Int, instrumentType: InstrumentType, type: AssetAlertType, price: Double?, activations: Int): Single<AssetAlert>

    fun updateAlert(id: Long, assetId: Int, instrumentType: InstrumentType, type: AssetAlertType, price: Double?, activations: Int): Single<AssetAlert>

    /** The alerts of [type]. */
    fun alertsStream(type: AssetAlertType): Flowable<List<AssetAlert>>

    /** The trigger history of the alerts of [type]. */
    fun triggersStream(type: AssetAlertType): Flowable<List<AssetAlertTrigger>>

    /** Each new trigger of an alert of [type], for whoever is signed in. */
    fun triggers(type: AssetAlertType): Flowable<AssetAlertTrigger>

    /** The same as [alertsStream] (the alerts list reads it by this name). */
    fun observeAlerts(type: AssetAlertType): Flowable<List<AssetAlert>> = alertsStream(type)

    /** The same as [triggersStream]. */
    fun observeTriggers(type: AssetAlertType): Flowable<List<AssetAlertTrigger>> = triggersStream(type)
}

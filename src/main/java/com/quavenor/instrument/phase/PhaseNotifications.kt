package com.quavenor.instrument.phase

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.trading.response.asset.Asset
import unnamed.Navigator

/**
 * The trading-phase notification the trade room shows: the asset and its message, or null while
 * none is shown. The notification that stays ([Notice.isPermanent]) is replaced by its updates.
 */
class PhaseNotifications(override val resources: Resources) : Navigator {

    data class Notice(val asset: Asset, val message: String, val isPermanent: Boolean)

    private val current = MutableLiveData<Notice?>(null)

    val notice: LiveData<Notice?> = current

    override fun showScheduleNotification(asset: Asset, message: String) {
        current.value = Notice(asset, message, isPermanent = false)
    }

    override fun showPermanentNotification(asset: Asset, message: String) {
        current.value = Notice(asset, message, isPermanent = true)
    }

    override fun updatePermanentNotification(asset: Asset, message: String) {
        if (current.value?.isPermanent == true) current.value = Notice(asset, message, isPermanent = true)
    }

    override fun hidePermanentNotification() {
        if (current.value?.isPermanent == true) current.value = null
    }
}

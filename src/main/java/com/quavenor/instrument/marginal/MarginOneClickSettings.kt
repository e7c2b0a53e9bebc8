package com.quavenor.instrument.marginal

import com.quavenor.hor.Preferences
import ef.OneClickSettings
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * The margin deals' one-click setting, where the trading settings keep it
 * ("purchase_margin_buy_one_click", off by default): each subscription starts from the stored
 * value, then follows the changes made here.
 */
object MarginOneClickSettings : OneClickSettings {

    const val KEY = "purchase_margin_buy_one_click"

    private val changes = PublishProcessor.create<Boolean>().toSerialized()

    override fun buyOneClickMarginal(): Flowable<Boolean> =
        changes.startWith(Flowable.fromCallable { Preferences[KEY, false] })

    override fun setBuyOneClickMarginal(enabled: Boolean) {
        Preferences[KEY] = enabled
        changes.onNext(enabled)
    }
}

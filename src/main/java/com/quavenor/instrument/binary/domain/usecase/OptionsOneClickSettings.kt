package com.quavenor.instrument.binary.domain.usecase

import com.quavenor.hor.Preferences
import ef.BuyOneClickSettings
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

/**
 * The options' one-click buy setting, read where the trading settings keep it
 * ("purchase_options_buy_one_click", off by default): each subscription starts from the stored
 * value, then follows the changes made here.
 */
class OptionsOneClickSettings : BuyOneClickSettings {

    override fun observeEnabled(): Flowable<Boolean> =
        changes.startWith(Flowable.fromCallable { Preferences[KEY, false] })

    override fun setEnabled(enabled: Boolean) {
        Preferences[KEY] = enabled
        changes.onNext(enabled)
    }

    companion object {
        const val KEY = "purchase_options_buy_one_click"

        private val changes = PublishProcessor.create<Boolean>().toSerialized()
    }
}

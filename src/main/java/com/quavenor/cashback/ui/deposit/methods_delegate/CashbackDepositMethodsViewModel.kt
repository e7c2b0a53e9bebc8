package com.quavenor.cashback.ui.deposit.methods_delegate

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import banner.CashbackBannerModel
import cashback.CashbackData
import io.reactivex.Flowable
import viewmodel.BaseViewModel

/** Where the deposit methods' cashback banner reads the user's cashback offer. */
interface CashbackDataSource {
    fun observeCashbackData(): Flowable<CashbackData>
}

/**
 * The cashback banner of the deposit methods. [triggers] pairs "refresh the banner" with "the
 * user has opened deposits"; only while both hold is the live offer shown, otherwise the banner is
 * empty. A failing stream leaves an empty banner.
 */
class CashbackDepositMethodsViewModel(
    val cashbackDataSource: CashbackDataSource,
    triggers: Flowable<Pair<Boolean, Boolean>>
) : BaseViewModel(0) {

    val banner: LiveData<CashbackBannerModel> = LiveDataReactiveStreams.fromPublisher(
        triggers
            .switchMap { BannerStreamMapper(this).invoke(it) as Flowable<*> }
            .onErrorReturn { BannerStreamErrorMapper(this).invoke(it) }
            .map { it as CashbackBannerModel }
    )
}

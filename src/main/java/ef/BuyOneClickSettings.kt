package ef

import io.reactivex.Flowable

/** The options' one-click buy setting (trading settings' "purchase_options_buy_one_click"). */
interface BuyOneClickSettings {
    fun observeEnabled(): Flowable<Boolean>

    fun setEnabled(enabled: Boolean)
}

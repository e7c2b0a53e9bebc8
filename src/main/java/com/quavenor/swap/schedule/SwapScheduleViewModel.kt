/*
 * Keeps the inputs of a position and publishes the swap fee for them as live data. setParams must
 * be called before subscribeFee, because subscribeFee reads the lateinit asset and the notNull
 * fields. Each subscribeFee call runs dispose first, then observes SwapFeeUseCase with the stored
 * values and registers the new subscription through addDisposable.
 */
package com.quavenor.swap.schedule

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import viewmodel.BaseViewModel
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.marginengine.response.MarginInstrumentData
import kotlin.properties.Delegates
import ne.BackPressedHelper
import swapfee.SwapFee
import swapfee.SwapFeeUseCase

class SwapScheduleViewModel(private val feeUseCase: SwapFeeUseCase) : BaseViewModel(0) {

    companion object {
        fun get(fragment: Fragment): SwapScheduleViewModel {
            // The application context must implement AppComponent, or this cast throws
            // ClassCastException.
            val appComponent = BackPressedHelper.contextOf(fragment).applicationContext as AppComponent
            val owner = BackPressedHelper.viewModelStoreOwnerOf(fragment)
            return ViewModelProvider(
                owner.viewModelStore,
                SwapScheduleViewModelFactory(appComponent)
            ).get(SwapScheduleViewModel::class.java)
        }
    }

    private val _feeLiveData = MutableLiveData<SwapFee>()
    val feeLiveData: MutableLiveData<SwapFee> = _feeLiveData

    /**
     * Reading asset before setParams throws UninitializedPropertyAccessException, and reading the
     * three notNull fields throws IllegalStateException.
     */
    private lateinit var asset: Asset
    private var leverage: Int by Delegates.notNull()
    private var amount: Double by Delegates.notNull()
    private var isLong: Boolean by Delegates.notNull()
    private var marginInstrumentId: Long? = null

    fun subscribeFee() {
        dispose()
        val disposable = feeUseCase.observeFee(
            asset,
            leverage,
            amount,
            isLong,
            marginInstrumentId
        ).map { fee ->
            fee
        }.subscribe({ fee ->
            _feeLiveData.value = fee
        }, {
            // An error sets the fee to null, so observers must handle a missing fee.
            _feeLiveData.value = null
        })
        addDisposable(disposable)
    }

    fun setParams(
        asset: Asset,
        leverage: Int,
        amount: Double,
        isLong: Boolean,
        data: MarginInstrumentData?
    ) {
        this.asset = asset
        // A missing or non-numeric id gives null: "42" becomes 42L, "abc" becomes null.
        marginInstrumentId = data?.id?.toLongOrNull()
        // Leverage from the instrument data wins when present: an argument of 10 with a data
        // leverage of 5 stores 5. The argument is used only when data or its leverage is null.
        this.leverage = data?.leverage ?: leverage
        this.amount = amount
        this.isLong = isLong
    }
}

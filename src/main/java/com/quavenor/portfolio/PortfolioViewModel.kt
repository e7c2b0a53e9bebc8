/*
 * Holds the portfolio screen's shared observable state as public LiveData fields plus an Rx
 * processor, which other code writes and observes directly. The companion's get() creates one
 * instance on its first call and returns that same object afterwards, so every caller shares these
 * fields.
 */
package com.quavenor.portfolio

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import com.quavenor.core.data.mediators.MarginalBalanceData
import com.quavenor.portfolio.component.data.Calculations
import unnamed.ClassNames
import livedata.SharedLiveDataDefaults
import io.reactivex.processors.BehaviorProcessor
import java.util.concurrent.atomic.AtomicBoolean

class PortfolioViewModel : BaseViewModel() {

    val started = AtomicBoolean(false)

    /**
     * A BehaviorProcessor replays its latest item, so each new subscriber receives Unit at once,
     * before any later emission.
     */
    val refreshTrigger: BehaviorProcessor<Unit> = BehaviorProcessor.createDefault(Unit)

    val selectedPage: MutableLiveData<Int> = SharedLiveDataDefaults.mutableLiveData(1)

    val positions: MutableLiveData<List<PositionItem>> = MutableLiveData()

    val orders: MutableLiveData<List<OrderItem>> = MutableLiveData()

    val rows: MutableLiveData<List<PortfolioItem>> = MutableLiveData()

    val calculations: MutableLiveData<Calculations> = MutableLiveData()

    val marginalBalance: MutableLiveData<MarginalBalanceData> = MutableLiveData()

    val selectedIds: MutableLiveData<Set<String>> = MutableLiveData()

    val hiddenIds: MutableLiveData<Set<String>> = MutableLiveData()

    val pinnedIds: MutableLiveData<Set<String>> = MutableLiveData()

    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    companion object {
        private val TAG = ClassNames.tag(PortfolioViewModel::class)

        // The static field keeps the instance and all the data it holds alive for the whole
        // process.
        @SuppressLint("StaticFieldLeak")
        private var instance: PortfolioViewModel? = null

        fun get(): PortfolioViewModel {
            var vm = instance
            if (vm == null) {
                vm = PortfolioViewModel()
                instance = vm
            }
            return vm
        }
    }
}

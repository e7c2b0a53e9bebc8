package com.quavenor.menu.funds

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import ej.BaseViewModel
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import ne.tag
import yy.FundsState

class FundsViewModel : BaseViewModel(0) {
    companion object {
        /**
         * A provider scoped to the fragment returns the same instance for that fragment across
         * configuration changes.
         */
        fun get(fragment: Fragment): FundsViewModel =
            ViewModelProvider(fragment).get(FundsViewModel::class.java)

        val TAG: String = FundsViewModel::class.tag()
    }

    private val _state = MutableLiveData<FundsState>()
    val state: MutableLiveData<FundsState> = _state

    val items = ArrayList<Any>()

    /**
     * toSerialized lets several threads call onNext safely; BehaviorProcessor replays the latest
     * item to each new subscriber.
     */
    val itemsProcessor: FlowableProcessor<Any> = BehaviorProcessor.create<Any>().toSerialized()
}

/*
 * Debounces search queries pushed into queryProcessor and publishes them to the UI as
 * searchTextLiveData. The subscription is made in init and registered with addDisposable, so it
 * lasts as long as the view model. isSearching tracks whether the latest published text is
 * non-empty.
 */
package com.quavenor.chat.viewmodel

import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import com.google.firebase.messaging.l
import com.quavenor.core.rx.IQBehaviorProcessor
import di.AppSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

internal class SearchRoomViewModel : BaseViewModel(0) {
    companion object {
        fun get(activity: FragmentActivity): SearchRoomViewModel =
            l.a(activity, "a", activity, SearchRoomViewModel::class.java) as SearchRoomViewModel
    }
    internal val queryProcessor = IQBehaviorProcessor.create<String>()
    private val searchText = MutableLiveData<CharSequence>()
    val searchTextLiveData: LiveData<CharSequence> = searchText
    var isSearching = false

    init {
        // A query is forwarded only after 150 ms pass with no newer query, so rapid typing yields
        // one update. Delivery is switched to the UI scheduler because MutableLiveData.value must
        // be set on the main thread.
        addDisposable(
            queryProcessor
                .debounce(150L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AppSchedulers.ui)
                .subscribe(
                    {
                        searchText.value = it
                        isSearching = it.isNotEmpty()
                    },
                    {
                        Log.e(RoomsViewModel.TAG, "Error happened while processing the new search text", it)
                    }
                )
        )
    }
}

/*
 * Exposes the chat room list as LiveData for a fragment. The companion get creates or reuses the
 * view model in the fragment's ViewModelStore through a private factory, which resolves a
 * FeaturesProvider from the fragment's context. The rooms stream maps each Rooms.roomsSupplier
 * emission with RoomsMapper on the background scheduler. Any error is replaced with an empty list
 * before LiveDataReactiveStreams adapts the stream.
 */
package com.quavenor.chat.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import le.AppContextFactory
import app.ApplicationProvider
import viewmodel.BaseViewModel
import chatdata.Rooms
import com.quavenor.assets.horizontal.model.RoomsMapper
import com.quavenor.core.microservices.chat.response.ChatRoom
import di.AppSchedulers
import features.FeaturesProvider
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn
import ne.BackPressedHelper
import unnamed.ClassNames

internal class RoomsViewModel(
    val featuresProvider: FeaturesProvider
) : BaseViewModel(0) {

    companion object {
        val TAG = ClassNames.tagOf(RoomsViewModel::class)

        fun get(fragment: Fragment): RoomsViewModel {
            return ViewModelProvider(
                fragment.viewModelStore,
                FragmentViewModelFactory(fragment)
            )[RoomsViewModel::class.java]
        }
    }

    private class FragmentViewModelFactory(val fragment: Fragment) :
        ViewModelProvider.Factory {
        /**
         * Returns a RoomsViewModel whatever modelClass is requested, which is why the cast is
         * unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val appContext = ApplicationProvider.from(BackPressedHelper.contextOf(fragment))
            val appProvider = AppContextFactory.create(appContext)
            val featuresProvider = appProvider.featuresProvider()
            @Suppress("unchecked_cast")
            return RoomsViewModel(featuresProvider) as T
        }
    }

    /**
     * FlowableOnErrorReturn wraps the mapped stream, so an upstream error emits one empty list and
     * completes the stream; the error never reaches LiveData.
     */
    val rooms: LiveData<List<ChatRoom>> =
        LiveDataReactiveStreams.fromPublisher(
            FlowableOnErrorReturn(
                Rooms.roomsSupplier.asFlowable()
                    .map(RoomsMapper(this, 1))
                    .subscribeOn(AppSchedulers.background),
                ErrorToEmptyList()::invoke
            )
        )
}

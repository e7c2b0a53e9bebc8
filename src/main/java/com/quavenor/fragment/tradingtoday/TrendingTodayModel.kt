/*
 * Fragment-scoped ViewModel for the trending-today screen. It exposes time, asset, markup and
 * instrument-feature helpers and a MediatorLiveData of trending items. It also owns a
 * DisposableContainer that is cleared when the ViewModel is destroyed.
 */
package com.quavenor.fragment.tradingtoday

import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import assets.AssetManager

import com.quavenor.asset.markup.MarkupManager
import com.quavenor.core.Core
import com.quavenor.core.features.instrument.InstrumentFeatureHelper

import di.DisposableContainer
import com.quavenor.core.manager.TimeManager


import trending.TrendingItem

class TrendingTodayModel : ViewModel() {
    companion object {
        /**
         * ViewModelProvider(f) returns the same instance for the same fragment until that
         * fragment's ViewModelStore is cleared, so repeated calls share state.
         */
        fun create(f: Fragment): TrendingTodayModel = ViewModelProvider(f).get(TrendingTodayModel::class.java)
    }

    val timeServer: TimeManager = Core.getInstance().timeServer()
    val assetManager: AssetManager = AssetManager.Default
    val markupManager: MarkupManager = MarkupManager
    val instrumentFeatureHelper: InstrumentFeatureHelper = InstrumentFeatureHelper
    val disposables = DisposableContainer()

    var trendingItems = MediatorLiveData<List<TrendingItem>>()

    override fun onCleared() {
        super.onCleared()
        // Clearing here stops every subscription added to disposables during the model's lifetime
        // once the owning fragment is finished.
        disposables.clear()
    }
}

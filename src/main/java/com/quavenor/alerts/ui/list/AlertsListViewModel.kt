/*
 * Builds the alert list state, starting with one progress row and then replacing it with
 * AlertListItem rows built from price alerts and their triggers. The rows are ordered by creation
 * time and published into LiveData. The reactive pipeline is created and handed to attachTo during
 * construction.
 */
package com.quavenor.alerts.ui.list

import androidx.lifecycle.MutableLiveData
import assets.AssetManager
import bf.propertyDelegate
import com.quavenor.core.microservices.useralerts.response.AssetAlertType
import di.AppSchedulers
import viewmodel.BaseViewModel
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.Locale
import r7.AlertsRepository
import timber.log.Timber
import u7.ListItem
import u7.ProgressListItem
import unnamed.ClassNames

/**
 * ViewModel для [AlertsListFragment].
 * - Загружает данные для построения списка.
 * - Сортирует данные по дате.
 */
internal class AlertsListViewModel(
    private val alertsRepository: AlertsRepository,
    private val assetManager: AssetManager,
) : BaseViewModel(0) {
    /**
     * Holds a single progress item so the screen shows loading until the first combined emission
     * arrives.
     */
    private val mutableItems = MutableLiveData<List<ListItem>>().apply {
        value = listOf(ProgressListItem())
    }
    val items = mutableItems
    /**
     * format receives milliseconds, hence createdAtSec * 1000L below; the pattern yields text like
     * "05 Mar, 14:30" in the device locale.
     */
    val dateFormat = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault())

    @Volatile
    private var lastUpdate = -1L
    var interactor: AlertsListInteractor? by propertyDelegate(null)

    init {
        // combineLatest waits until all three sources have emitted once; the asset list itself is
        // discarded, but each new asset emission still rebuilds the rows.
        attachTo(
            Flowable.combineLatest(
                assetManager.observeAssets(),
                alertsRepository.observeAlerts(AssetAlertType.PRICE),
                alertsRepository.observeTriggers(AssetAlertType.PRICE)
            ) { _, alerts, triggers ->
                // Сортировка по дате создания.
                val sortedTriggers = triggers.sortedBy { it.createdAtSec }

                // Because triggers are sorted ascending, lastOrNull picks the newest matching
                // trigger. For example, triggers for id 7 at 100 and 200 give the one at 200. An
                // alert with no trigger gets null.
                alerts.sortedBy { it.createdAtSec }.map { alert ->
                    AlertListItem(
                        alert = alert,
                        trigger = sortedTriggers.lastOrNull { it.id == alert.id },
                        isActive = true,
                        createdAt = dateFormat.format(alert.createdAtSec * 1000L)
                    )
                }
            }
                .subscribeOn(AppSchedulers.main)
                .observeOn(AppSchedulers.main)
                .distinctUntilChanged()
                .subscribeBy(
                    onError = { Timber.e(it) },
                    onNext = { list ->
                        mutableItems.value = list
                    }
                )
        )
    }

    private companion object {
        private val TAG = ClassNames.tagOf(AlertsListViewModel::class)
    }
}

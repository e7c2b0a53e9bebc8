/*
 * Turns the stream of instruments into binary and turbo expiration lists for a chooser screen.
 * Instrument updates, selection changes and UI actions each become a State-to-State function.
 * These are merged and folded with scan into one State, which is posted to LiveData. For binary
 * assets with more than four regular expirations, buildInfo groups them by hour into collapsible
 * groups and appends the special expirations as dated headers. A user pick goes out through the
 * select use case; the lists change their selection only when selectedExpiration changes in the
 * instrument stream.
 */
package com.quavenor.instrument.expirations.binary

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.model.AssetType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.util.TimeFormats
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.binary.BinaryOption
import di.AppSchedulers
import expiration.ExpirationAnalytics
import expiration.SelectExpirationUseCase
import extensions.toTag
import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableOnBackpressureLatest
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import java.util.Calendar
import java.util.concurrent.TimeUnit
import tabinfo.TabInfoProvider
import viewmodel.BaseViewModel

class BinaryExpirationChooserViewModel(
    instrumentRepository: InstrumentRepository,
    private val tabInfoProvider: TabInfoProvider,
    private val selectExpirationUseCase: SelectExpirationUseCase,
    private val analytics: ExpirationAnalytics,
) : BaseViewModel(0) {

    companion object {

        val TAG: String = BinaryExpirationChooserViewModel::class.toTag()

        private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
        /**
         * Calendar is mutable, so each thread gets its own instance. buildInfo can then run on any
         * background thread without two builds overwriting each other's time fields.
         */
        private val calendarHolder = ThreadLocal<Calendar>()

        // One calendar instance per thread, created on first use
        private val CALENDAR: Calendar
            get() = calendarHolder.get() ?: Calendar.getInstance().also { calendarHolder.set(it) }

        /**
         * For example, 85 becomes "85%".
         */
        private fun formatProfit(profit: Int): String {
            return "$profit%"
        }

        private fun TradingExpiration.toExpirationItem(isSelected: Boolean, maxInterval: Long): ExpirationItem {
            return ExpirationItem(this, isSelected, TimeFormats.formatTime(time, false), maxInterval)
        }

        private fun buildInfo(
            profitPercent: Int,
            activeAsset: TurboBinaryAsset?,
            expirations: List<TradingExpiration>?,
            selectedExpiration: TradingExpiration?,
            expandedGroups: Set<String>
        ): Info? {
            // A null Info leaves that side of the State empty. This happens when the active asset
            // is not a TurboBinaryAsset (the callers cast with as?) or when the instrument has no
            // expirations.
            if (activeAsset == null || expirations == null) return null
            val regularExpirations = expirations.filter { it.specialType == null }
            // The value is the first regular expiration's startInterval plus interval times the
            // count. For example, startInterval 60000, interval 60000 and 5 regular expirations
            // give 60000 + 300000 = 360000. An empty list gives 0.
            val expirationMaxInterval = if (regularExpirations.isEmpty()) {
                0L
            } else {
                val maxExpiration = regularExpirations.first()
                maxExpiration.startInterval + maxExpiration.interval * regularExpirations.size
            }
            val profit = formatProfit(profitPercent)
            // Only BINARY assets get grouping and headers. Every other asset type maps all
            // expirations, special ones included, to plain items in their given order.
            val expirationItems: List<ExpirationListItem> = if (activeAsset.assetType == AssetType.BINARY) {
                buildList<ExpirationListItem> {
                    // The LinkedHashSet keeps the special expirations in their original order. It
                    // also lets the minus operator drop every element equal to one of them from
                    // the regular list.
                    val lapseExpirations = expirations.filterTo(LinkedHashSet()) { it.specialType != null }
                    val availableExpirations = expirations - lapseExpirations
                    // Four or fewer regular expirations are shown as a flat list with no groups.
                    if (availableExpirations.size > 4) {
                        // Group expirations by the hour of their expiration time
                        val calendar = CALENDAR
                        val group = ArrayList<TradingExpiration>()
                        // Because groupHour starts at 0, an expiration in the midnight hour joins
                        // the first group directly. Any other first hour flushes the still-empty
                        // buffer, which is a no-op, and starts a group.
                        var groupHour = 0
                        for (expiration in availableExpirations) {
                            calendar.timeInMillis = expiration.time
                            val hour = calendar.get(Calendar.HOUR_OF_DAY)
                            // Only consecutive expirations in the same hour share a group. Hours
                            // arriving as 10, 11, 10 therefore produce three groups, not two.
                            if (groupHour == hour) {
                                group.add(expiration)
                                continue
                            }
                            flushGroup(calendar, group, selectedExpiration, expandedGroups, expirationMaxInterval)
                            group.add(expiration)
                            groupHour = hour
                        }
                        // Emits the last hour's group, which the loop never flushes itself.
                        flushGroup(calendar, group, selectedExpiration, expandedGroups, expirationMaxInterval)
                    } else {
                        addAll(
                            availableExpirations.map {
                                it.toExpirationItem(selectedExpiration == it, expirationMaxInterval)
                            }
                        )
                    }
                    // Special expirations always follow the regular items, each as a header
                    // showing its date and its own selected flag.
                    if (lapseExpirations.isNotEmpty()) {
                        for (expiration in lapseExpirations) {
                            add(
                                ExpirationHeader(
                                    expiration,
                                    TimeFormats.formatDate(expiration.time),
                                    selectedExpiration == expiration
                                )
                            )
                        }
                    }
                }
            } else {
                expirations.map {
                    it.toExpirationItem(selectedExpiration == it, expirationMaxInterval)
                }
            }
            return Info(profit, expirationItems, expirationMaxInterval)
        }

        private fun MutableList<ExpirationListItem>.flushGroup(
            calendar: Calendar,
            group: MutableList<TradingExpiration>,
            selectedExpiration: TradingExpiration?,
            expandedGroups: Set<String>,
            expirationMaxInterval: Long,
        ) {
            if (group.isNotEmpty()) {
                // Truncates the first expiration to the start of its hour. For example,
                // 14:37:12.500 becomes 14:00:00.000, and the group spans until 15:00.
                calendar.timeInMillis = group.first().time
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                val timeInMillis = calendar.timeInMillis
                val endTime = timeInMillis + ONE_HOUR_MILLIS
                val groupId = GroupItem.generateId(group)
                // The expirations are copied because the group buffer is cleared below and reused
                // for the next hour.
                val groupExpirations = group.toList()
                val title = TimeFormats.formatTime(timeInMillis, false) + "" + TimeFormats.formatTime(endTime, false)
                // A group opens when the user has toggled its id into expandedGroups or when it
                // holds the current selection. This means the selected expiration is never hidden
                // after a rebuild.
                val expanded = expandedGroups.contains(groupId) || group.contains(selectedExpiration)
                val groupItem = GroupItem(
                    expirations = groupExpirations,
                    isExpanded = expanded,
                    groupId,
                    title
                )
                add(groupItem)

                // Items of an expanded group come right after its GroupItem, so the flat list
                // reads as header then children.
                if (groupItem.isExpanded) {
                    addAll(
                        groupItem.expirations.map {
                            it.toExpirationItem(
                                selectedExpiration == it,
                                expirationMaxInterval
                            )
                        }
                    )
                }
                group.clear()
            }
        }

        /**
         * Flips only the items whose selected flag disagrees with the new expiration and keeps all
         * others as they are. Collapsed groups are not opened here; expansion for the selection is
         * decided in flushGroup on the next rebuild.
         */
        private fun updateSelection(expiration: TradingExpiration?, info: Info?): Info? {
            if (info == null) return null
            return info.copy(
                expirationItems = info.expirationItems.map {
                    when {
                        it.expiration == expiration && !it.isSelected -> {
                            it.select()
                        }
                        it.expiration != expiration && it.isSelected -> {
                            it.deselect()
                        }
                        else -> it
                    }
                }
            )
        }
    }

    data class State(
        val binaryInfo: Info? = null,
        val turboInfo: Info? = null,
        val selectedExpiration: TradingExpiration? = null,
        val expandedGroups: Set<String> = emptySet()
    ) {
        /**
         * States with neither list are filtered out, so nothing is posted before the first Info is
         * built.
         */
        val hasInfo = binaryInfo != null || turboInfo != null
    }

    data class Info(
        val profit: String,
        val expirationItems: List<ExpirationListItem>,
        val expirationMaxInterval: Long
    )

    /**
     * Serialized so that actions sent from different threads reach the scan one at a time.
     */
    private val selectionProcessor: FlowableProcessor<(State) -> State> =
        PublishProcessor.create<(State) -> State>().toSerialized()

    private val expirationsLiveData = MutableLiveData<State>()

    /** The clicks of the chooser lists (group toggles), applied to the state in order. */
    val actions: FlowableProcessor<(State) -> State>
        get() = selectionProcessor

    /** Told of each expiration the user picks in the lists. */
    var selectionListener: ExpirationSelectionListener = ExpirationSelectionListener { }

    /** The binary and turbo lists as they change. */
    val expirations: androidx.lifecycle.LiveData<State>
        get() = expirationsLiveData

    init {
        val scheduler = AppSchedulers.background
        val binaryOptions = instrumentRepository.observeInstruments()
            .filter { it is BinaryOption }
            .cast(BinaryOption::class.java)
        // The binary list is rebuilt only when the asset, the binary profit or the binary
        // expirations change. Turbo changes alone do not trigger it, and the turbo chain below
        // mirrors this.
        val binaryInfoChanges = binaryOptions
            .distinctUntilChanged { old, new ->
                old.activeAsset == new.activeAsset &&
                    old.getProfit(AssetType.BINARY) == new.getProfit(AssetType.BINARY) &&
                    old.binaryExpirations == new.binaryExpirations
            }
            .map { option ->
                { state: State ->
                    state.copy(
                        binaryInfo = buildInfo(
                            option.getProfit(AssetType.BINARY),
                            option.activeAsset as? TurboBinaryAsset,
                            option.binaryExpirations,
                            state.selectedExpiration,
                            state.expandedGroups
                        )
                    )
                }
            }
        val turboInfoChanges = binaryOptions
            .distinctUntilChanged { old, new ->
                old.activeAsset == new.activeAsset &&
                    old.getProfit(AssetType.TURBO) == new.getProfit(AssetType.TURBO) &&
                    old.turboExpirations == new.turboExpirations
            }
            .map { option ->
                { state: State ->
                    state.copy(
                        turboInfo = buildInfo(
                            option.getProfit(AssetType.TURBO),
                            option.activeAsset as? TurboBinaryAsset,
                            option.turboExpirations,
                            state.selectedExpiration,
                            state.expandedGroups
                        )
                    )
                }
            }
        // Under backpressure only the latest instrument is kept, since only the newest selection
        // matters. The selection is then applied by updateSelection without rebuilding the lists.
        val selectionChanges = FlowableOnBackpressureLatest(binaryOptions)
            .distinctUntilChanged { old, new -> old.selectedExpiration == new.selectedExpiration }
            .map { option ->
                { state: State ->
                    state.copy(
                        selectedExpiration = option.selectedExpiration,
                        turboInfo = updateSelection(option.selectedExpiration, state.turboInfo),
                        binaryInfo = updateSelection(option.selectedExpiration, state.binaryInfo)
                    )
                }
            }
        addDisposable(
            Flowable.merge(
                binaryInfoChanges,
                turboInfoChanges,
                selectionChanges,
                selectionProcessor.observeOn(scheduler)
            )
                .scan(State()) { state, change -> change(state) }
                .filter { it.hasInfo }
                .distinctUntilChanged()
                .subscribeOn(scheduler)
                .subscribeBy(
                    onError = { Log.e(TAG, it.message, it) },
                    onNext = expirationsLiveData::postValue
                )
        )
        // Each tab change reports the selection from the LiveData's current value. That value is
        // null until the first posted State reaches the main thread.
        addDisposable(
            tabInfoProvider.observeTabInfo().subscribeBy(
                onError = { Log.e(TAG, it.message, it) },
                onNext = {
                    analytics.onTabChanged(expirationsLiveData.value?.selectedExpiration)
                }
            )
        )
    }

    /** A list click: selects [expiration] on the asset of [type]. */
    fun changeExpiration(expiration: TradingExpiration, type: InstrumentType) = selectExpiration(expiration, type)

    @SuppressLint("CheckResult")
    fun selectExpiration(expiration: TradingExpiration, type: InstrumentType) {
        // Fire-and-forget: the returned stream is subscribed without being kept, and errors are
        // only logged.
        selectExpirationUseCase.select(expiration, type)
            .subscribeBy(
                onError = { Log.e(TAG, it.message, it) },
                onComplete = {}
            )
    }
}

package com.quavenor.hor.managers.tab

import android.content.Context
import android.util.SparseArray
import app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.chart.ChartPriceType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.hor.helpers.AssetSettingHelper
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.BehaviorSubject
import instrumentscomponent.InstrumentsComponentHolder
import java.util.UUID
import rx.transform

/**
 * The trade room's asset tabs: up to [MAX_TAB_COUNT] tabs, each showing one asset of one instrument
 * type with its own chart settings, and one of them selected. The tabs are kept in the
 * "tab_pref_name" preferences under "tab_manager" (the format TabsMigrationHelper writes), the
 * selected one under "tab_selected". They are (re)built by [reloadItemsPrivate] for the enabled
 * instrument types once the assets are known: stored tabs whose type is enabled stay; with none
 * left, one tab opens on the first enabled asset. The first build posts [InitializationCompletedEvent],
 * each selection [TabChangedEvent], on the app's bus.
 */
class TabHelper private constructor() {

    /** One tab: its asset (by id and type), its chart settings and the id of the trading instrument it shows; [asset] and [caption] are filled from the loaded assets. */
    class Tab(
        @SerializedName("id") val id: Int,
        @SerializedName("verId") val verId: String,
        @SerializedName("activeId") var assetId: Int,
        @SerializedName("instrumentType") var instrumentType: InstrumentType,
        @SerializedName("setting") @get:JvmName("settingOrNull") var setting: TabSetting? = TabSetting(),
        @SerializedName("instrumentId") var instrumentId: UUID = UUID.randomUUID()
    ) {
        @Transient
        var asset: Asset? = null

        @Transient
        var caption: String = ""

        val type: InstrumentType get() = instrumentType

        fun getSetting(): TabSetting? = setting
    }

    /** A tab's chart settings. */
    class TabSetting(
        @SerializedName("isMonochromeCandle") var isMonochromeCandle: Boolean = false,
        @SerializedName("chartType") var chartType: Int = 0,
        @SerializedName("candleSize") var candleSize: Int = 1,
        @SerializedName("chartPriceType") var chartPriceType: ChartPriceType? = null,
        @SerializedName("isHeikenAshi") var isHeikenAshi: Boolean = false,
        @SerializedName("isAutoScaling") var isAutoScaling: Boolean = true,
        @SerializedName("timeScleBarType") var typeScaleBar: Int = 1
    ) {
        /** The chart type's ordinal. */
        fun getType(): Int = chartType

        /** Red and green candles (not monochrome). */
        fun isDark(): Boolean = !isMonochromeCandle
    }

    /** Posted on the app's bus when another tab is selected. */
    class TabChangedEvent(val tab: Tab)

    /** Posted on the app's bus once, when the tabs have been built the first time. */
    class InitializationCompletedEvent

    /** Told when the loaded assets change. */
    fun interface AssetsListener {
        fun onAssetsChanged()
    }

    /** The tabs by id, in the order they were opened. */
    val tabSparse = SparseArray<Tab>()

    val disposables = CompositeDisposable()

    /** Whether the instruments stream is attached (see AssetSettingHelper). */
    @Volatile
    var isSubscribed = false

    private val tabList = BehaviorProcessor.create<ArrayList<Tab>>()
    private val changedTabs = PublishProcessor.create<ArrayList<Tab>>()
    private val selected = BehaviorSubject.create<Tab>()
    private val changedTab = PublishProcessor.create<Tab>()
    private var initialized = false

    /** The tab list, now and after each change. */
    val tabs: Flowable<ArrayList<Tab>> get() = tabList

    /** A tab of the list changed (its asset or caption); the list again. */
    fun tabChanges(): Flowable<ArrayList<Tab>> = changedTabs

    /** The selected tab as a stream (`tabStream.value`). */
    val tabStream: Lazy<Observable<Tab>> = lazy { selected.hide() }

    /** The selected tab, now and after each selection. */
    fun selectedTabChanges(): Flowable<Tab> = tabStream.value.transform()

    /** A tab whose asset changed. */
    val tabEvents: Flowable<Tab> get() = changedTab

    /** The tabs showing [type], now and after each change. */
    fun tabsOfType(type: InstrumentType): Flowable<List<Tab>> = tabList.map { list -> list.filter { it.instrumentType == type } }

    fun getCurrentTab(): Tab? = selected.value

    /** The selected tab's id, -1 with none. */
    fun currentTabId(): Int = selected.value?.id ?: -1

    /** Refreshes the tabs' assets and captions from the loaded assets. */
    val assetsListener = AssetsListener {
        synchronized(this) {
            if (fillAssets()) changedTabs.onNext(snapshot())
        }
    }

    /** Shows [asset]: selects the tab showing it, else opens it in a new tab (or, at [MAX_TAB_COUNT], in the selected one). */
    fun selectAsset(asset: Asset) = synchronized(this) {
        val existing = snapshot().firstOrNull { it.assetId == asset.assetId && it.instrumentType == asset.instrumentType }
        val tab = when {
            existing != null -> existing
            tabSparse.size() < MAX_TAB_COUNT -> newTab(asset.assetId, asset.instrumentType).also { tabSparse.put(it.id, it) }
            else -> selected.value!!.also { it.assetId = asset.assetId; it.instrumentType = asset.instrumentType }
        }
        tab.asset = asset
        tab.caption = asset.assetName
        select(tab)
        changedTab.onNext(tab)
        publish()
    }

    /** Builds the tabs for the enabled [types] (see the class comment). */
    fun reloadItemsPrivate(types: List<InstrumentType>) = synchronized(this) {
        isSubscribed = true
        // the tabs open now stay as they are (a rebuild keeps the tab being shown); the stored ones at the first build
        val stored = (if (tabSparse.size() > 0) snapshot() else read()).filter { it.instrumentType in types }.take(MAX_TAB_COUNT)
        tabSparse.clear()
        stored.forEach { tabSparse.put(it.id, it) }
        fillAssets()
        if (tabSparse.size() == 0) {
            firstAsset(types)?.let { asset ->
                val tab = newTab(asset.assetId, asset.instrumentType)
                tabSparse.put(tab.id, tab)
                fillAssets()
            }
        }
        val list = snapshot()
        val selectedId = prefs().getInt(KEY_SELECTED, -1)
        (list.firstOrNull { it === selected.value } ?: list.firstOrNull { it.id == selectedId } ?: list.firstOrNull())
            ?.let { if (it !== selected.value) select(it) }
        publish()
        if (!initialized) {
            initialized = true
            IQApp.bus().post(InitializationCompletedEvent())
        }
    }

    private fun select(tab: Tab) {
        loadInstrument(tab)
        if (selected.value !== tab) {
            selected.onNext(tab)
            prefs().edit().putInt(KEY_SELECTED, tab.id).apply()
            IQApp.bus().post(TabChangedEvent(tab))
        }
    }

    /** Gives [tab] the instrument its type's manager has for its asset and shows the tab again; a type with no manager or a failed lookup leaves the tab as it is. */
    private fun loadInstrument(tab: Tab) {
        val asset = tab.asset ?: return
        Single.defer { InstrumentsComponentHolder.get(ApplicationProvider[CoreServices.getContext()]).managers.get(tab.instrumentType).getInstrumentForAsset(asset) }
            .subscribe({ instrument ->
                synchronized(this) {
                    if (tab.asset === asset && tab.instrumentId != instrument.id) {
                        tab.instrumentId = instrument.id
                        if (selected.value === tab) selected.onNext(tab)
                    }
                }
            }, {})
    }

    private fun publish() {
        val list = snapshot()
        prefs().edit().putString(KEY_TABS, gson.toJson(list)).apply()
        tabList.onNext(list)
    }

    /** Puts the loaded asset and its name in each tab; whether any tab changed. */
    private fun fillAssets(): Boolean {
        var changed = false
        for (tab in snapshot()) {
            val asset = AssetSettingHelper.instance().findAsset(tab.assetId, tab.instrumentType) ?: continue
            if (tab.asset !== asset || tab.caption != asset.assetName) {
                tab.asset = asset
                tab.caption = asset.assetName
                changed = true
            }
        }
        return changed
    }

    private fun firstAsset(types: List<InstrumentType>): Asset? =
        types.firstNotNullOfOrNull { type ->
            AssetSettingHelper.instance().assetsOf(type).values.firstOrNull { !it.isSuspended }
        }

    private fun newTab(assetId: Int, type: InstrumentType): Tab {
        val id = (0 until Int.MAX_VALUE).first { tabSparse.indexOfKey(it) < 0 }
        return Tab(id, "$id-${System.currentTimeMillis()}", assetId, type)
    }

    private fun snapshot(): ArrayList<Tab> = ArrayList<Tab>(tabSparse.size()).also { list ->
        for (index in 0 until tabSparse.size()) list.add(tabSparse.valueAt(index))
    }

    /** The stored tabs. Gson fills fields without running the constructor, so each is built again with defaults for what the stored form lacks. */
    private fun read(): List<Tab> = runCatching {
        prefs().getString(KEY_TABS, null)?.let { gson.fromJson<List<Tab>>(it, tabListType) }.orEmpty().mapNotNull { stored ->
            val type = (stored.instrumentType as InstrumentType?) ?: return@mapNotNull null
            Tab(
                stored.id,
                (stored.verId as String?) ?: stored.id.toString(),
                stored.assetId,
                type,
                stored.setting,
                (stored.instrumentId as UUID?) ?: UUID.randomUUID()
            )
        }
    }.getOrDefault(emptyList())

    private fun prefs() = CoreServices.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    companion object {
        const val MAX_TAB_COUNT = 8
        const val PREF_NAME = "tab_pref_name"
        const val KEY_TABS = "tab_manager"
        const val KEY_SELECTED = "tab_selected"

        private val gson = Gson()
        private val tabListType = object : TypeToken<List<Tab>>() {}.type
        private val lazyInstance = lazy { TabHelper() }

        @JvmStatic
        fun instance(): TabHelper = lazyInstance.value

        @JvmStatic
        fun getInstance(): TabHelper = instance()
    }
}

/*
 * Moves chart tabs stored by an older storage layer into the current tab storage, but only on the
 * ANDROID_FACEBOOK platform. Each record in the "tabs" file store is parsed into a TabKey, and the
 * parsed list is written out in two forms: a JSON list of Tab entries in shared preferences, and
 * TabsManager.Tab entries saved against the balance data from IndicatorDeleter.balanceFlow. The
 * previously activated tab also decides the selected asset and option type. The old store is
 * cleared only after the balance save has finished or failed.
 */
package com.quavenor.charttools

import com.google.gson.annotations.SerializedName

import com.quavenor.config.Config
import com.quavenor.config.Platform
import com.quavenor.core.CoreServices
import com.quavenor.core.data.filestore.FileStoreFactory
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.chart.ChartColor
import com.quavenor.core.data.model.chart.ChartPriceType
import com.quavenor.core.data.model.chart.ChartType
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.data.prefs.SharedPrefs

import io.reactivex.Completable

/**
 * Holds no state; every call of migrateTabs reruns the whole migration against whatever the file
 * store still holds.
 */
object TabsMigrationHelper {

    @JvmStatic
    fun migrateTabs() {

        // On any other platform the method returns at once and touches no storage.
        if (Config.getInstance().getPlatform() == Platform.ANDROID_FACEBOOK) {

            val store = FileStoreFactory.create("tabs")

            // A key is dropped when its record can't be read or parsed, so one bad record doesn't
            // stop the others from migrating. If nothing survives, nothing is written and the
            // store is left as it is.
            store.keys().map { e ->
                store.read(e)?.fromJson(TabKey::class.java)
            }.filterNotNull()
                .toList().let { tabs ->

                    if (tabs.isNotEmpty()) {

                        // The tab id comes from createTime converted to Int, and chartType is
                        // stored as the enum ordinal, so reordering ChartType changes what this
                        // JSON means. The whole converted list replaces any value already saved
                        // under "tab_manager".
                        tabs.map { t ->
                            Tab(
                                    id = t.createTime.toInt(),
                                    verId = t.verId,
                                    assetId = t.assetId,
                                    instrumentType = t.instrumentType,
                                    setting = TabSetting(
                                            isMonochromeCandle = t.config.chartColor == ChartColor.mono,
                                            chartType = t.config.chartType.ordinal,
                                            candleSize = t.config.candleSize,
                                            chartPriceType = t.config.priceType,
                                            isHeikenAshi = t.config.isHeikenAshiEnabled,
                                            isAutoScaling = t.config.isAutoScaleEnabled
                                    )
                            )
                        }.also { converted ->
                            // история табов сохраняется
                            SharedPrefs.putString(
                                    SharedPrefs.getSharedPreferences("tab_pref_name"),
                                    "tab_manager",
                                    converted.toJson()
                            )
                        }

                        // отдельный флаг для выбранного таба также сохраняется.
                        // activeID таба сохраняется

                        (Prefs.get("tabs").getString("activated", null)
                            // Если сохранённый активный таб удалён или не содержится у юзера в табах - то учитывается самый первый сохранённый
                            ?.let { activated ->
                                tabs.find { t ->
                                    t.verId == activated
                                }
                            } ?: tabs.firstOrNull())?.also {

                                // This block runs with the matching saved tab if "activated" names
                                // one, otherwise with the first parsed tab. Because tabs is
                                // non-empty here, one of the two is always found.
                                val crossLogoutUserPrefs = CrossLogoutUserPrefs.forCurrentUser

                                // The saved value is the tab's asset id, not its verId. For
                                // example, an activated verId "b" on a tab with assetId 76 stores
                                // 76.
                                crossLogoutUserPrefs.prefs.putInt("selected_active_id", it.assetId)
                                // The instrument type is saved in its server form, for the same
                                // tab as the asset id above.
                                OptionPrefsHolder.prefs.putString("option_type", it.instrumentType.serverValue)

                            }

                        // The map only unpacks the emitted pair and packs it again. Each emission
                        // triggers a full conversion of every parsed tab against that balance.
                        IndicatorDeleter.balanceFlow
                            .map { (balances, balanceId) -> balances to balanceId }
                            .flatMapCompletable { (balances, balanceId) ->
                                tabs.mapNotNull {
                                    // A tab whose asset has no instrument of its type (null or
                                    // empty result) is left out of the balance save. It still
                                    // stays in the shared-preferences copy written above.
                                    CoreServices.getActivesService().getInstruments(it.assetId, it.instrumentType)
                                        ?.firstOrNull()
                                        ?.let { instrument ->
                                            TabsManager.Tab(
                                                    id = it.createTime,
                                                    instrumentId = instrument,
                                                    config = TabsManager.TabChartConfig(
                                                            chartType = when (it.config.chartType) {
                                                                // The two model names don't line up one to one: the
                                                                // old ZONE type becomes LINE, and the old LINE
                                                                // becomes LINE_PERIOD. Because when is used here as
                                                                // a value, a new ChartType constant needs a branch
                                                                // before this compiles. The candle size below is
                                                                // multiplied by 60 before the lookup. For example, a
                                                                // stored 5 becomes 300; if 300 isn't a key of
                                                                // periodByCandlePeriod, the default period is used.
                                                                ChartType.ZONE -> TabsManager.ChartTypeMode.LINE
                                                                ChartType.LINE -> TabsManager.ChartTypeMode.LINE_PERIOD
                                                                ChartType.HEIKEN_ASHI -> TabsManager.ChartTypeMode.HEIKEN_ASHI
                                                                ChartType.TRADING_CANDLES -> TabsManager.ChartTypeMode.CANDLE
                                                                ChartType.KAGI_CHART -> TabsManager.ChartTypeMode.KAGI_CHART
                                                                ChartType.RENKO_CHART -> TabsManager.ChartTypeMode.RENKO_CHART
                                                                ChartType.BARS_CHART -> TabsManager.ChartTypeMode.BARS_CHART
                                                            },
                                                            candleSize = (it.config.candleSize * 60).let { candlePeriod ->
                                                                TabsManager.periodByCandlePeriod[candlePeriod]
                                                            } ?: TabsManager.TabChartConfig.candlePeriodDefaultValue,
                                                            priceType = TabsManager.PriceType.find(it.config.priceType, null),
                                                            chartColor = it.config.chartColor,
                                                            isHeikenAshi = it.config.isHeikenAshiEnabled,
                                                            isAutoScaling = it.config.isAutoScaleEnabled,
                                                    ),
                                                    verId = it.verId)
                                        }
                                }.takeIf { it.isNotEmpty() }
                                    ?.saveToBalanceId(balances, balanceId.type, balanceId.actualRun.getOrThrow().returnDate)
                                    ?: Completable.complete()
                            }
                            .onErrorComplete()
                            // миграция дожидается сохранения, прежде чем очистить старое хранилище
                            .blockingAwait()

                        // The saves above end with onErrorComplete and blockingAwait. That means
                        // this line is reached both when they succeed and when they fail,
                        // including when getOrThrow throws. Once cleared, the tabs can't be
                        // migrated again.
                        store.clear()
                    } // tabs.isNotEmpty()
                }
        }
    }

    /**
     * The default values give the chart settings used when an object is created without arguments.
     * The JSON names must match those in the old store's records.
     */
    data class TabChartConfig(

        /**
         * Тип графика.
         */
        @SerializedName("chartType")
        val chartType: ChartType = ChartType.ZONE,

        /**
         * Период свечи.
         */
        @SerializedName("candleSize")
        val candleSize: Int = 5,

        /**
         * Тип отображаемой цены.
         */
        @SerializedName("priceType")
        val priceType: ChartPriceType = ChartPriceType.MID,

        /**
         * Цвет свечи.
         */
        @SerializedName("chartColor")
        val chartColor: ChartColor = ChartColor.redGreen,

        /**
         * Heiken Ashi on/off
         */
        @SerializedName("isHeikenAshiEnabled")
        val isHeikenAshiEnabled: Boolean = false,

        /**
         * Auto scale on/off
         */
        @SerializedName("isAutoScaleEnabled")
        val isAutoScaleEnabled: Boolean = true,
    )

    /**
     * The old-store tab record. Its JSON "id" field is kept as verId, which is matched against the
     * "activated" preference. createTime becomes the id in both new formats.
     */
    class TabKey(

        /**
         * ID таба.
         */
        @SerializedName("id")
        val verId: String,

        /**
         * Время создания таба.
         */
        @SerializedName("createTime")
        val createTime: Long,

        /**
         * ID актива.
         */
        @SerializedName("assetId")
        val assetId: Int,

        /**
         * Тип инструмента.
         */
        @SerializedName("instrumentType")
        val instrumentType: InstrumentType,

        /**
         * Конфигурация графика для таба.
         */
        @SerializedName("config")
        val config: TabChartConfig = TabChartConfig()

    )

    /**
     * The per-tab chart settings in the shared-preferences format. Here chartType is a ChartType
     * ordinal, not an enum value, and candleSize is copied unchanged from the old record.
     * typeScaleBar is serialized as "timeScleBarType" and defaults to 1, because the old record
     * has no matching field.
     */
    data class TabSetting(

        /**
         * Включен ли монохромный режим свечи графика.
         */
        @SerializedName("isMonochromeCandle")
        var isMonochromeCandle: Boolean,

        /**
         * Тип графика в этой вкладке.
         */
        @SerializedName("chartType")
        var chartType: Int,

        /**
         * Период свечи для этой вкладки.
         */
        @SerializedName("candleSize")
        var candleSize: Int,

        /**
         * Тип отображаемой цены.
         */
        @SerializedName("chartPriceType")
        var chartPriceType: ChartPriceType,

        /**
         * Включен ли режим Heiken Ashi.
         */
        @SerializedName("isHeikenAshi")
        var isHeikenAshi: Boolean,

        /**
         * Включено ли автомасштабирование для этой вкладки.
         */
        @SerializedName("isAutoScaling")
        var isAutoScaling: Boolean,

        /**
         * Тип шкалы графика этой вкладки.
         */
        @SerializedName("timeScleBarType")
        var typeScaleBar: Int = 1

    )

    /**
     * The entry written as JSON under "tab_manager". The asset id is serialized as "activeId", and
     * because the fields are private they are used here only through serialization.
     */
    data class Tab(
            @SerializedName("id")
            private var id: Int,

            @SerializedName("verId")
            private val verId: String,

            @SerializedName("activeId")
            private val assetId: Int,

            @SerializedName("instrumentType")
            private val instrumentType: InstrumentType,

            @SerializedName("setting")
            private val setting: TabSetting

    )
}

package unnamed

import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.leaderboard.data.analytics.LeaderboardAnalytics
import com.quavenor.leaderboard.data.models.LeaderboardInstrumentType
import com.quavenor.leaderboard.data.models.LeaderboardUserPositionFilled
import com.quavenor.leaderboard.data.models.LeaderboardVipType
import com.quavenor.leaderboard.data.repository.left_panel.LeaderboardLeftPanelRepository
import com.quavenor.leaderboard.ui.left_menu.user_position.models.LeaderboardUserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import models.LeaderboardCountryItem
import models.LeaderboardParams
import models.LeaderboardState
import navigation.NavigationChannel
import positions.PositionItem
import sj.AdapterItem
import userstatus.ProgressItem
import userstatus.WinnerItem
import zx.FilterSelectorItem
import zx.LeaderboardFilterSelectorUseCase

/** The three filters of the leaderboard panel's header. */
internal enum class LeaderboardFilterKind { INSTRUMENT, VIP, COUNTRY }

/** A filter value the user can pick in the selector. */
internal sealed class LeaderboardFilter(val kind: LeaderboardFilterKind) {
    data class Instrument(val type: LeaderboardInstrumentType) : LeaderboardFilter(LeaderboardFilterKind.INSTRUMENT)
    data class Vip(val type: LeaderboardVipType) : LeaderboardFilter(LeaderboardFilterKind.VIP)
    data class Country(val country: LeaderboardCountryItem) : LeaderboardFilter(LeaderboardFilterKind.COUNTRY)
}

/** A chip of the filter header: the filter, its current value's text and flag, and whether its selector is open. */
internal data class FilterHeaderItem(
    val kind: LeaderboardFilterKind,
    val text: ButtonText,
    val flag: String?,
    val opened: Boolean,
) : AdapterItem<LeaderboardFilterKind> {
    override val id get() = kind
    override val viewType get() = R.layout.item_leaderboard_filter_header
}

/** A row of the filter selector: one value of the open filter, marked when it is the current one. */
internal data class SelectorItem(
    val filter: LeaderboardFilter,
    val text: ButtonText,
    val flag: String?,
    val isSelected: Boolean,
) : AdapterItem<LeaderboardFilter>, FilterSelectorItem<LeaderboardFilter> {
    override val id get() = filter
    override val item get() = filter
    override val viewType get() = R.layout.item_leaderboard_filter_selector
}

/** A row drawn by its layout alone (a loading or empty row). */
internal data class StaticItem(@LayoutRes val layout: Int) : AdapterItem<Int> {
    override val id get() = layout
    override val viewType get() = layout
}

/**
 * The leaderboard panel of the side menu: the filters (instrument type, VIP or not, country), the
 * top list for them and the user's own place, from [repository] (the server's top and position
 * for the submitted filters). Filters start at all instruments, all traders, worldwide.
 */
internal class LeaderboardLeftMenuViewModel(
    private val repository: LeaderboardLeftPanelRepository,
    analytics: LeaderboardAnalytics,
    private val authManager: IAuthManager,
) : ViewModel(), LeaderboardFilterSelectorUseCase {

    private val disposables = CompositeDisposable()

    /** The panel's navigations; the benefits pages it would open are not in the build, so nothing posts yet. */
    val navigation = NavigationChannel(Unit)

    private var params = LeaderboardParams(LeaderboardVipType.ALL, WORLDWIDE, LeaderboardInstrumentType.ALL)
    private var openFilter: LeaderboardFilterKind? = null
    private var countries: List<LeaderboardCountryItem>? = null
    private var shownState: LeaderboardState? = null

    private val filterItemsData = MutableLiveData<List<AdapterItem<*>>>()
    val filterItems: LiveData<List<AdapterItem<*>>> get() = filterItemsData

    private val selectorItemsData = MutableLiveData<List<AdapterItem<*>>>(emptyList())
    val selectorItems: LiveData<List<AdapterItem<*>>> get() = selectorItemsData

    /** The user's own place: a row, a winner's badge or the way to the top, or a line of text. */
    val userPosition = UserPositionProvider()

    /** The top list (loading and empty rows included) and the moments it changed while shown. */
    val topPositions = TopPositionsProvider()

    /** The benefits banner's title; the benefits pages are not in the build, so it stays hidden. */
    val benefitsBanner = BenefitsBannerProvider()

    init {
        updateFilterItems()
        repository.submitParams(params)
        disposables.add(
            Flowables.combineLatest(repository.observeLoading().startWith(true), repository.observePositions())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { shownState = null; topPositions.show(listOf(StaticItem(R.layout.item_leaderboard_position_empty))) }) { (loading, result) ->
                    val state = result.value
                    if (loading || state == null) {
                        shownState = null
                        topPositions.show(listOf(StaticItem(R.layout.item_leaderboard_position_loading)))
                    } else {
                        show(state)
                    }
                }
        )
        disposables.add(
            repository.getLeaderboardCountries()
                .subscribeOn(RxSchedulers.background)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = { countries = emptyList(); refreshSelector() }) {
                    countries = it
                    refreshSelector()
                    shownState?.let { state -> show(state) }
                }
        )
        analytics.trackLeaderboardViewed()
    }

    private fun show(state: LeaderboardState) {
        shownState = state
        val userId = authManager.getAccountOrEmpty().userId
        val flags = countries.orEmpty().associate { it.id to it.flag }
        val top = state.topPositions.mapIndexed { index, position ->
            PositionItem(index + 1L, position.userName, flags[position.countryId].orEmpty(), position.pnl, position.userId == userId)
        }
        topPositions.show(top.ifEmpty { listOf(StaticItem(R.layout.item_leaderboard_position_empty)) })
        userPosition.show(userInfo(state))
    }

    /**
     * The user's place for [state]: ranked within the top list, a winner's badge with the row;
     * ranked below it, the row and what is left to the top's last place; not ranked, a line of text.
     */
    private fun userInfo(state: LeaderboardState): LeaderboardUserInfo {
        val position = state.userPosition as? LeaderboardUserPositionFilled
            ?: return LeaderboardUserInfo(null, null, null, R.string.leaderboard_user_not_ranked)
        val place = position.positionIndex + 1
        val row = PositionItem(place, position.userName, state.params.country.flag, position.pnl, true)
        val last = state.topPositions.lastOrNull()
        return if (last == null || position.positionIndex < state.topPositions.size) {
            LeaderboardUserInfo(WinnerItem(place), row, null, null)
        } else {
            val share = if (last.pnl > 0) (position.pnl / last.pnl * 100).toInt().coerceIn(0, 100) else 0
            LeaderboardUserInfo(null, row, ProgressItem(last.pnl - position.pnl, share), null)
        }
    }

    /** A header chip was tapped: its selector opens, or closes when it was the open one. */
    fun onFilterClick(kind: LeaderboardFilterKind) {
        openFilter = if (openFilter == kind) null else kind
        updateFilterItems()
        refreshSelector()
    }

    /** The selector's backdrop was tapped: it closes without a change. */
    fun closeSelector() {
        openFilter = null
        updateFilterItems()
        refreshSelector()
    }

    /** The picked value's row closes the selector once the value applies. */
    override fun clear() = closeSelector()

    /** A value was picked: the filters change and the leaderboard for them loads. */
    fun selectFilter(filter: LeaderboardFilter) {
        params = when (filter) {
            is LeaderboardFilter.Instrument -> params.copy(instrumentType = filter.type)
            is LeaderboardFilter.Vip -> params.copy(vipType = filter.type)
            is LeaderboardFilter.Country -> params.copy(country = filter.country)
        }
        repository.submitParams(params)
    }

    fun onBenefitsBannerClick() = Unit

    private fun updateFilterItems() {
        filterItemsData.value = listOf(
            FilterHeaderItem(LeaderboardFilterKind.INSTRUMENT, instrumentText(params.instrumentType), null, openFilter == LeaderboardFilterKind.INSTRUMENT),
            FilterHeaderItem(LeaderboardFilterKind.VIP, vipText(params.vipType), null, openFilter == LeaderboardFilterKind.VIP),
            FilterHeaderItem(LeaderboardFilterKind.COUNTRY, params.country.name, params.country.flag, openFilter == LeaderboardFilterKind.COUNTRY),
        )
    }

    private fun refreshSelector() {
        selectorItemsData.value = when (openFilter) {
            null -> emptyList()
            LeaderboardFilterKind.INSTRUMENT -> LeaderboardInstrumentType.entries.map {
                SelectorItem(LeaderboardFilter.Instrument(it), instrumentText(it), null, it == params.instrumentType)
            }
            LeaderboardFilterKind.VIP -> LeaderboardVipType.entries.map {
                SelectorItem(LeaderboardFilter.Vip(it), vipText(it), null, it == params.vipType)
            }
            LeaderboardFilterKind.COUNTRY -> countries?.let { loaded ->
                (listOf(WORLDWIDE) + loaded).map { SelectorItem(LeaderboardFilter.Country(it), it.name, it.flag, it.id == params.country.id) }
            } ?: listOf(StaticItem(R.layout.item_leaderboard_filter_selector_loading))
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

    class UserPositionProvider {
        private val data = MutableLiveData<LeaderboardUserInfo>(LeaderboardUserInfo.EMPTY)
        fun positionData(): LiveData<LeaderboardUserInfo> = data
        internal fun show(info: LeaderboardUserInfo) { data.value = info }
    }

    class TopPositionsProvider {
        private val positions = MutableLiveData<List<AdapterItem<*>>>()
        private val updates = livedata.LiveEvent<Unit>()
        fun positions(): LiveData<List<AdapterItem<*>>> = positions
        fun updates(): LiveData<Unit> = updates

        /** Shows [items]; a new list of places after another one counts as an update. */
        internal fun show(items: List<AdapterItem<*>>) {
            val before = positions.value
            positions.value = items
            if (before != null && before != items && before.firstOrNull() is PositionItem && items.firstOrNull() is PositionItem) {
                updates.value = Unit
            }
        }
    }

    class BenefitsBannerProvider {
        private val data = MutableLiveData<ButtonText?>(null)
        fun bannerData(): LiveData<ButtonText?> = data
    }

    companion object {
        /** All countries together: the server reads country 0 as no country filter. */
        val WORLDWIDE = LeaderboardCountryItem(0, ButtonText.fromResource(R.string.leaderboard_filter_worldwide), "\uD83C\uDF0D")

        fun instrumentText(type: LeaderboardInstrumentType): ButtonText = ButtonText.fromResource(
            when (type) {
                LeaderboardInstrumentType.ALL -> R.string.leaderboard_filter_all_instruments
                LeaderboardInstrumentType.OPTION -> R.string.leaderboard_filter_options
                LeaderboardInstrumentType.FOREX -> R.string.leaderboard_filter_forex
                LeaderboardInstrumentType.CFD -> R.string.leaderboard_filter_cfd
                LeaderboardInstrumentType.CRYPTO -> R.string.leaderboard_filter_crypto
            }
        )

        fun vipText(type: LeaderboardVipType): ButtonText = ButtonText.fromResource(
            when (type) {
                LeaderboardVipType.ALL -> R.string.leaderboard_filter_all_traders
                LeaderboardVipType.VIP -> R.string.leaderboard_filter_vip
                LeaderboardVipType.GENERAL -> R.string.leaderboard_filter_general
            }
        )
    }
}

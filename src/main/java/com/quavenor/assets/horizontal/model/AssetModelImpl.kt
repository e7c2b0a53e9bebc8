/*
 * Builds the asset category tree shown to the user as a reactive state. The root category from the
 * asset manager feeds a stream of state-replacing functions. That stream is merged with a
 * processor of further updates and folded by scan into one shared CategoriesState, which callers
 * read as a Kotlin Flow. CategoriesState flattens the tree into a visible list according to which
 * ids are expanded and which one is selected. A companion helper checks a category against the
 * islamic account's forbidden instrument types.
 */
package com.quavenor.assets.horizontal.model

import r7.AlertsRepository
import assetmanager.AssetManager
import cashback.CashbackRepository
import com.quavenor.asset.model.AssetCategoryType
import com.quavenor.asset.repository.OtcFilterRepository
import com.quavenor.assets.horizontal.model.assetcategory.AssetCategory
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.limit.LeveragesLimitParams
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.leverage.LeverageInfo
import com.quavenor.core.util.Localization
import com.quavenor.islamic.v3.data.IslamicAccountState
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.promo_centre.domain.HigherPayoutsUseCase
import di.DisposableHolder
import extensions.orFalse
import extensions.toTag
import features.FeaturesProvider
import instruments.MarginInstrumentRepository
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import logging.logOnEach
import rxutils.combineByInstrumentType
import tournament.TournamentUseCase

/**
 * DisposableHolder members are forwarded to the injected disposableUseCase through Kotlin class
 * delegation.
 */
internal class AssetModelImpl(
  private val features: FeaturesProvider,
  private val instrumentRepository: MarginInstrumentRepository,
  private val alertsRepository: AlertsRepository,
  private val categoryType: AssetCategoryType?,
  private val assetManager: AssetManager,
  private val balanceMediator: BalanceMediator,
  private val cashbackRepository: CashbackRepository,
  private val higherPayoutsUseCase: HigherPayoutsUseCase,
  private val tournamentUseCase: TournamentUseCase,
  private val marginTradingUi: MarginTradingUi,
  disposableUseCase: DisposableHolder,
  private val localization: Localization,
  private val islamicRepository: IslamicRepository,
  otcFilterRepository: OtcFilterRepository,
) : DisposableHolder by disposableUseCase {

  companion object {
    private val tag: String = AssetModelImpl::class.toTag()

    // A category is allowed when none of its instrument types is forbidden for the islamic account;
    // the result is also accumulated into ref
    fun isIslamicAllowed(type: AssetCategory, ref: Ref.BooleanRef, islamicAccountState: IslamicAccountState): Boolean {
      // Only the first instrument type is checked for UNKNOWN. In that case value stays null, ref
      // is left untouched and the result comes from orFalse.
      val value = if (type.info.instrumentTypes.getOrNull(0) == InstrumentType.UNKNOWN) {
        null
      } else {
        type.info.instrumentTypes.any { it in islamicAccountState.forbiddenInstrumentTypes }.not()
      }
      // ref is combined with and, so once any call yields false it stays false. For types [A, B]
      // with B forbidden, value is false, and ref.element becomes false for every later call
      // sharing it.
      value?.let { ref.element = ref.element and it }
      return value.orFalse()
    }
  }

  private var selectedId: String? = null

  data class CategoriesState(
    val baseList: List<AssetCategory> = emptyList(),
    val expandedIds: Set<String> = emptySet(),
    val selectedId: String? = null,
    val allLocked: Boolean = false,
  ) {
    /**
     * Computed once per instance on first read; because every change goes through copy, each new
     * state gets its own list.
     */
    val visibleCategories: List<AssetCategory> by lazy {
      val result = ArrayList<AssetCategory>()
      baseList.forEach { category ->
        addCategoryRecursively(result, category)
      }
      result
    }

    val selectedCategory: AssetCategory? = findCategory(selectedId, baseList)

    // Expanded categories are followed by their children, the selected one is marked as selected
    fun addCategoryRecursively(
      list: ArrayList<AssetCategory>,
      category: AssetCategory
    ) {
      when {
        // The expanded check runs before the selected check, so a category that is both expanded
        // and selected is only marked expanded. Example: baseList [A(children a1, a2), B],
        // expandedIds {A} and selectedId B give [A expanded, a1, a2, B selected]. Children of
        // collapsed categories are left out.
        expandedIds.contains(category.id) -> {
          list.add(category.copy(expanded = true))
          category.children.forEach { addCategoryRecursively(list, it) }
        }
        category.id == selectedId -> list.add(category.copy(selected = true))
        else -> list.add(category)
      }
    }
  }

  /**
   * Built lazily so it can refer to leverageSupplier and otcFilteredAssets, which are declared
   * below. combineLatest emits nothing until all fourteen sources have emitted once. After that
   * any emission produces an update, but only the root category at index 1 is read. The update
   * replaces baseList with its children and keeps expandedIds and selectedId.
   */
  private val categoriesUpdates: Flowable<(CategoriesState) -> CategoriesState> by lazy {
    Flowable.combineLatest(
      listOf(
        marginTradingUi.activeMarkups(),
        assetManager.rootCategory(categoryType),
        leverageSupplier,
        instrumentRepository.instrumentTypes(),
        otcFilteredAssets,
        instrumentRepository.leverages(),
        assetManager.topAssets(),
        assetManager.newBadges(),
        assetManager.favoriteAssetIds(),
        assetManager.expirations(),
        instrumentRepository.assetLeverages(),
        cashbackRepository.isCashbackAvailable(),
        alertsRepository.alerts(),
        higherPayoutsUseCase.isAvailable(),
      )
    ) { results ->
      val category = results[1] as AssetCategory
      val update: (CategoriesState) -> CategoriesState = { state -> state.copy(baseList = category.children) }
      update
    }
  }

  // Option assets hidden by the OTC filter are removed, other instrument types are kept as they are
  private val otcFilteredAssets: Flowable<Map<InstrumentType, Map<Int, Asset>>> by lazy {
    // switchMap drops the asset streams of the previous instrument type list whenever that list
    // changes, then combines one assetsStream per type into a map keyed by type.
    Flowable.combineLatest(
      instrumentRepository.instrumentTypes().switchMap { instrumentTypes ->
        combineByInstrumentType(instrumentTypes, instrumentTypes.map { assetManager.assetsStream(it) })
      },
      otcFilterRepository.hiddenAssetIds(),
      BiFunction { assets: Map<InstrumentType, Map<Int, Asset>>, hiddenAssetIds: Set<Int> ->
        val result = HashMap<InstrumentType, Map<Int, Asset>>()
        for ((instrumentType, instrumentAssets) in assets) {
          // FX_INSTRUMENT skips filtering even if isOption returns true for it.
          if (instrumentType != InstrumentType.FX_INSTRUMENT && instrumentType.isOption()) {
            result[instrumentType] = instrumentAssets.filterValues { it.assetId !in hiddenAssetIds }
          } else {
            result[instrumentType] = instrumentAssets
          }
        }
        result
      }
    )
  }

  private val leverageSupplier: Flowable<(LeverageInfo, InstrumentType) -> Int> by lazy { getLeverageSupplier() }

  private val stateUpdates = PublishProcessor.create<(CategoriesState) -> CategoriesState>()

  private val expandedState: Flowable<CategoriesState> by lazy {
    // Sources emit functions, not states. scan applies each function to the last state, starting
    // from an empty CategoriesState, so expanded and selected ids survive a new root category.
    // replay(1).refCount() shares one upstream subscription among subscribers, replays the latest
    // state to newcomers and disconnects when the last one leaves.
    Flowable.merge(categoriesUpdates, stateUpdates)
      .scan(CategoriesState()) { state, update -> update(state) }
      .replay(1)
      .refCount()
  }

  /**
   * Starts with an empty query so that filterState can emit as soon as expandedState does.
   */
  private val searchQuery: BehaviorProcessor<CharSequence> = BehaviorProcessor.createDefault("")

  private val filterState: Flowable<Pair<CategoriesState, CharSequence>> by lazy {
    Flowable.combineLatest(
      expandedState,
      searchQuery,
      BiFunction { state: CategoriesState, query: CharSequence -> state to query }
    )
  }

  /**
   * Each access creates a new Flow over the shared expandedState and logs every emitted state with
   * the class tag.
   */
  val categoriesState: Flow<CategoriesState>
    get() = expandedState.asFlow().logOnEach(tag)

  /**
   * The emitted features value is ignored: each emission re-reads LeveragesLimitParams from the
   * provider and passes them to getMaxLeverageSupplier.
   */
  private fun getLeverageSupplier(): Flowable<(LeverageInfo, InstrumentType) -> Int> =
    features.featuresStream()
      .map { features.getParams<LeveragesLimitParams>() }
      .map(::getMaxLeverageSupplier)
}

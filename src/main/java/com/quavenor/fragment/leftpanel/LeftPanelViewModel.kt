/*
 * Holds the left panel's menu state for one activity. It builds the item list on a background
 * thread, then tracks the selected section and edit mode, publishing each change through LiveData.
 * The init block starts indicator subscriptions whose disposables live in the holder instance, and
 * it loads the three base items plus any sections from the onboarding repository. A section
 * selected before loading finishes is remembered and applied once the items arrive. Selecting,
 * toggling and deselecting replace the list with copies whose selected flags are updated. Edit
 * mode swaps between a stored full list and its enabled subset, writing that list to a file store
 * when edit mode is left.
 */
package com.quavenor.fragment.leftpanel

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.filestore.FileStoreFactory
import com.quavenor.core.data.filestore.FolderFileStore
import com.quavenor.core.marketanalysis.MarketAnalysisViewModel
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.promo_centre.domain.PromoCentreUnreadIndicatorUseCase
import config.ConfigComponentProvider
import di.AppSchedulers
import unnamed.ClassNames
import features.FeaturesProvider
import indicators.LeftPanelIndicatorsHolder
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.subscribeBy
import onboarding.OnboardingComponentProvider
import promocentre.PromoCentreComponentProvider
import rx.LeaderboardComponentProvider
import tournaments.TournamentsComponentProvider
import tournaments.TournamentsNewIndicatorUseCase
import ux.LeaderboardUnreadIndicatorUseCase
import viewmodel.BaseViewModel

class LeftPanelViewModel(
    private val promoCentreUnreadIndicatorUseCase: PromoCentreUnreadIndicatorUseCase,
    private val leaderboardUnreadIndicatorUseCase: LeaderboardUnreadIndicatorUseCase,
    private val tournamentsNewIndicatorUseCase: TournamentsNewIndicatorUseCase,
    private val features: FeaturesProvider,
    private val generalOnboardingTutorialsRepository: GeneralOnboardingTutorialsRepository
) : BaseViewModel(0),
    PromoCentreUnreadIndicatorUseCase by promoCentreUnreadIndicatorUseCase,
    LeaderboardUnreadIndicatorUseCase by leaderboardUnreadIndicatorUseCase,
    TournamentsNewIndicatorUseCase by tournamentsNewIndicatorUseCase {

    /**
     * Full item list, disabled items included, captured when edit mode is left; edit mode shows it
     * as is, and normal mode shows only its enabled items.
     */
    lateinit var listLeftPanel: List<LeftPanelItem>
    val isEditMode = MutableLiveData<Boolean>().apply { value = false }
    /**
     * A null value counts as not in edit mode.
     */
    fun isEditModeEnabled() = isEditMode.value ?: false
    val isLoadingLiveData = MutableLiveData<Boolean>()
    val itemsLiveData = MutableLiveData<List<LeftPanelItem>>()
    val selectedSectionLiveData = MutableLiveData<Pair<LeftPanelSection, Bundle?>>()
    /**
     * Receives the item list under STATE_KEY each time edit mode is left.
     */
    private val settingsFileStore: FolderFileStore = FileStoreFactory.create("leftpanel/setting_left_panel")

    // section requested before the items were loaded
    @Volatile
    private var selectedSection: LeftPanelSection? = null

    var marketAnalysisViewModel: MarketAnalysisViewModel? = null

    private val dependencies = LeftPanelIndicatorsHolder.instance

    /**
     * Emits true for each holder update; if the update stream fails, it emits false once and then
     * completes.
     */
    val unreadIndicatorLiveData: LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        dependencies.updates
            .map { true }
            .onErrorReturn { false })

    init {
        // Emits only after positions, orders and balance events have each produced a value, then
        // on every new value from any of them. Triples equal to the previous one are dropped
        // before reaching the holder, and errors are swallowed. The disposable goes into the
        // holder's set, which onCleared empties.
        Flowable.combineLatest(
            dependencies.portfolio.positionsStream(),
            dependencies.portfolio.ordersStream(),
            dependencies.balanceEvents.liveStream.stream(),
            Function3 { positions: Any, orders: Any, event: Any -> Triple(positions, orders, event) })
            .distinctUntilChanged()
            .subscribeOn(AppSchedulers.bg)
            .subscribe({ dependencies.onPortfolioChanged(it) }, { })
            .apply { dependencies.disposables.add(this) }

        // Has no value handler, so this subscription only keeps the section event stream active
        // and swallows its errors.
        dependencies.sectionEvents.liveStream.stream()
            .subscribeOn(AppSchedulers.bg)
            .subscribeBy(onError = { })
            .apply { dependencies.disposables.add(this) }


        // Joins the base menu with the onboarding sections, appended in order. For example, if the
        // repository returns one section X, the list becomes PORTFOLIO, CHATS, MORE, X. Each
        // source falls back on error, to the same three items or to no extra sections, so the
        // error handler below only sees other failures.
        Single.zip(
            Single.fromCallable<List<LeftPanelItem>> {
                val menu: MutableList<LeftPanelItem> = mutableListOf()
                menu.add(LeftPanelItem(LeftPanelSection.PORTFOLIO))
                menu.add(LeftPanelItem(LeftPanelSection.CHATS))
                menu.add(LeftPanelItem(LeftPanelSection.MORE))
                return@fromCallable menu
            }.onErrorReturnItem(
                listOf(
                    LeftPanelItem(LeftPanelSection.PORTFOLIO),
                    LeftPanelItem(LeftPanelSection.CHATS),
                    LeftPanelItem(LeftPanelSection.MORE)
                )
            ),
            Single.fromCallable<List<LeftPanelSection>> {
                generalOnboardingTutorialsRepository.relatedFlowSection
            }.onErrorReturnItem(emptyList()),
            BiFunction { menu: List<LeftPanelItem>, leftPanelSection: List<LeftPanelSection> ->
                val result = menu.toMutableList()
                leftPanelSection.forEach {
                    result.add(LeftPanelItem(it))
                }
                result as List<LeftPanelItem>
            }
        )
            .subscribeOn(AppSchedulers.bg)
            .observeOn(AppSchedulers.ui)
            .subscribe(
                {
                    // Runs on the UI scheduler, so the LiveData values can be set directly.
                    itemsLiveData.value = it
                    // A section requested while items were still null is applied now, with no
                    // previous section and no extra data.
                    selectedSection?.let { select ->
                        selectedSection = null
                        switchSection(null, select, null)
                    }
                    isLoadingLiveData.value = false
                },
                { logDebugOnly(TAG, "Failed to start the left panel", it) })
            .apply(::disposeOnCleared)
    }

    /**
     * Edit mode is closed first. Choosing the section that is already selected does nothing, so
     * its Bundle is not replaced.
     */
    fun selectSection(section: LeftPanelSection, data: Bundle?) {
        if (isEditModeEnabled()) {
            toggleEditMode()
        }
        val currentSection = selectedSectionLiveData.value?.first
        if (currentSection != section) {
            switchSection(currentSection, section, data)
        }
    }

    // selects section
    fun switchSection(
        currentSection: LeftPanelSection?,
        section: LeftPanelSection,
        data: Bundle?
    ) {
        // Before the items load, the list cannot be marked, so the section is kept for the init
        // block to apply; selectedSectionLiveData is still updated below.
        itemsLiveData.value?.run {
            // Example: items PORTFOLIO, CHATS, MORE with PORTFOLIO selected and CHATS requested
            // give index 1 and old index 0. The result has CHATS marked and PORTFOLIO unmarked; a
            // null or absent current section yields -1 and nothing is unmarked.
            val index = indexOfFirst { leftPanelItem -> leftPanelItem.section == section }
            val indexOldSelectedItem = indexOfFirst { leftPanelItem -> leftPanelItem.section == currentSection }
            val newList = toMutableList()
            if (index >= 0) {
                // The new item is marked before the old one is unmarked. If both indexes match,
                // the item stays selected.
                newList[index] = this[index].copy(selected = true)
            }
            if (indexOldSelectedItem >= 0 && indexOldSelectedItem != index) {
                newList[indexOldSelectedItem] = this[indexOldSelectedItem].copy(selected = false)
            }
            itemsLiveData.value = newList
        } ?: let {
            selectedSection = section
        }
        selectedSectionLiveData.value = section to data
        // The selection event, with value 1.0, is sent only while something observes the
        // selection.
        if (selectedSectionLiveData.hasActiveObservers()) {
            CoreServices.analytics().trackEvent(1.0, section.eventName)
        }
    }

    /**
     * Selecting the current section again clears it; any other section is selected without extra
     * data.
     */
    fun toggleSection(section: LeftPanelSection) {
        if (isEditModeEnabled()) {
            toggleEditMode()
        }
        val currentSection = selectedSectionLiveData.value?.first
        if (currentSection == section) {
            deselectSection(section)
        } else {
            switchSection(currentSection, section, null)
        }
    }

    // deselects section
    fun deselectSection(section: LeftPanelSection) {
        // If the section is not in the list, the items stay unchanged, but the selection below is
        // still cleared.
        itemsLiveData.value?.run {
            indexOfFirst { it.section == section }
                .takeIf { it >= 0 }
                ?.let { index ->
                    val newList = ArrayList(this)
                    newList[index] = this[index].copy(selected = false)
                    itemsLiveData.value = newList
                }
        }

        selectedSectionLiveData.value = null
        if (selectedSectionLiveData.hasActiveObservers()) {
            // The deselection event uses value 0.0, mirroring 1.0 in switchSection.
            CoreServices.analytics().trackEvent(0.0, section.eventName)
        }
    }

    /**
     * Leaving edit mode snapshots the shown items, saves them, shows only the enabled ones and
     * clears the MORE selection. Entering edit mode shows the stored full list and selects MORE.
     */
    fun toggleEditMode() {
        isEditMode.value?.let {
            if (it) {
                itemsLiveData.value?.run {
                    listLeftPanel = this
                    // The file write runs on the background scheduler, so the UI thread does not
                    // wait for it.
                    AppSchedulers.bg.scheduleDirect {
                        settingsFileStore.write(STATE_KEY, this)
                    }
                }
                itemsLiveData.value = listLeftPanel.filter { it.isEnable }
                isEditMode.value = false

                deselectSection(LeftPanelSection.MORE)
            } else {
                itemsLiveData.value = listLeftPanel
                isEditMode.value = true
                val selectedSection = selectedSectionLiveData.value?.first
                switchSection(selectedSection, LeftPanelSection.MORE, null)
            }
        }
    }

    /**
     * Disposes the holder's indicator subscriptions along with whatever the base class clears.
     */
    override fun onCleared() {
        super.onCleared()
        dependencies.disposables.clear()
    }

    /**
     * Builds the view model from use cases taken from the application component of the given
     * activity.
     */
    class ActivityViewModelFactory(private val activity: FragmentActivity) :
        ViewModelProvider.Factory {
        /**
         * modelClass is not checked; the result is always a LeftPanelViewModel cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val component = ApplicationProvider.from(activity)
            val model = LeftPanelViewModel(
                PromoCentreComponentProvider.from(component).promoCentreUnreadIndicatorUseCase(),
                LeaderboardComponentProvider.from(component).leaderboardUnreadIndicatorUseCase(),
                TournamentsComponentProvider.from(component).tournamentsNewIndicatorUseCase(),
                ConfigComponentProvider.from(component).features(),
                OnboardingComponentProvider.from(component).generalOnboardingTutorialsRepository()
            )
            // Attaches the market analysis view model tied to the same activity.
            model.marketAnalysisViewModel = MarketAnalysisViewModel.get(activity)
            return model as T
        }
    }

    companion object {

        val TAG = ClassNames.simpleName(LeftPanelViewModel::class)

        val STATE_KEY = "state"

        /**
         * Uses the activity's ViewModelStore, so every caller passing the same activity gets the
         * same instance until that store is cleared.
         */
        fun get(activity: FragmentActivity): LeftPanelViewModel {
            val factory = ActivityViewModelFactory(activity)
            return ViewModelProvider(activity.viewModelStore, factory).get(LeftPanelViewModel::class.java)
        }
    }
}

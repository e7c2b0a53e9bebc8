/*
 * Builds the burger menu's item list from many reactive sources and turns taps on it into
 * navigation callbacks for the hosting fragment. The init block gives each source its own
 * Flowable: VIP manager, header, profile, promotions, pro status, KYC and card warnings, the
 * Islamic account, and the feature toggles. It joins them with combineLatest so the whole list is
 * rebuilt whenever any one emits, then hands the result to selectedItem on the UI scheduler. Taps
 * come in through onMenuItemClick and showKycOrVerificationStatus. Each one posts an (IQFragment)
 * -> Unit lambda through fragmentActions for the view to run, then sets loadingState back to
 * false.
 */
package com.quavenor.menu.horizont

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import com.quavenor.core.manager.AuthManager
import avatar.AvatarHelper
import analytics.AppSpeedAnalytics
import cards.VerifyCardsRepository
import com.google.gson.JsonObject
import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.microservices.kyc.response.VerificationState
import com.quavenor.core.powered_by_badge.PoweredByBrandBadgePlace
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Optional
import com.quavenor.deposit.verification.VerifySource
import com.quavenor.islamic.v3.data.IslamicAccountRepository
import com.quavenor.menu.IMenuRouter
import com.quavenor.menu.MenuRouter
import com.quavenor.protrader.ProStatusViewModel
import di.AppSchedulers
import extensions.logTag
import features.FeaturesProvider
import flowinterop.asRxFlowable
import io.reactivex.Flowable
import io.reactivex.functions.Function6
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import com.quavenor.islamic.v3.data.IslamicRepository
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import livedata.LiveEvent
import menuitems.MenuItem
import menuitems.VipBannerMenuItem
import menuitems.VipPromotionMenuItem
import onboarding.IslamicNavigation
import prostatus.ProStatusStreams
import repositories.BalanceRepository
import repositories.KycRepository
import rx.onErrorReturnDefault
import usecases.SetIslamicShownUseCase
import viewmodel.BaseViewModel
import viewmodel.ClassNames
import viewmodel.Sorter
import vippromotion.VipPromotionUseCase
import warnings.KycVerifyWarning
import warnings.VerifyWarning
import warnings.VerifyWarnings

class LeftMenuViewModel(
    private val proStatusViewModel: ProStatusViewModel,
    private val kycRepository: KycRepository,
    private val balanceRepository: BalanceRepository,
    private val features: FeaturesProvider,
    private val verifyCardsRepository: VerifyCardsRepository,
    private val islamicRepository: IslamicRepository,
    private val setIslamicShownUseCase: SetIslamicShownUseCase,
    private val vipPromotionUseCase: VipPromotionUseCase,
    private val handler: MenuRouter,
    private val analytics: LeftMenuAnalytics,
    private val navigations: LeftMenuNavigations,
    private val effects: LeftMenuEffects,
    repository: Repository,
    private val authManager: AuthManager,
    private val avatarHelper: AvatarHelper,
    private val appSpeedAnalytics: AppSpeedAnalytics,
    private val islamicRepositoryV3: IslamicAccountRepository,
    private val islamicAccountOnboardingRouter: IslamicNavigation
) : BaseViewModel(0) {
    private var isInitialized: Boolean = false

    /**
     * Starts false, and both click handlers set it back to false after posting an action. The v3
     * Islamic stream also reads it through loading and uses the value as its expanded flag.
     */
    private val loadingState = MutableLiveData(false)

    val loading: LiveData<Boolean> = loadingState

    /**
     * Carries navigation lambdas from three places: the Islamic onboarding collector in init and
     * the two click handlers. A null value is posted when a tapped item id has no route. postValue
     * lets the coroutine collector deliver from any thread.
     */
    private val fragmentActions = LiveEvent<((IQFragment) -> Unit)?>()
    val fragmentActionsView: LiveData<((IQFragment) -> Unit)?> = fragmentActions

    private val bindingActions = LiveEvent<((ViewBinding) -> Unit)?>()
    val bindingActionsView: LiveData<((ViewBinding) -> Unit)?> = bindingActions

    /**
     * init installs a sorter that compares items by sortOrder. Items only arrive through the
     * subscription at the end of init, so the sorter is in place before the first setItems.
     */
    val selectedItem = ClassNames<MenuItem>(false, false)
    val selectedItemState = selectedItem.userFlow

    /**
     * Only a change of account id or of its unread count passes.
     */
    val badgeCount: LiveData<Int> = LiveDataReactiveStreams.fromPublisher(
        repository.authManager.account
            .distinctUntilChanged { previous, current ->
                previous.id == current.id && previous.unreadMessagesCount == current.unreadMessagesCount
            }
            .map { account -> account.unreadMessagesCount }
            .onErrorReturn { 0 }
    )

    init {
        selectedItem.sorter = Sorter(compareBy { item: MenuItem -> item.sortOrder })

        // Переходы, которые присылает онбординг исламского счета
        viewModelScope.launch {
            // Forwards each navigation event from Islamic onboarding into fragmentActions. The
            // collection runs in viewModelScope, so it is cancelled when the view model is
            // cleared.
            islamicAccountOnboardingRouter.navigationEvents.asFlow().collect(fragmentActions::postValue)
        }

        // The flag is true only when the "vip-manager" toggle is on and the user is VIP; a failing
        // VIP status counts as false. distinctUntilChanged keeps switchMap from re-subscribing on
        // a repeated flag. For example, flags true, true, false subscribe observeVipManager(true)
        // once, then replace that stream with observeVipManager(false).
        val vipManager = Flowables.combineLatest(
            repository.features.observeEnabled("vip-manager"),
            repository.vipRepository.observeVipStatus()
                .map { status -> status.isVip }
                .onErrorReturnItem(false)
        ) { vipManagerEnabled, isVip -> vipManagerEnabled && isVip }
            .distinctUntilChanged()
            .switchMap { enabled -> repository.observeVipManager(enabled) }
            .subscribeOn(AppSchedulers.background)

        // createHeader runs again each time any of the five inputs emits. The visibility argument
        // comes from Flowable.just(true), so it is the constant true.
        val header = Flowables.combineLatest(
            vipManager,
            Flowable.just(true),
            repository.features.observeFeatures(),
            repository.authManager.observeUser(),
            repository.poweredByBadgeProvider.observeBadge(PoweredByBrandBadgePlace.BURGER_MENU)
        ) { manager, isVisible, allFeatures, user, badge ->
            repository.createHeader(manager, isVisible, allFeatures, user, badge)
        }

        // Emits an account-and-avatar pair only after both streams have emitted, then again on
        // each later change of either.
        val accountWithAvatar = Flowables.combineLatest(authManager.account, avatarHelper.observeAvatar())

        val vipPromotion = vipPromotionUseCase.observeVipPromotionItem()
        val vipBanner = vipPromotionUseCase.observeVipBannerItem()

        // When the pro trader feature is disabled, a single empty Optional keeps the items
        // combineLatest from waiting forever. Otherwise the live stream's values are discarded:
        // each of its emissions only re-emits the latest pro status.
        val proStatus = if (proStatusViewModel.proTraderFeature.isDisabled()) {
            Flowable.just(Optional.empty())
        } else {
            Flowables.combineLatest(
                ProStatusStreams.liveStreamSupplier.observe(),
                proStatusViewModel.proStatus.observeOn(AppSchedulers.background)
            ) { _, status -> status }
                .subscribeOn(AppSchedulers.background)
        }

        // Only the first steps list counts, so later changes to the steps never reach the menu. An
        // error, or a stream that completes without emitting, makes firstOrError fail, and
        // onErrorReturn turns that into false.
        val hasKycSteps = kycRepository.observeCustomerSteps()
            .map { steps -> steps.isNotEmpty() }
            .subscribeOn(AppSchedulers.background)
            .firstOrError()
            .onErrorReturn { false }
            .toFlowable()

        val kycWarning = kycRepository.observeVerifyWarning().onErrorReturnDefault()
        // A failing cards stream becomes one empty list.
        val verifyCard = verifyCardsRepository.observeCards().onErrorReturnItem(emptyList())
        val userCountry = authManager.observeUser().map { user -> user.countryId }
        // Errors become false, and repeated balances of the same kind do not re-trigger
        // verification.
        val isRealBalance = balanceRepository.observeBalance()
            .map { balance -> balance.isReal }
            .distinctUntilChanged()
            .onErrorReturnItem(false)

        // Re-queries the steps order whenever the toggle flips, and drops empty Optionals.
        // startWith supplies one empty Optional so verification can emit before an order is
        // loaded. An error is replaced by a single empty Optional, after which this stream ends.
        val kycOrder = features.observeEnabled("kyc-change-order-steps")
            .switchMap { enabled -> kycRepository.observeStepsOrder(enabled) }
            .filter { order -> order.orNull() != null }
            .onErrorResumeNext(Flowable.just(Optional.empty()))
            .startWith(Optional.empty())

        val kycOrderEnabled = features.observeEnabled("kyc-change-order-steps")

        // VerifyWarnings.select picks the warning to show from these six inputs.
        // distinctUntilChanged suppresses consecutive equal results, so items is not rebuilt for
        // an unchanged warning.
        val verification = Flowable.combineLatest(
            userCountry,
            isRealBalance,
            kycWarning,
            verifyCard,
            kycOrder,
            kycOrderEnabled,
            Function6 { countryId, realBalance, warning, cards, order, orderEnabled ->
                VerifyWarnings.select(countryId, realBalance, warning, cards, order, orderEnabled)
            }
        ).distinctUntilChanged()

        // The branch is chosen once, at construction. A later change to "islamic-account-v3" does
        // not switch between the v3 and legacy streams. In the v3 branch, showBadge follows the
        // repository's indicator.
        val islamic = if (features.isEnabled("islamic-account-v3")) {
            combine(islamicRepositoryV3.state, loading.asFlow()) { state, expanded ->
                Islamic(showBadge = state.showIndicator, showV3 = true, expanded = expanded)
            }.asRxFlowable()
                .onErrorReturn { Islamic(showBadge = false) }
                .distinctUntilChanged()
        } else {
            // Recomputes whenever the Islamic info or the user's country changes, and switchMap
            // drops the previous observation. The leading empty Optional maps to Islamic(showBadge
            // = false), so the menu is not held back. Only an Optional holding true shows the
            // badge; empty or false both give false.
            Flowables.combineLatest(
                islamicRepository.observeIslamicInfo(),
                authManager.observeUser().map { user -> user.countryId }
            )
                .switchMap { (islamicInfo, countryId) -> setIslamicShownUseCase.observe(islamicInfo, countryId) }
                .startWith(Optional.empty())
                .map { shown -> Islamic(showBadge = shown.orNull() == true) }
                .onErrorReturn { Islamic(showBadge = false) }
                .distinctUntilChanged()
        }

        // the toggles the menu's rows follow (MenuFactory's: deposit, withdrawal, the settings rows, chats, rate-us)
        val menuFeatures = Flowables.combineLatest(
            features.observeEnabled("elite-club"),
            features.observeFeature("left-menu-link"),
            features.observeFeatures().map { all -> all.filterValues { it.isEnabled }.keys }.distinctUntilChanged()
        ) { eliteClubEnabled, externalLinkFeature, enabled ->
            MenuFeatures(eliteClubEnabled, Optional.of(externalLinkFeature), "menu-cards-settings" in enabled, enabled)
        }

        // No list is produced until all nine sources have emitted at least once. After that, any
        // single emission rebuilds the full list through effects.createItems, with the arguments
        // in this order.
        val items = Flowables.combineLatest(
            header,
            accountWithAvatar,
            vipPromotion,
            vipBanner,
            proStatus,
            hasKycSteps,
            verification,
            islamic,
            menuFeatures
        ) { headerState, profile, promotion, banner, status, kycSteps, warning, islamicState, menu ->
            effects.createItems(headerState, profile, promotion, banner, status, kycSteps, warning, islamicState, menu)
        }

        // setItems runs on the UI scheduler. An error is logged under TAG and ends the
        // subscription. disposeOnCleared ties the subscription to the view model's lifetime.
        disposeOnCleared(
            items
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = { error -> Log.e(TAG, "Left menu items error", error) },
                    onNext = { menuItems -> selectedItem.setItems(menuItems) }
                )
        )
    }

    /**
     * VIP promotion and banner taps also go to the promotion tracker. Every tap is tracked, then
     * mapped by item id to a router method. ExternalLink, WithdrawFunds and pro-trader use
     * explicit lambdas so they can pass the item or call a one-argument method.
     */
    fun onMenuItemClick(item: MenuItem) {
        val vipPromotionTracker = handler.vipPromotionTracker
        if (item is VipPromotionMenuItem) {
            vipPromotionTracker.onPromotionClicked()
        } else if (item is VipBannerMenuItem) {
            vipPromotionTracker.onBannerClicked()
        }
        LeftMenuAnalytics.trackMenuItemClick(item)

        // Действие перехода для выбранного пункта меню
        val action: ((IQFragment) -> Unit)? = when (item.id) {
            "LogOut" -> IMenuRouter.router::openLogoutConfirmation
            "RateUs" -> IMenuRouter.router::openRateUs
            "RequestCall" -> IMenuRouter.router::openRequestCallPage
            "TradingHistory", "Trading" -> IMenuRouter.router::openTradingHistory
            "ExternalLink" -> { fragment -> IMenuRouter.router.openExternalLink(fragment, item) }
            "Deposit" -> IMenuRouter.router::openDepositOrRegister
            "TermsAndConditions" -> IMenuRouter.router::openTermsAndConditions
            "islamic-account" -> IMenuRouter.router::openIslamicWelcomePopup
            "elite-program" -> IMenuRouter.router::openEliteProgram
            "PushNotifications" -> IMenuRouter.router::openNotificationSettings
            "profile" -> IMenuRouter.router::openProfile
            "WithdrawFunds" -> { fragment -> IMenuRouter.router.openWithdrawal(fragment) }
            "Support" -> IMenuRouter.router::openSupport
            "CallBack" -> IMenuRouter.router::openVipCallback
            "vip-promotion" -> IMenuRouter.router::openVipPromotion
            "About" -> IMenuRouter.router::openAboutVip
            "Cards" -> IMenuRouter.router::openCards
            "Debug" -> IMenuRouter.router::openDebugMenu
            "pro-trader" -> { fragment -> IMenuRouter.router.openProTrader(fragment, item) }
            "Security" -> IMenuRouter.router::openSecurity
            "General" -> IMenuRouter.router::openGeneralSettings
            "Education" -> IMenuRouter.router::openVipEducation
            "Operations" -> IMenuRouter.router::openOperationHistory
            "Verification" -> IMenuRouter.router::openVerification
            "VideoTutorials" -> IMenuRouter.router::openVideoTutorials
            "Leaderboard" -> IMenuRouter.router::openLeaderboard
            "Tournaments" -> IMenuRouter.router::openTournaments
            "Alerts" -> IMenuRouter.router::openAlerts
            else -> null
        }
        // An unknown id posts null, so observers get a null action rather than no event.
        fragmentActions.postValue(action)
        loadingState.setValue(false)
    }

    /**
     * A KYC warning with a step opens that step and reports "KYC". A KYC warning without a step
     * opens nothing and reports a null type. A CARD warning opens card verification for the first
     * card in its data and reports "CARD". Any other source reports null. The analytics event is
     * logged in every case, for example type "CARD" with status "WAITING".
     */
    fun showKycOrVerificationStatus(verifyWarning: VerifyWarning<*>) {
        val viewType: String? = when {
            verifyWarning.source == VerifySource.KYC -> {
                // This cast relies on KYC-sourced warnings being KycVerifyWarning instances.
                val step = (verifyWarning as KycVerifyWarning).step
                if (step != null) {
                    val stepType = step.stepType
                    fragmentActions.postValue { fragment -> IMenuRouter.router.openKycStep(fragment, stepType) }
                    loadingState.setValue(false)
                    "KYC"
                } else {
                    null
                }
            }
            verifyWarning.source == VerifySource.CARD -> {
                // A null or empty data list gives a null card, which is still passed to
                // openCardVerification.
                val card = (verifyWarning.data as List<*>?)?.getOrNull(0) as VerifyCard?
                fragmentActions.postValue { fragment -> IMenuRouter.router.openCardVerification(fragment, card) }
                loadingState.setValue(false)
                "CARD"
            }
            else -> null
        }
        // Only these three states are named; any other state reports a null status.
        val accountVerificationState = when (verifyWarning.verificationState) {
            VerificationState.IMPORTANT -> "IMPORTANT"
            VerificationState.WAITING -> "WAITING"
            VerificationState.NEED_ADDITIONAL_ACTION -> "NEED_ADDITIONAL_ACTION"
            else -> null
        }
        // Gson stores a null string passed to addProperty as JSON null, so both keys are always
        // present in the event.
        val params = JsonObject()
        params.addProperty("type", viewType)
        params.addProperty("status", accountVerificationState)
        CoreServices.analytics().logEvent(params, "menu_verification-state")
    }

    companion object {
        /**
         * Exposed as a static field for Java callers, and used as the log tag when the items
         * stream fails.
         */
        @JvmField
        val TAG: String = LeftMenuViewModel::class.logTag()
    }

    /**
     * The v3 branch sets showV3 and expanded. The legacy branch and both error fallbacks set only
     * showBadge, and nothing shown here sets showBanner.
     */
    data class Islamic(
        val showBadge: Boolean,
        val showBanner: Boolean = false,
        val showV3: Boolean = false,
        val expanded: Boolean = false
    )

    /**
     * As built in init, externalLinkFeature always holds a value, and cardsEnabled is true exactly
     * when "menu-cards-settings" is among the enabled names.
     */
    data class MenuFeatures(
        val eliteClubEnabled: Boolean,
        val externalLinkFeature: Optional<Feature>,
        val cardsEnabled: Boolean = false,
        /** The names of the toggles that are on. */
        val enabled: Set<String> = emptySet()
    ) {
        /**
         * An exact name match against the enabled set; with the default empty set, every name is
         * false.
         */
        fun isEnabled(name: String) = name in enabled
    }
}

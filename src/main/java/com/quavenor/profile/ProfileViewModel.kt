/*
 * Backs the profile screen by merging the account, the KYC profile and the KYC requirements into
 * userData in the init block, and by combining the account, Islamic state and KYC data into
 * badges. headerState and viewState are MediatorLiveData that rebuild from userData, badges and
 * the access-my-data flag, and they stay empty until userData first arrives. Click handlers record
 * an analytics event, then either navigate or start an Rx request whose result or error message is
 * posted to LiveData. Every Rx subscription goes through addDisposable. get() keeps one instance
 * in the host activity's ViewModelStore, so every fragment of that activity shares it.
 */
package com.quavenor.profile

import analytics.AppSpeedAnalytics
import android.app.Application
import android.text.SpannableStringBuilder
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.quavenor.core.manager.AuthManager
import avatar.AvatarHelper
import com.quavenor.config.Config
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.portfolio.IPortfolioRequests
import com.quavenor.core.util.CountryResources
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl
import app.ApplicationProvider
import contacts.EmailUseCase
import contacts.PhoneUseCase
import di.AppSchedulers
import extensions.hostActivity
import extensions.hostContext
import extensions.loggingTag
import features.FeaturesProvider
import io.reactivex.Flowable
import com.quavenor.islamic.v3.di.IslamicComponent
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import le.AppContextFactory
import livedata.LiveEvent
import livedata.NonNullLiveData
import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.kyc.profile.profileRequests
import com.quavenor.core.data.repository.KycRepositoryApi
import profile.ProfileApi
import viewmodel.BaseViewModel

/**
 * Parameters without val (avatarHelper, countryRepository, countryResources, appSpeedAnalytics)
 * can only be reached from property initializers and the init block; the rest are kept as fields
 * for the click handlers.
 */
class ProfileViewModel constructor(
    app: Application,
    private val features: FeaturesProvider,
    private val analytics: IQAnalytics,
    private val authManager: AuthManager,
    private val profileRequests: ProfileApi,
    private val balanceMediator: BalanceMediator,
    private val portfolioRequests: IPortfolioRequests,
    private val deleteAccountRequests: DeleteAccountRequestsImpl,
    private val emailUseCase: EmailUseCase,
    private val phoneUseCase: PhoneUseCase,
    private val config: Config,
    avatarHelper: AvatarHelper,
    private val kycRepository: KycRepositoryApi,
    countryRepository: CountryRepository,
    countryResources: CountryResources,
    appSpeedAnalytics: AppSpeedAnalytics,
    private val islamicRepository: IslamicRepository,
) : BaseViewModel(app) {

    /**
     * Flags for the header badges, produced only by the badges flow; as a plain class it has
     * reference equality, so every emission counts as a new value.
     */
    class Badges(
        val isKycRequired: Boolean,
        val isIslamicAccount: Boolean,
        val isEmailVerified: Boolean,
        val isPhoneVerified: Boolean,
        val isDemo: Boolean
    )

    /**
     * Copied field by field from the KYC requirements in init, except showDeleteAccount, which is
     * true only for non-demo accounts.
     */
    data class VisibilitySettings(
        val hasPhoneStep: Boolean,
        val showNickname: Boolean,
        val showPhoneNumber: Boolean,
        val showPersonalDetails: Boolean,
        val showVerified: Boolean,
        val isNewVerification: Boolean,
        val showVerificationTop: Boolean,
        val showVerificationBottom: Boolean,
        val showDeleteAccount: Boolean,
        val showCity: Boolean,
        val showAddress: Boolean,
        val showPostalIndex: Boolean,
    )

    /**
     * One snapshot of what the screen shows, rebuilt each time the account or the KYC profile
     * emits; null profile strings are turned into empty strings, and userId is the account's
     * numeric id as spannable text.
     */
    data class UserData(
        val name: String,
        val userId: CharSequence?,
        val email: EmailUseCase.State,
        val phone: PhoneUseCase.State,
        val birthDate: String,
        val countryId: Long?,
        val city: String,
        val address: String,
        val postalCode: String,
        val isPublic: Boolean,
        val nickname: String,
        val isProfileFilled: Boolean,
        val visibilitySettings: VisibilitySettings,
    )

    /**
     * Filled only from a background thread through postValue, and null until the first combined
     * emission, so the mediators below produce nothing before then.
     */
    val userData = MutableLiveData<UserData>()
    val errorMessage = MutableLiveData<String>()
    val successMessage = MutableLiveData<String>()
    /**
     * Starts with the account's country id and is replaced by the id the country repository
     * returns once its lookup in init succeeds.
     */
    val countryId = NonNullLiveData(CoreServices.getAccount().countryId)
    /**
     * Pair of (some balance has open positions, a first deposit is still waiting), posted by
     * onDeleteAccountClick.
     */
    val pendingVerification = LiveEvent<Pair<Boolean, Boolean>>()
    /**
     * Set to true on every avatar emission so the screen reloads; the value itself is always true.
     */
    val refreshEvents = LiveEvent<Boolean>()

    val isLoading = MutableLiveData(false)
    val isSaving = MutableLiveData(false)

    // Falls back to all badges switched off when any source fails.
    val badges: LiveData<Badges> =
        combine(
            authManager.account.asFlow(),
            islamicRepository.state,
            kycRepository.observeProfile(null).asFlow()
        ) { account, islamic, profile ->
            // The verification state is only queried for accounts that need KYC.
            val isKycRequired = account.isRegulated() &&
                kycRepository.observeVerificationState()
                    .map { it.status.isNeedTakeAction }
                    .subscribeOn(AppSchedulers.rx)
                    .firstOrError()
                    .onErrorReturn { false }
                    .await()
            // combine runs this block again whenever any of its three sources emits, so the
            // suspending KYC status query above is repeated on every account, Islamic or profile
            // change.
            val isIslamicAccount = islamic.isIslamic
            Badges(
                isKycRequired,
                isIslamicAccount,
                emailUseCase.getEmail(profile).isConfirmed,
                account.isPhoneVerified(),
                account.isDemo()
            )
        }.catch {
            // The catch ends the upstream, so after one failure badges stay at this all-false
            // value and stop following account, Islamic or profile changes.
            emit(
                Badges(
                    isKycRequired = false,
                    isIslamicAccount = false,
                    isEmailVerified = false,
                    isPhoneVerified = false,
                    isDemo = false
                )
            )
        }.asLiveData()


    // ---- What the profile screen (ProfileFragment) shows, from userData and badges ----

    /** The name row and the personal details above the contacts. */
    class HeaderState(
        val name: String,
        val birthDate: String,
        val city: String,
        val isPersonalDetailsVisible: Boolean,
        val isCityVisible: Boolean,
        val badges: Badges?,
    )

    /**
     * Which rows the profile screen shows, built by uiState from the visibility settings, the
     * badges and the access-my-data flag.
     */
    class ViewState(
        val isNicknameSettingVisible: Boolean,
        val isExtendedVerification: Boolean,
        val isVerificationVisible: Boolean,
        val isVerified: Boolean,
        val isAccessMyDataVisible: Boolean,
        val isDeleteAccountVisible: Boolean,
        val isPhoneVisible: Boolean,
        val isAddressVisible: Boolean,
        val isPostalIndexVisible: Boolean,
        val isBadgeVisible: Boolean,
        val isVerificationBottomVisible: Boolean,
    )

    /** A text row with an action: its colour (a colour resource), text and description. */
    class ActionState(
        val isAvailable: Boolean,
        val isClickable: Boolean,
        val textColor: Int,
        val text: CharSequence?,
        val description: CharSequence?,
    )

    /**
     * Everything the profile screen binds besides the header, rebuilt by uiState on each change of
     * userData, badges or groupState.
     */
    class UiState(
        val userId: CharSequence?,
        val nickname: String,
        val isNicknameVisible: Boolean,
        val viewState: ViewState,
        val statusActionState: ActionState,
        val verificationState: ActionState,
        val deleteAccountInfo: CharSequence?,
        val isNicknameHidden: Boolean,
        val email: String,
        val phone: String,
        val address: String,
        val postalIndex: String,
    )

    /**
     * Mirrors the "access-my-data" feature flag from init and feeds isAccessMyDataVisible; it
     * reads as false until the feature answer arrives.
     */
    val groupState = MutableLiveData(false)
    /**
     * True while onNicknameRefreshClick waits for the server, which drives the spinning refresh
     * icon.
     */
    val rotationState = MutableLiveData(false)
    /**
     * The same object as pendingVerification, exposed read-only.
     */
    val dialogState: LiveData<Pair<Boolean, Boolean>> get() = pendingVerification

    /**
     * Rebuilt whenever userData or badges change; badges may still be null here, and HeaderState
     * then carries a null badges value.
     */
    val headerState: LiveData<HeaderState> = MediatorLiveData<HeaderState>().apply {
        // With no userData yet, update() sets nothing, so an early badges emission is held until
        // userData arrives.
        fun update() = userData.value?.let { data ->
            value = HeaderState(
                data.name, data.birthDate, data.city, data.visibilitySettings.showPersonalDetails,
                data.visibilitySettings.showCity, badges.value
            )
        }
        addSource(userData) { update() }
        addSource(badges) { update() }
    }

    /**
     * Emits again on every userData change, even when the nickname itself is unchanged.
     */
    val nicknameState: LiveData<String> = userData.map { it.nickname }

    /**
     * For example, once the feature flag posts true to groupState, the next update gives
     * isAccessMyDataVisible = true, provided userData already exists.
     */
    val viewState: LiveData<UiState> = MediatorLiveData<UiState>().apply {
        // A null groupState counts as false.
        fun update() = userData.value?.let { value = uiState(it, badges.value, groupState.value == true) }
        addSource(userData) { update() }
        addSource(badges) { update() }
        addSource(groupState) { update() }
    }

    /**
     * The account country's name from the repository lookup in init; regionState turns true once
     * it is non-empty.
     */
    val countryState = MutableLiveData<String>()

    /** The profile's edited fields, set by the country and citizenship lists ([isChanged]: edited since loaded). */
    data class EditState(val countryId: Long?, val citizenship: Country? = null, val isChanged: Boolean = false)

    /** The country picked on the country list (null: none picked yet). */
    val country = MutableLiveData<Country>()
    /**
     * countryId is declared above, so it is already initialised here; this reads its starting
     * value, the account's country id, because the repository result is posted later.
     */
    val state = MutableLiveData(EditState(countryId.value))
    /**
     * False for an empty name, true for any non-empty one.
     */
    val regionState: LiveData<Boolean> = countryState.map { it.isNotEmpty() }

    /**
     * Example: with showVerified false and isKycRequired true, the status row is clickable, uses
     * the active colour, reads "not verified" and adds the action-needed description; the
     * verification row is both available and clickable because the user is not verified.
     */
    private fun uiState(data: UserData, badges: Badges?, accessMyData: Boolean): UiState {
        val settings = data.visibilitySettings
        val app = getApplication<Application>()
        // Missing badges count as no KYC action required, which keeps the status row unclickable
        // in the default colour.
        val kycRequired = badges?.isKycRequired == true
        val verified = settings.showVerified
        return UiState(
            userId = data.userId,
            nickname = data.nickname,
            isNicknameVisible = settings.showNickname && data.nickname.isNotEmpty(),
            viewState = ViewState(
                isNicknameSettingVisible = settings.showNickname,
                isExtendedVerification = settings.isNewVerification,
                isVerificationVisible = settings.showVerificationTop,
                isVerified = verified,
                isAccessMyDataVisible = accessMyData,
                isDeleteAccountVisible = settings.showDeleteAccount,
                isPhoneVisible = settings.showPhoneNumber,
                isAddressVisible = settings.showAddress,
                isPostalIndexVisible = settings.showPostalIndex,
                isBadgeVisible = badges != null,
                isVerificationBottomVisible = settings.showVerificationBottom,
            ),
            statusActionState = ActionState(
                isAvailable = true,
                isClickable = kycRequired,
                textColor = if (kycRequired) com.quavenor.R.color.text_primary_active else com.quavenor.R.color.text_primary_default,
                text = app.getString(if (verified) com.quavenor.R.string.profile_status_verified else com.quavenor.R.string.profile_status_not_verified),
                description = if (kycRequired) app.getString(com.quavenor.R.string.profile_status_action_needed) else null,
            ),
            verificationState = ActionState(
                isAvailable = !verified,
                isClickable = !verified,
                textColor = com.quavenor.R.color.text_primary_active,
                text = app.getString(com.quavenor.R.string.profile_verify),
                description = app.getString(com.quavenor.R.string.profile_verify_description),
            ),
            deleteAccountInfo = deleteAccountInfo(app),
            isNicknameHidden = !data.isPublic,
            email = data.email.value,
            phone = data.phone.value,
            address = data.address,
            postalIndex = data.postalCode,
        )
    }

    /**
     * The deletion block's text, as ProfileFragment's AgreementTextConfig builds it: its privacy-policy
     * label links to the policy page for the account's country and user (the fragment sets this text on each state).
     */
    private fun deleteAccountInfo(app: Application): CharSequence {
        // The link is built from the service locator's account, not from userData, so it uses
        // whichever country and user id that account holds.
        val links = unnamed.ServiceLocator.agreementLinksBuilder()
        val url = links.buildLink("privacyPolicyUrl", com.quavenor.core.company.model.AgreementLinks.Type.PRIVACY_POLICY, links.account.countryId, links.account.userId).url
        val label = app.getString(com.quavenor.R.string.privacy_policy_locative)
        val text = SpannableStringBuilder(app.getString(com.quavenor.R.string.if_you_wish_to_inquire_n1, label))
        // The label is searched for inside the formatted sentence; if a translation leaves it out,
        // indexOf gives -1 and the text is returned without a link.
        val start = text.indexOf(label)
        // The span covers exactly the label's characters, from start up to but not including start
        // plus its length, and text typed at either edge does not join it.
        if (start >= 0) text.setSpan(android.text.style.URLSpan(url), start, start + label.length, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    /** Copies the user id. */
    fun onUserIdClick() {
        // Nothing is copied until userData has loaded.
        val id = userData.value?.userId ?: return
        // getSystemService can return null, and the handler then stops quietly without a message.
        val clipboard = getApplication<Application>().getSystemService(android.content.ClipboardManager::class.java) ?: return
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("user id", id))
        // The copied id is posted as the success message, so the screen can show it as
        // confirmation.
        successMessage.postValue(id.toString())
    }

    /**
     * Opens the same verification route as onVerificationBottomClick; only the analytics event
     * name differs.
     */
    fun onVerificationClick(fragment: Fragment) {
        analytics.trackSimpleEvent("profile_verification")
        com.quavenor.menu.IMenuRouter.router.openVerification(fragment)
    }

    /**
     * Separate event name so taps on the lower verification button can be counted apart from the
     * top one.
     */
    fun onVerificationBottomClick(fragment: Fragment) {
        analytics.trackSimpleEvent("profile_verification-bottom")
        com.quavenor.menu.IMenuRouter.router.openVerification(fragment)
    }

    /** An unconfirmed email opens the email confirmation. */
    fun onEmailClick(fragment: Fragment) {
        analytics.trackSimpleEvent("profile_email")
        // Returns both when the email is confirmed and when userData or its email is null; only an
        // explicit unconfirmed email continues.
        if (userData.value?.email?.isConfirmed != false) return
        navigation.AppNavigator.open(fragment, com.quavenor.emailconfirmation.EmailNavigatorFragment.navEntry(true))
    }

    /** An unconfirmed phone opens the phone confirmation. */
    fun onPhoneClick(fragment: Fragment) {
        analytics.trackSimpleEvent("profile_phone")
        // Unlike onEmailClick, only a confirmed phone returns, so a null userData or phone still
        // opens the phone confirmation.
        if (userData.value?.phone?.isConfirmed == true) return
        navigation.AppNavigator.open(fragment, com.quavenor.core.ui.navigation.NavigatorEntry("profile_phone") {
            com.quavenor.phoneconfirmation.navigator.PhoneNavigatorFragment.create(
                true, com.quavenor.phoneconfirmation.SimpleConfirmation(true), true
            )
        })
    }

    /**
     * Routed to support after its own analytics event.
     */
    fun onAccessMyDataClick(fragment: Fragment) {
        analytics.trackSimpleEvent("profile_access-my-data")
        com.quavenor.menu.IMenuRouter.router.openSupport(fragment)
    }

    /**
     * Delete account: (open positions on a balance, a first real deposit still waiting) go to
     * [dialogState]; the screen warns while either is true and opens the deletion flow otherwise.
     */
    fun onDeleteAccountClick() {
        // The account is read once here; its hasDepositHistory decides below whether the invoice
        // request is needed.
        analytics.trackSimpleEvent("profile_delete-account")
        val account = CoreServices.getAccount()
        // Takes only the first balance list; a failure counts as having no balances.
        val balances = balanceMediator.observeBalances().firstOrError().onErrorReturnItem(emptyList())
        // Example: three balances whose checks give false, true and false zip into true; a failing
        // check counts as false, and an empty list skips the requests and yields false.
        val positions = balances.flatMap { list ->
            if (list.isEmpty()) io.reactivex.Single.just(false)
            else io.reactivex.Single.zip(list.map { portfolioRequests.hasPositions(it.id).onErrorReturnItem(false) }) { results ->
                results.any { it == true }
            }
        }
        // Accounts with deposit history skip the request; otherwise at most one invoice with
        // status "waiting" is requested, and any result means a first deposit is pending, with
        // errors counted as false.
        val waitingDeposit = if (account.hasDepositHistory) io.reactivex.Single.just(false) else
            CoreServices.requests().create(com.quavenor.core.microservices.billing.response.deposit.UserInvoices::class.java, "get-user-invoices")
                .param("waiting", "status").param(1, "limit").exec()
                .map { it.invoices.isNotEmpty() }.onErrorReturnItem(false)
        // Both checks run together, and the pair (positions, waitingDeposit) is posted only when
        // both finish; neither check can fail, because each replaces its own errors.
        addDisposable(
            io.reactivex.Single.zip(positions, waitingDeposit) { a, b -> a to b }
                .subscribeOn(AppSchedulers.rx)
                .subscribe({ pendingVerification.postValue(it) }, { Log.w(TAG, it) })
        )
    }

    /** The show-nickname switch: the nickname becomes public or hidden. */
    fun onNicknameSettingClick(button: android.widget.CompoundButton, isChecked: Boolean) {
        // Without loaded userData there is no nickname to send, so the switch change is not sent
        // to the server.
        val nickname = userData.value?.nickname ?: return
        addDisposable(
            profileRequests.updatePrivacy(nickname, isChecked)
                .subscribeOn(AppSchedulers.rx)
                .subscribe({}, { errorMessage.postValue(it.message) })
        )
    }

    /** Asks the server for new nicknames; the refresh icon spins until it answers. */
    fun onNicknameRefreshClick() {
        // Set with value rather than postValue, so this handler has to be called on the main
        // thread.
        rotationState.value = true
        addDisposable(
            profileRequests.generateNicknames()
                .subscribeOn(AppSchedulers.rx)
                .doFinally { rotationState.postValue(false) }
                .subscribe({}, { errorMessage.postValue(it.message) })
        )
    }

    /**
     * Each subscription runs on the Rx scheduler and reports through postValue, and all of them
     * are registered with addDisposable.
     */
    init {
        addDisposable(
            avatarHelper.observeAvatar()
                .subscribeOn(AppSchedulers.rx)
                .subscribe({ refreshEvents.postValue(true) }, { errorMessage.postValue(it.message) })
        )

        // combineLatest emits only after all three sources have emitted once; requirements come
        // from a single, so later account or profile changes are combined with that one
        // requirements value, and the screen-open timing starts when this subscription starts.
        addDisposable(
            Flowable.combineLatest(
                authManager.account,
                kycRepository.observeProfile(null),
                kycRepository.getRequirements().toFlowable()
            ) { account, profile, requirements ->
                val visibilitySettings = VisibilitySettings(
                    hasPhoneStep = requirements.hasPhoneStep,
                    showNickname = requirements.showNickname,
                    showPhoneNumber = requirements.showPhoneNumber,
                    showPersonalDetails = requirements.showPersonalDetails,
                    showVerified = requirements.showVerified,
                    isNewVerification = requirements.isNewVerification,
                    showVerificationTop = requirements.showVerificationTop,
                    showVerificationBottom = requirements.showVerificationBottom,
                    showDeleteAccount = !account.isDemo(),
                    showCity = requirements.showCity,
                    showAddress = requirements.showAddress,
                    showPostalIndex = requirements.showPostalIndex
                )
                // Built anew on every combination; the email and phone states are derived from the
                // same profile through the use cases.
                UserData(
                    name = profile.name.orEmpty(),
                    userId = SpannableStringBuilder(account.userId.toString()),
                    email = emailUseCase.getEmail(profile),
                    phone = phoneUseCase.getPhone(profile),
                    birthDate = profile.birthDate.orEmpty(),
                    countryId = profile.countryId,
                    city = profile.city.orEmpty(),
                    address = profile.address.orEmpty(),
                    postalCode = profile.postalCode.orEmpty(),
                    isPublic = profile.isPublic,
                    nickname = profile.nickname.orEmpty(),
                    isProfileFilled = profile.isFilled,
                    visibilitySettings = visibilitySettings
                )
            }
                .subscribeOn(AppSchedulers.rx)
                .doOnSubscribe { appSpeedAnalytics.onScreenOpened() }
                .subscribe({ userData.postValue(it) }, { Log.w(TAG, it) })
        )

        // On success both the id and the display name are posted, which updates countryId and,
        // through countryState, regionState.
        addDisposable(
            countryRepository.getCountry(CoreServices.getAccount().countryId, true)
                .subscribeOn(AppSchedulers.rx)
                .subscribe({ countryId.postValue(it.id); countryState.postValue(it.name) }, { Log.w(TAG, it) })
        )

        // Each value of the feature flag is posted to groupState, which rebuilds viewState.
        addDisposable(
            features.observeEnabled("access-my-data")
                .subscribeOn(AppSchedulers.rx)
                .subscribe({ groupState.postValue(it) }, { Log.w(TAG, it) })
        )
    }

    companion object {

        /**
         * Log tag for the warnings written by the Rx error handlers.
         */
        val TAG: String = ProfileViewModel::class.loggingTag()

        /**
         * Scoped to the host activity rather than the fragment, so every fragment of that activity
         * gets the same instance; the factory runs only when the store has none yet.
         */
        fun get(fragment: Fragment): ProfileViewModel {
            CoreServices.getAppContext()
            return ViewModelProvider(
                fragment.hostActivity().viewModelStore,
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        // Dependencies come from the host context's injector, except the
                        // delete-account requests, the email and phone use cases and the Islamic
                        // repository, which are built or fetched directly.
                        val injector = AppContextFactory.from(fragment.hostContext())

                        // The unchecked cast to T holds only because this factory is used solely
                        // to get ProfileViewModel.
                        return ProfileViewModel(
                            app = fragment.hostActivity().application,
                            features = injector.features(),
                            analytics = injector.analytics(),
                            authManager = injector.authManager(),
                            profileRequests = injector.profileRequests(),
                            balanceMediator = injector.balanceMediator(),
                            portfolioRequests = injector.portfolioRequests(),
                            deleteAccountRequests = DeleteAccountRequestsImpl(
                                CoreServices.events(),
                                CoreServices.requests()
                            ),
                            emailUseCase = EmailUseCase(),
                            phoneUseCase = PhoneUseCase(),
                            config = injector.config(),
                            avatarHelper = injector.avatarHelper(),
                            kycRepository = injector.kycRepository(),
                            countryRepository = injector.countryRepository(),
                            countryResources = injector.countryResources(),
                            appSpeedAnalytics = injector.appSpeedAnalytics(),
                            islamicRepository = IslamicComponent.get(fragment.hostActivity()).islamicRepository()
                        ) as T
                    }
                }
            ).get(ProfileViewModel::class.java)
        }
    }
}

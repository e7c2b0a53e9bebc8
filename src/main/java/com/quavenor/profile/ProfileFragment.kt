/*
 * Builds the profile screen. It inflates the layout, checks that every required child view exists
 * and puts them into a ProfileBinding. It then routes taps to ProfileViewModel and subscribes
 * observers to the view model's LiveData streams, and those observers redraw parts of the binding.
 * The dialogState stream decides whether to show a confirmation dialog, whose text comes from
 * createMessageToShow, or to open the account-deletion screen. ProfileViewUpdater adds the
 * verification block the first time it runs and refreshes every row from each new UI state.
 */
package com.quavenor.profile

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.Bundle
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.company.builder.AgreementLinksBuilderImpl
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.Switch
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.core.util.KeyboardUtils
import com.quavenor.core.util.link.LazyLink
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.profile.account.delete.AccountDeletionFragment
import unnamed.ActivityLifecycleObserver
import com.quavenor.core.company.model.AgreementLinks
import unnamed.AgreementTextConfig
import unnamed.AnimationInterpolators
import unnamed.DeleteDialogCallback
import unnamed.ErrorLogger
import unnamed.ProfileBinding
import unnamed.ProfileDeleteClickListener
import unnamed.ProfileHeaderBinder
import unnamed.ServiceLocator
import unnamed.SpannableTextBuilder
import unnamed.applyPressEffect
import unnamed.bindText
import unnamed.hostActivity
import unnamed.resolveColor
import unnamed.resolveDimensionPixelSize
import unnamed.setMarginEnd
import unnamed.setVisibleOrGone

/**
 * Shows the user's profile details and account actions.
 */
class ProfileFragment : IQFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val allowBack: Boolean = true

    /**
     * Logs the "profile_back" analytics event and then returns whatever the base class's back
     * handling returns.
     */
    override fun onBackPressed(fragmentManager: FragmentManager): Boolean {
        Analytics.tracker().trackEvent("profile_back")
        return super.onBackPressed(fragmentManager)
    }

    /**
     * The steps run in a fixed order: register the lifecycle observer, get the view model,
     * inflate, look up each view, wire the listeners, then subscribe the observers. If any
     * looked-up child is absent, the method returns null at that point, and nothing after it runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observer is attached to the view lifecycle, not the fragment lifecycle, so each view
        // created for this fragment registers its own instance.
        viewLifecycleOwner.lifecycle.addObserver(ActivityLifecycleObserver(requireActivity()))

        val viewModel = ProfileViewModel.get(this)
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        // Every child of the layout is required; a missing one is reported and no view is returned
        fun missingView(id: Int): View? {
            // getResourceName turns the numeric id into its resource name for the log message.
            // Returning null lets every lookup below write "return missingView(...)" to leave
            // onCreateView directly.
            ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(id))
            return null
        }

        val accessMyData = ViewBindings.findChildViewById<TextView>(view, R.id.accessMyData)
            ?: return missingView(R.id.accessMyData)
        val accessMyDataGroup = ViewBindings.findChildViewById<Group>(view, R.id.accessMyDataGroup)
            ?: return missingView(R.id.accessMyDataGroup)
        // This lookup only checks that the view is present and does not keep the result. A layout
        // without this child still stops view creation.
        ViewBindings.findChildViewById<ImageView>(view, R.id.accessMyDataIcon)
            ?: return missingView(R.id.accessMyDataIcon)
        ViewBindings.findChildViewById<TextView>(view, R.id.accessMyDataInfo)
            ?: return missingView(R.id.accessMyDataInfo)
        val address = ViewBindings.findChildViewById<TextView>(view, R.id.address)
            ?: return missingView(R.id.address)
        val addressDesc = ViewBindings.findChildViewById<TextView>(view, R.id.addressDesc)
            ?: return missingView(R.id.addressDesc)
        val avatar = ViewBindings.findChildViewById<ImageView>(view, R.id.avatar)
            ?: return missingView(R.id.avatar)
        val badge1 = ViewBindings.findChildViewById<ImageView>(view, R.id.badge1)
            ?: return missingView(R.id.badge1)
        val badge2 = ViewBindings.findChildViewById<ImageView>(view, R.id.badge2)
            ?: return missingView(R.id.badge2)
        val birthDate = ViewBindings.findChildViewById<TextView>(view, R.id.birthDate)
            ?: return missingView(R.id.birthDate)
        val birthDateDesc = ViewBindings.findChildViewById<TextView>(view, R.id.birthDateDesc)
            ?: return missingView(R.id.birthDateDesc)
        val city = ViewBindings.findChildViewById<TextView>(view, R.id.city)
            ?: return missingView(R.id.city)
        val cityDesc = ViewBindings.findChildViewById<TextView>(view, R.id.cityDesc)
            ?: return missingView(R.id.cityDesc)
        // This is a presence check only, like the other lookups whose results are not assigned.
        ViewBindings.findChildViewById<TextView>(view, R.id.contacts)
            ?: return missingView(R.id.contacts)
        val country = ViewBindings.findChildViewById<TextView>(view, R.id.country)
            ?: return missingView(R.id.country)
        val countryDesc = ViewBindings.findChildViewById<TextView>(view, R.id.countryDesc)
            ?: return missingView(R.id.countryDesc)
        val deleteAccount = ViewBindings.findChildViewById<TextView>(view, R.id.deleteAccount)
            ?: return missingView(R.id.deleteAccount)
        val deleteAccountGroup = ViewBindings.findChildViewById<Group>(view, R.id.deleteAccountGroup)
            ?: return missingView(R.id.deleteAccountGroup)
        val deleteAccountInfo = ViewBindings.findChildViewById<TextView>(view, R.id.deleteAccountInfo)
            ?: return missingView(R.id.deleteAccountInfo)
        val deleteAccountUser = ViewBindings.findChildViewById<TextView>(view, R.id.deleteAccountUser)
            ?: return missingView(R.id.deleteAccountUser)
        val email = ViewBindings.findChildViewById<TextView>(view, R.id.email)
            ?: return missingView(R.id.email)
        val emailDesc = ViewBindings.findChildViewById<TextView>(view, R.id.emailDesc)
            ?: return missingView(R.id.emailDesc)
        val header = ViewBindings.findChildViewById<View>(view, R.id.header)
            ?: return missingView(R.id.header)
        // The inflated root is cast to LinearLayout. If fragment_profile's root is any other type,
        // this throws ClassCastException before the remaining lookups run.
        val layout = view as LinearLayout
        val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
            ?: return missingView(R.id.name)
        val nickname = ViewBindings.findChildViewById<TextView>(view, R.id.nickname)
            ?: return missingView(R.id.nickname)
        val nicknameDesc = ViewBindings.findChildViewById<TextView>(view, R.id.nicknameDesc)
            ?: return missingView(R.id.nicknameDesc)
        val nicknameRefresh = ViewBindings.findChildViewById<ImageView>(view, R.id.nicknameRefresh)
            ?: return missingView(R.id.nicknameRefresh)
        val nicknameTitle = ViewBindings.findChildViewById<TextView>(view, R.id.nicknameTitle)
            ?: return missingView(R.id.nicknameTitle)
        val personalDetails = ViewBindings.findChildViewById<TextView>(view, R.id.personalDetails)
            ?: return missingView(R.id.personalDetails)
        val phone = ViewBindings.findChildViewById<TextView>(view, R.id.phone)
            ?: return missingView(R.id.phone)
        val phoneDesc = ViewBindings.findChildViewById<TextView>(view, R.id.phoneDesc)
            ?: return missingView(R.id.phoneDesc)
        val phoneItemBg = ViewBindings.findChildViewById<View>(view, R.id.phoneItemBg)
            ?: return missingView(R.id.phoneItemBg)
        val postalIndex = ViewBindings.findChildViewById<TextView>(view, R.id.postalIndex)
            ?: return missingView(R.id.postalIndex)
        val postalIndexDesc = ViewBindings.findChildViewById<TextView>(view, R.id.postalIndexDesc)
            ?: return missingView(R.id.postalIndexDesc)
        ViewBindings.findChildViewById<TextView>(view, R.id.region)
            ?: return missingView(R.id.region)
        // The scroll container and its content are checked for presence but are not passed to the
        // binding.
        ViewBindings.findChildViewById<ScrollView>(view, R.id.scroll)
            ?: return missingView(R.id.scroll)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.scrollableContent)
            ?: return missingView(R.id.scrollableContent)
        ViewBindings.findChildViewById<TextView>(view, R.id.showNickname)
            ?: return missingView(R.id.showNickname)
        val showNicknameBg = ViewBindings.findChildViewById<View>(view, R.id.showNicknameBg)
            ?: return missingView(R.id.showNicknameBg)
        ViewBindings.findChildViewById<TextView>(view, R.id.showNicknameDesc)
            ?: return missingView(R.id.showNicknameDesc)
        val showNicknameGroup = ViewBindings.findChildViewById<Group>(view, R.id.showNicknameGroup)
            ?: return missingView(R.id.showNicknameGroup)
        val showNicknameToggle = ViewBindings.findChildViewById<Switch>(view, R.id.showNicknameToggle)
            ?: return missingView(R.id.showNicknameToggle)
        val titleBar = ViewBindings.findChildViewById<TitleBar>(view, R.id.titleBar)
            ?: return missingView(R.id.titleBar)
        val userId = ViewBindings.findChildViewById<TextView>(view, R.id.userId)
            ?: return missingView(R.id.userId)
        val verificationBottom = ViewBindings.findChildViewById<TextView>(view, R.id.verificationBottom)
            ?: return missingView(R.id.verificationBottom)
        val verificationTop = ViewBindings.findChildViewById<FrameLayout>(view, R.id.verificationTop)
            ?: return missingView(R.id.verificationTop)
        val verifiedGroup = ViewBindings.findChildViewById<Group>(view, R.id.verifiedGroup)
            ?: return missingView(R.id.verifiedGroup)

        // The constructor is positional, so the argument order must match ProfileBinding's
        // parameter order. The root layout is passed in two positions.
        val binding = ProfileBinding(
            layout, accessMyData, accessMyDataGroup, address,
            addressDesc, avatar, badge1, badge2, birthDate,
            birthDateDesc, city, cityDesc, country, countryDesc,
            deleteAccount, deleteAccountGroup, deleteAccountInfo, deleteAccountUser, email,
            emailDesc, header, layout, name, nickname,
            nicknameDesc, nicknameRefresh, nicknameTitle, personalDetails, phone,
            phoneDesc, phoneItemBg, postalIndex, postalIndexDesc, showNicknameBg,
            showNicknameGroup, showNicknameToggle, titleBar, userId, verificationBottom, verificationTop,
            verifiedGroup
        )

        // Every tappable view gets the same applyPressEffect(0.5f, null) call before its click
        // listener is set.
        userId.applyPressEffect(0.5f, null)
        userId.setOnClickListener { viewModel.onUserIdClick() }
        // The title-bar icon calls IQFragment's notifyBackPressed instead of touching the view
        // model.
        titleBar.setOnIconClickListener { notifyBackPressed() }
        verificationTop.applyPressEffect(0.5f, null)
        // Inside these listener lambdas, "this" is the fragment, not the clicked view, so the view
        // model receives the fragment instance.
        verificationTop.setOnClickListener { viewModel.onVerificationClick(this) }
        verificationBottom.applyPressEffect(0.5f, null)
        verificationBottom.setOnClickListener { viewModel.onVerificationBottomClick(this) }
        nicknameRefresh.applyPressEffect(0.5f, null)
        nicknameRefresh.setOnClickListener { viewModel.onNicknameRefreshClick() }
        showNicknameBg.applyPressEffect(0.5f, null)
        // Tapping the row background toggles the switch itself and does not call the view model
        // directly.
        showNicknameBg.setOnClickListener { binding.showNicknameToggle.toggle(true) }
        email.applyPressEffect(0.5f, null)
        email.setOnClickListener { viewModel.onEmailClick(this) }
        phoneItemBg.applyPressEffect(0.5f, null)
        phoneItemBg.setOnClickListener { viewModel.onPhoneClick(this) }
        accessMyData.applyPressEffect(0.5f, null)
        accessMyData.setOnClickListener { viewModel.onAccessMyDataClick(this) }
        deleteAccount.applyPressEffect(0.5f, null)
        deleteAccount.setOnClickListener { viewModel.onDeleteAccountClick() }
        // The method reference passes the switch's checked-change callback arguments straight to
        // onNicknameSettingClick.
        showNicknameToggle.setOnCheckedChangeListener(viewModel::onNicknameSettingClick)

        // Each observer is a function object wrapped in IQFragment.FunctionObserver and bound to
        // viewLifecycleOwner. LiveData therefore stops delivering when the view is destroyed, and
        // a recreated view receives the latest value again.
        viewModel.headerState.observe(viewLifecycleOwner, IQFragment.FunctionObserver(ProfileHeaderBinder(binding)))
        viewModel.nicknameState.observe(viewLifecycleOwner, IQFragment.FunctionObserver(ProfileNicknameObserver(binding)))
        // ProfileViewUpdater gets both the binding and the fragment because it uses the fragment's
        // layoutInflater to add the verification block.
        viewModel.viewState.observe(viewLifecycleOwner, IQFragment.FunctionObserver(ProfileViewUpdater(binding, this)))

        // The cast exposes account and buildLink, which are reached through
        // AgreementLinksBuilderImpl. It throws if the service locator returns another
        // implementation.
        val linksBuilder = ServiceLocator.agreementLinksBuilder() as AgreementLinksBuilderImpl
        val account = linksBuilder.account
        // The config carries the message string, one LazyLink whose URL is the privacy-policy link
        // built from the account's country and user ids, two colour resources and two flags. It is
        // then applied to deleteAccountInfo with a ProfileDeleteClickListener.
        AgreementTextConfig(
            R.string.if_you_wish_to_inquire_n1,
            arrayOf(
                LazyLink(
                    R.string.privacy_policy_locative,
                    linksBuilder.buildLink(
                        "privacyPolicyUrl",
                        AgreementLinks.Type.PRIVACY_POLICY,
                        account.countryId,
                        account.userId
                    ).url
                )
            ),
            R.color.text_primary_default,
            R.color.text_primary_active,
            false,
            true
        ).applyTo(
            deleteAccountInfo,
            ProfileDeleteClickListener(viewModel, this)
        )

        // Country updates go to the country view. Region updates are written into countryDesc, and
        // the region view found above is not used here.
        viewModel.countryState.observe(viewLifecycleOwner, IQFragment.FunctionObserver(ProfileCountryObserver(country)))
        viewModel.regionState.observe(viewLifecycleOwner, IQFragment.FunctionObserver(ProfileRegionObserver(countryDesc)))

        // One full 360-degree turn takes 300 ms. A repeatCount of -1 is ObjectAnimator.INFINITE,
        // so the spin repeats until it is stopped, and the linear interpolator keeps the speed
        // constant.
        val rotateAnimator = ObjectAnimator.ofFloat(nicknameRefresh, View.ROTATION, 360f)
            .apply {
                duration = 300L
                interpolator = AnimationInterpolators.linear
                repeatCount = -1
                addListener(RotationAnimatorListener(binding))
            }

        // The animator is created once per view and handed to the rotationState observer. The
        // RotationAnimatorListener holds the binding.
        viewModel.rotationState.observe(viewLifecycleOwner, IQFragment.FunctionObserver(RotationAnimationObserver(rotateAnimator)))
        // accessMyDataGroup visibility is written both here and in ProfileViewUpdater, so
        // whichever stream emits last decides it.
        viewModel.groupState.observe(viewLifecycleOwner, IQFragment.FunctionObserver(ProfileGroupObserver(accessMyDataGroup)))
        // The pair is read as (isActivePosition, isInitLiveDeposit). A null value is ignored.
        viewModel.dialogState.observe(viewLifecycleOwner, IQFragment.FunctionObserver { dialogState: Pair<Boolean, Boolean>? ->
            val (isActivePosition, isInitLiveDeposit) = dialogState ?: return@FunctionObserver
            // Either flag shows the dialog, and the third callback argument is !isActivePosition.
            // For example, (true, false) passes false, (false, true) passes true, and (false,
            // false) skips the dialog and opens AccountDeletionFragment.
            if (isActivePosition || isInitLiveDeposit) {
                val message = createMessageToShow()
                val trackEvent = Analytics.tracker().createEvent("delete-account_open-position")
                val dialog = SimpleDialog.newInstance(
                    DeleteDialogCallback(
                        message,
                        trackEvent,
                        !isActivePosition,
                        this
                    )
                )
                Analytics.popupNavigator()
                val supportFragmentManager = hostActivity().supportFragmentManager
                // LiveData hands the last value again when a new view subscribes. This tag check
                // stops a second SimpleDialog from being added while one is already present.
                if (supportFragmentManager.findFragmentByTag(SimpleDialog.TAG) == null) {
                    val transaction = supportFragmentManager.beginTransaction()
                    // The dialog goes into the activity's R.id.popup container and onto the back
                    // stack under SimpleDialog.TAG, so back removes it. commitAllowingStateLoss
                    // does not throw if the activity state has already been saved.
                    transaction.add(R.id.popup, dialog, SimpleDialog.TAG)
                    transaction.addToBackStack(SimpleDialog.TAG)
                    transaction.commitAllowingStateLoss()
                }
            } else {
                Analytics.navigator()
                val deleteAccountEntry = AccountDeletionFragment.navEntry()
                // This replaces the fragment in R.id.container with the deletion screen and
                // records it on the back stack under the entry's tag. There is no duplicate check
                // on this path.
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, deleteAccountEntry.createFragment(requireContext()), deleteAccountEntry.tag)
                    .addToBackStack(deleteAccountEntry.tag)
                    .commitAllowingStateLoss()
            }
        })
        // layout is the same object as the inflated view, returned as the fragment's root.
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the soft keyboard once the view exists, using the new view as the anchor.
        KeyboardUtils.hideKeyboard(view)
    }

    /**
     * Adds the verification block once and updates the profile rows from the current state.
     */
    class ProfileViewUpdater(
        private val binding: ProfileBinding,
        private val fragment: ProfileFragment
    ) : (ProfileViewModel.UiState?) -> Unit {
        /**
         * A null state does nothing. Every view change in one call happens after the delayed fade
         * starts, so they animate together as one transition.
         */
        override fun invoke(state: ProfileViewModel.UiState?) {
            state ?: return
            val id = state.userId
            val nickname = state.nickname

            val nicknameVisibility = state.isNicknameVisible
            val viewState = state.viewState
            val showNicknameVisibility = viewState.isNicknameSettingVisible

            // beginDelayedTransition records the current scene. Only changes made after this line,
            // in the same frame, are animated.
            TransitionManager.beginDelayedTransition(binding.root, Fade())

            // The verification block is chosen only while the container is empty. The first
            // state's isExtendedVerification decides which layout is used, and later changes to
            // that flag do not swap it.
            if (binding.verificationContainer.childCount == 0) {
                val inflater = fragment.layoutInflater
                if (viewState.isExtendedVerification) {
                    val extendVerification = inflater
                        .inflate(R.layout.container_extend_verification, binding.verificationContainer, false)
                    // The inflated view is added before its children are checked. If one is
                    // missing, the call returns early and none of the state below is applied.
                    binding.verificationContainer.addView(extendVerification)
                    if (ViewBindings.findChildViewById<TextView>(extendVerification, R.id.itemAction) == null) {
                        ErrorLogger.fail("Missing required view with ID: " + extendVerification.resources.getResourceName(R.id.itemAction))
                        return
                    }
                    if (ViewBindings.findChildViewById<TextView>(extendVerification, R.id.itemDescription) == null) {
                        ErrorLogger.fail("Missing required view with ID: " + extendVerification.resources.getResourceName(R.id.itemDescription))
                        return
                    }
                    if (ViewBindings.findChildViewById<ImageView>(extendVerification, R.id.itemIconStatus) == null) {
                        ErrorLogger.fail("Missing required view with ID: " + extendVerification.resources.getResourceName(R.id.itemIconStatus))
                        return
                    }
                } else {
                    val verification = inflater
                        .inflate(R.layout.container_verification, binding.verificationContainer, false)
                    binding.verificationContainer.addView(verification)
                    if (verification == null) {
                        ErrorLogger.fail("rootView")
                        return
                    }
                }
            }

            // with(viewState) makes names such as isVerificationVisible and isVerified read from
            // viewState, while binding comes from the enclosing class.
            with(viewState) {
                binding.showNicknameGroup.setVisibleOrGone(showNicknameVisibility)
                binding.verificationContainer.setVisibleOrGone(isVerificationVisible)
                binding.verifiedGroup.setVisibleOrGone(isVerified)
                binding.accessMyDataGroup.setVisibleOrGone(isAccessMyDataVisible)
                binding.deleteAccountGroup.setVisibleOrGone(isDeleteAccountVisible)

                // The value and its label share one flag. The androidx isVisible setter uses GONE
                // for false, so a hidden row takes no space.
                binding.phone.apply {
                    isVisible = isPhoneVisible
                    binding.phoneDesc.isVisible = isPhoneVisible
                }

                binding.address.apply {
                    isVisible = isAddressVisible
                    binding.addressDesc.isVisible = isAddressVisible
                }

                binding.postalIndex.apply {
                    isVisible = isPostalIndexVisible
                    binding.postalIndexDesc.isVisible = isPostalIndexVisible
                }

                // All three views need both flags. For example, if the nickname setting is visible
                // but isBadgeVisible is false, both badges and the email row are gone.
                val badgeVisible = showNicknameVisibility && isBadgeVisible
                binding.badge2.setVisibleOrGone(badgeVisible)
                binding.email.setVisibleOrGone(badgeVisible)
                binding.badge1.setVisibleOrGone(badgeVisible)
                // The delete-account views all follow isDeleteAccountVisible, the same flag that
                // sets deleteAccountGroup.
                binding.deleteAccountInfo.setVisibleOrGone(isDeleteAccountVisible)
                binding.deleteAccountUser.setVisibleOrGone(isDeleteAccountVisible)
                binding.deleteAccount.setVisibleOrGone(isDeleteAccountVisible)
                binding.deleteAccountDescription.setVisibleOrGone(isDeleteAccountVisible)
                // nicknameDesc shows the nickname text and follows isNicknameVisible only.
                binding.nicknameDesc.apply {
                    text = nickname
                    setVisibleOrGone(nicknameVisibility)
                }

                // The user-id row is hidden whenever state.userId is null.
                binding.userId.apply {
                    text = id
                    setVisibleOrGone(id != null)
                }
            }

            val statusActionState = state.statusActionState
            // The status action takes its clickability, colour, text and description from
            // statusActionState on every call.
            binding.statusAction.isClickable = statusActionState.isClickable
            binding.statusAction.setTextColor(binding.resolveColor(statusActionState.textColor))
            binding.statusAction.bindText(statusActionState.text)
            binding.statusActionDesc.bindText(statusActionState.description)

            val verificationState = state.verificationState
            val isVerificationAvailable = verificationState.isAvailable
            // The bottom block is visible only when viewState allows it and verification is
            // available. isClickable is still set in every case.
            val visible = viewState.isVerificationBottomVisible && isVerificationAvailable
            binding.verificationBottom.setVisibleOrGone(visible)
            binding.verificationBottomDesc.setVisibleOrGone(visible)
            binding.verificationTopDesc.setVisibleOrGone(visible)
            binding.verificationBottom.isClickable = verificationState.isClickable
            // The colour and texts change only when verification is available. Otherwise they keep
            // what an earlier state set.
            if (isVerificationAvailable) {
                binding.verificationBottom.setTextColor(binding.resolveColor(verificationState.textColor))
                binding.verificationBottom.bindText(verificationState.text)
                binding.verificationBottomDesc.bindText(verificationState.description)
            }

            binding.deleteAccountInfo.text = state.deleteAccountInfo
            // The switch is checked when the nickname is not hidden, so a state with
            // isNicknameHidden = true unchecks it.
            binding.showNicknameToggle.setCheckedSilent(!state.isNicknameHidden)
            binding.email.text = state.email
            binding.phone.text = state.phone
            binding.address.text = state.address
            binding.postalIndex.text = state.postalIndex
            // The end margin of nicknameTitle uses the dp36 dimension when the nickname is
            // visible, otherwise dp16.
            setMarginEnd(
                binding.resolveDimensionPixelSize(
                    if (nicknameVisibility) {
                        R.dimen.dp36
                    } else {
                        R.dimen.dp16
                    }
                ),
                binding.nicknameTitle
            )
            binding.nickname.text = nickname
            // The nickname view needs both the nickname flag and isAccessMyDataVisible, unlike
            // nicknameDesc, which needs only the first.
            binding.nickname.setVisibleOrGone(nicknameVisibility && viewState.isAccessMyDataVisible)
        }
    }

    /**
     * The full message is formatted with the app name and split on the bold phrase. If the phrase
     * occurs exactly once, the split gives two parts and the phrase is rebuilt in bold between
     * them. For example, "A X B" split on "X" gives ["A ", " B"]. Zero or several occurrences
     * produce a size other than 2, and the plain remaining-positions string is used instead.
     */
    private fun createMessageToShow(): SpannableTextBuilder {
        val filteredText = Analytics.formatString(
            R.string.you_will_not_be_able_to_access_your_account_n1,
            Analytics.getString(R.string.app_name)
        ).split(Analytics.getString(R.string.you_have_remaining_open_positions_bold_part))

        return SpannableTextBuilder().apply {
            if (filteredText.size == 2) {
                val beforeBoldPart = filteredText[0]
                // The first part goes straight into spannable. The bold phrase is appended between
                // applySpan(StyleSpan(BOLD)) and endSpan(), and the last part goes through append.
                spannable.append(beforeBoldPart)
                applySpan(StyleSpan(Typeface.BOLD))
                spannable.append(Analytics.getString(R.string.you_have_remaining_open_positions_bold_part))
                endSpan()
                append(filteredText[1])
            } else {
                append(Analytics.getString(R.string.you_have_remaining_open_positions))
            }
        }
    }

}

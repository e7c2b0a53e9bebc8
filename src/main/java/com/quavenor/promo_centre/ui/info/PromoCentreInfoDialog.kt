/*
 * Shows the details of one promo code in a popup fragment and connects its views to a view model.
 * A caller builds a navigation entry whose arguments carry the Promocode; onViewCreated looks up
 * every required view, groups them into holder objects, reads the Promocode back out of the
 * arguments and builds the view model from it. It then attaches two list adapters, click and back
 * handlers, and observers for content, state, loading, binding and messages. The nested delegates
 * bind the instruction and locker rows, and the copy listener copies the code shown on screen.
 */
package com.quavenor.promo_centre.ui.info

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout as FixedAppBarLayout
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.LazyString
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.LayoutAdapterDelegate
import promocentre.PromoCentreComponentProvider
import mi.TransitionAnimatable
import com.quavenor.promocode.data.requests.models.Promocode
import unnamed.AdapterItem
import unnamed.BundleApi33
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ClipboardHelper
import unnamed.DelegateViewHolder
import unnamed.DelegatesAdapter
import unnamed.DialogViews
import unnamed.FragmentArgs
import unnamed.HeaderViews
import unnamed.InfoHeaderBinder
import unnamed.InstructionViewHolder
import unnamed.ItemBinder
import unnamed.LoadingViews
import unnamed.LockerViewHolder
import unnamed.MergedViews
import unnamed.PayloadBinder
import unnamed.Preconditions
import unnamed.PromoCentreInfoViewModelFactory
import unnamed.Requirements
import unnamed.ScrollViews
import unnamed.ViewSpacing
import unnamed.ViewUtils

/**
 * Popup screen for a single promo code; its layout comes from the constructor, and all wiring
 * happens in onViewCreated once that layout has been inflated.
 */
class PromoCentreInfoDialog : IQFragment(R.layout.dialog_promo_centre_info) {

    /**
     * Holds the argument key and the factory for navigation entries, so callers never build this
     * fragment's Bundle themselves.
     */
    companion object {
        /**
         * Argument key written by navEntry and read back on the pre-API-33 path of onViewCreated;
         * if it changes in one place only, the read finds nothing and setup stops at the null
         * check.
         */
        private const val PROMO_CODE_KEY = "PROMO_CODE_KEY"

        /**
         * Builds the entry used to open this dialog. The Promocode goes into the arguments Bundle,
         * which lets it be restored along with the fragment.
         */
        fun navEntry(promoCode: Promocode): NavigatorEntry {
            // The name is derived from the class, so each entry for this dialog carries the same
            // name whatever promo code it holds.
            val name = ClassNames.nameOf(PromoCentreInfoDialog::class)
            val bundle = Bundle().apply {
                // putParcelable accepts only a Parcelable, so Promocode has to implement
                // Parcelable for this call to compile.
                putParcelable(PROMO_CODE_KEY, promoCode)
            }
            // Pairs the fragment class with its arguments and name; the fragment itself is created
            // later, from the class, by the navigator.
            return NavigatorEntry.from(PromoCentreInfoDialog::class.java, bundle, name)
        }
    }

    //region View
    override fun createTransitionAnimatable(): TransitionAnimatable = FragmentTransitionProvider.getPopupProvider(this)

    /**
     * Binds the inflated layout by hand, then wires the view model to the views. The order
     * matters: views are found first, the Promocode is read next, the view model is built from it,
     * and only then are adapters, listeners and observers attached, because each of these needs
     * the view model or the view holders.
     */
    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The superclass runs its own view setup before any of this fragment's views are looked
        // up.
        super.onViewCreated(view, savedInstanceState)

        // Views binding: the first missing view fails with its resource name
        if (ViewBindings.findChildViewById<CoordinatorLayout>(view, R.id.content) == null) {
            Preconditions.throwNpe("Missing required view with ID: " + view.resources.getResourceName(R.id.content))
            return
        }
        // The root must be a FrameLayout. If the layout root is another type, this cast throws
        // ClassCastException.
        val root = view as FrameLayout
        val appBar = ViewBindings.findChildViewById<FixedAppBarLayout>(view, R.id.promoCentreInfoAppBar)
        if (appBar == null) {
            Preconditions.throwNpe("Missing required view with ID: " + view.resources.getResourceName(R.id.promoCentreInfoAppBar))
            return
        }
        // The header is looked up in the whole layout; the header's own children are then looked
        // up inside headerView only, so a view with the same ID elsewhere does not count.
        val headerView = ViewBindings.findChildViewById<View>(view, R.id.promoCentreInfoHeader)
        if (headerView == null) {
            Preconditions.throwNpe("Missing required view with ID: " + view.resources.getResourceName(R.id.promoCentreInfoHeader))
            return
        }

        // Header
        val availableUsesBadge = ViewBindings.findChildViewById<TextView>(headerView, R.id.promoCentreInfoAvailableUsesBadge)
        if (availableUsesBadge == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoAvailableUsesBadge))
            return
        }
        // Presence-only check: the label is required in the layout but is not kept or passed on.
        if (ViewBindings.findChildViewById<TextView>(headerView, R.id.promoCentreInfoAvailableUsesLabel) == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoAvailableUsesLabel))
            return
        }
        val availableUsesLayout = ViewBindings.findChildViewById<LinearLayout>(headerView, R.id.promoCentreInfoAvailableUsesLayout)
        if (availableUsesLayout == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoAvailableUsesLayout))
            return
        }
        val headerCloseBtn = ViewBindings.findChildViewById<ImageView>(headerView, R.id.promoCentreInfoCloseBtn)
        if (headerCloseBtn == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoCloseBtn))
            return
        }
        val collapsedBackground = ViewBindings.findChildViewById<View>(headerView, R.id.promoCentreInfoCollapsedBackground)
        if (collapsedBackground == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoCollapsedBackground))
            return
        }
        val description = ViewBindings.findChildViewById<TextView>(headerView, R.id.promoCentreInfoDescription)
        if (description == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoDescription))
            return
        }
        val fade = ViewBindings.findChildViewById<View>(headerView, R.id.promoCentreInfoFade)
        if (fade == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoFade))
            return
        }
        // The header root is cast to ConstraintLayout, since HeaderViews takes it in that type.
        val headerRoot = headerView as ConstraintLayout
        val icon = ViewBindings.findChildViewById<ImageView>(headerView, R.id.promoCentreInfoIcon)
        if (icon == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoIcon))
            return
        }
        val timeDivider = ViewBindings.findChildViewById<TextView>(headerView, R.id.promoCentreInfoTimeDivider)
        if (timeDivider == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoTimeDivider))
            return
        }
        val timeLeft = ViewBindings.findChildViewById<TextView>(headerView, R.id.promoCentreInfoTimeLeft)
        if (timeLeft == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoTimeLeft))
            return
        }
        val title = ViewBindings.findChildViewById<TextView>(headerView, R.id.promoCentreInfoTitle)
        if (title == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoTitle))
            return
        }
        val validUntil = ViewBindings.findChildViewById<TextView>(headerView, R.id.promoCentreInfoValidUntil)
        if (validUntil == null) {
            Preconditions.throwNpe("Missing required view with ID: " + headerView.resources.getResourceName(R.id.promoCentreInfoValidUntil))
            return
        }
        // Collects the header views into one holder. The same holder is later read by
        // InfoHeaderBinder, for both content binding and app bar offset changes.
        val header = HeaderViews(
            headerRoot, availableUsesBadge, availableUsesLayout, headerCloseBtn, collapsedBackground,
            description, fade, icon, timeDivider, timeLeft, title, validUntil
        )

        // Loading screen
        val loadingView = ViewBindings.findChildViewById<View>(view, R.id.promoCentreInfoLoadingLayout)
        // The loading layout is a separate subtree of the root; its close button and toolbar are
        // looked up inside it only.
        if (loadingView == null) {
            Preconditions.throwNpe("Missing required view with ID: " + view.resources.getResourceName(R.id.promoCentreInfoLoadingLayout))
            return
        }
        val loadingCloseBtn = ViewBindings.findChildViewById<ImageView>(loadingView, R.id.promoCentreInfoLoadingCloseBtn)
        if (loadingCloseBtn == null) {
            Preconditions.throwNpe("Missing required view with ID: " + loadingView.resources.getResourceName(R.id.promoCentreInfoLoadingCloseBtn))
            return
        }
        val loadingToolbar = ViewBindings.findChildViewById<View>(loadingView, R.id.promoCentreInfoLoadingToolbar)
        if (loadingToolbar == null) {
            Preconditions.throwNpe("Missing required view with ID: " + loadingView.resources.getResourceName(R.id.promoCentreInfoLoadingToolbar))
            return
        }
        // The progress bar must exist but is not stored; LoadingViews receives only the root, the
        // close button and the toolbar.
        if (ViewBindings.findChildViewById<ContentLoadingProgressBar>(loadingView, R.id.promoCentreListProgress) == null) {
            Preconditions.throwNpe("Missing required view with ID: " + loadingView.resources.getResourceName(R.id.promoCentreListProgress))
            return
        }
        val loadingRoot = loadingView as ConstraintLayout
        // The loading root is also handed to LoadingStateObserver on its own, so that observer
        // works without the rest of the dialog holders.
        val loadingScreen = LoadingViews(loadingRoot, loadingCloseBtn, loadingToolbar)

        // Scroll content
        val scrollView = ViewBindings.findChildViewById<View>(view, R.id.promoCentreInfoScrollLayout)
        // Everything below up to the ScrollViews constructor is found inside this scroll subtree,
        // apart from the accept-offer and locked children, which are searched in their own
        // sub-layouts.
        if (scrollView == null) {
            Preconditions.throwNpe("Missing required view with ID: " + view.resources.getResourceName(R.id.promoCentreInfoScrollLayout))
            return
        }
        // The accept-offer button is a layout with a progress bar and a text inside it, so its
        // children are looked up under acceptOfferView, not scrollView.
        val acceptOfferView = ViewBindings.findChildViewById<View>(scrollView, R.id.promoCentreInfoAcceptOfferBtn)
        if (acceptOfferView == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoAcceptOfferBtn))
            return
        }
        val acceptOfferProgress = ViewBindings.findChildViewById<ContentLoadingProgressBar>(acceptOfferView, R.id.acceptOfferProgress)
        if (acceptOfferProgress == null) {
            Preconditions.throwNpe("Missing required view with ID: " + acceptOfferView.resources.getResourceName(R.id.acceptOfferProgress))
            return
        }
        val acceptOfferText = ViewBindings.findChildViewById<TextView>(acceptOfferView, R.id.acceptOfferText)
        if (acceptOfferText == null) {
            Preconditions.throwNpe("Missing required view with ID: " + acceptOfferView.resources.getResourceName(R.id.acceptOfferText))
            return
        }
        // The button root must be a FrameLayout. It is also the view that gets the click animation
        // and the accept-offer listener further down.
        val acceptOfferRoot = acceptOfferView as FrameLayout
        // Groups the button root with its progress bar and text into one MergedViews passed on
        // inside ScrollViews.
        val acceptOffer = MergedViews(acceptOfferRoot, acceptOfferProgress, acceptOfferText, 3)
        val activated = ViewBindings.findChildViewById<LinearLayout>(scrollView, R.id.promoCentreInfoActivated)
        if (activated == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoActivated))
            return
        }
        val activatedText = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoActivatedText)
        if (activatedText == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoActivatedText))
            return
        }
        val activatedTime = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoActivatedTime)
        if (activatedTime == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoActivatedTime))
            return
        }
        val depositBtn = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoDepositBtn)
        if (depositBtn == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoDepositBtn))
            return
        }
        val details = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoDetails)
        if (details == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoDetails))
            return
        }
        val detailsTitle = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoDetailsTitle)
        if (detailsTitle == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoDetailsTitle))
            return
        }
        val divider = ViewBindings.findChildViewById<View>(scrollView, R.id.promoCentreInfoDivider)
        if (divider == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoDivider))
            return
        }
        val expiration = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoExpiration)
        if (expiration == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoExpiration))
            return
        }
        val expirationTitle = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoExpirationTitle)
        if (expirationTitle == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoExpirationTitle))
            return
        }
        val instructions = ViewBindings.findChildViewById<RecyclerView>(scrollView, R.id.promoCentreInfoInstructions)
        if (instructions == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoInstructions))
            return
        }
        val instructionsTitle = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoInstructionsTitle)
        if (instructionsTitle == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoInstructionsTitle))
            return
        }
        // The locked section nests its own views, and all of them are searched within lockedView.
        val lockedView = ViewBindings.findChildViewById<View>(scrollView, R.id.promoCentreInfoLockedLayout)
        if (lockedView == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoLockedLayout))
            return
        }
        // The locked container and its description are only checked for presence and are not
        // passed on.
        if (ViewBindings.findChildViewById<LinearLayout>(lockedView, R.id.promoCentreInfoLocked) == null) {
            Preconditions.throwNpe("Missing required view with ID: " + lockedView.resources.getResourceName(R.id.promoCentreInfoLocked))
            return
        }
        if (ViewBindings.findChildViewById<TextView>(lockedView, R.id.promoCentreInfoLockedDescription) == null) {
            Preconditions.throwNpe("Missing required view with ID: " + lockedView.resources.getResourceName(R.id.promoCentreInfoLockedDescription))
            return
        }
        val lockedHint = ViewBindings.findChildViewById<TextView>(lockedView, R.id.promoCentreInfoLockedHint)
        if (lockedHint == null) {
            Preconditions.throwNpe("Missing required view with ID: " + lockedView.resources.getResourceName(R.id.promoCentreInfoLockedHint))
            return
        }
        val lockersList = ViewBindings.findChildViewById<RecyclerView>(lockedView, R.id.promoCentreInfoLockedLockers)
        if (lockersList == null) {
            Preconditions.throwNpe("Missing required view with ID: " + lockedView.resources.getResourceName(R.id.promoCentreInfoLockedLockers))
            return
        }
        val lockedTitle = ViewBindings.findChildViewById<TextView>(lockedView, R.id.promoCentreInfoLockedTitle)
        if (lockedTitle == null) {
            Preconditions.throwNpe("Missing required view with ID: " + lockedView.resources.getResourceName(R.id.promoCentreInfoLockedTitle))
            return
        }
        // lockedView is cast to LinearLayout here. lockersList, held in this group, also receives
        // the lockers adapter below.
        val locked = MergedViews(lockedView as LinearLayout, lockedHint, lockersList, lockedTitle)
        val promoCode = ViewBindings.findChildViewById<TextView>(scrollView, R.id.promoCentreInfoPromoCode)
        if (promoCode == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoPromoCode))
            return
        }
        val promoCodeBtn = ViewBindings.findChildViewById<LinearLayout>(scrollView, R.id.promoCentreInfoPromoCodeBtn)
        if (promoCodeBtn == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoPromoCodeBtn))
            return
        }
        // The promo code icon must exist but is not stored; clicks go to promoCodeBtn, the row
        // that contains it.
        if (ViewBindings.findChildViewById<ImageView>(scrollView, R.id.promoCentreInfoPromoCodeIcon) == null) {
            Preconditions.throwNpe("Missing required view with ID: " + scrollView.resources.getResourceName(R.id.promoCentreInfoPromoCodeIcon))
            return
        }
        // The scroll root is cast to ConstraintLayout. The promoCode TextView in this group is
        // where the copy listener later reads the text to copy.
        val scroll = ScrollViews(
            scrollView as ConstraintLayout, acceptOffer, activated, activatedText, activatedTime, depositBtn,
            details, detailsTitle, divider, expiration, expirationTitle, instructions, instructionsTitle,
            locked, promoCode, promoCodeBtn
        )
        // Top-level holder for the whole dialog. It is shared by the copy listener and the
        // content, state and binding observers, so all of them work on the same view instances.
        val dc = DialogViews(root, appBar, header, loadingScreen, scroll)

        // The arguments are the Bundle that navEntry filled.
        val arguments = FragmentArgs.argumentsOf(this)
        // From API 33 on, the read goes through a separate helper. Older platforms use the untyped
        // getParcelable overload, which API 33 deprecates, hence the suppression below.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            BundleApi33.getPromoCodeParcelable(arguments) as Parcelable?
        } else {
            @Suppress("DEPRECATION")
            arguments.getParcelable<Parcelable>(PROMO_CODE_KEY)
        }
        // Without a promo code the view model cannot be built, so setup ends here after reporting
        // the missing key.
        if (parcelable == null) {
            Requirements.fail("Required value 'PROMO_CODE_KEY' was null")
            return
        }
        // The stored Parcelable must really be a Promocode. Any other Parcelable type under this
        // key makes the cast throw ClassCastException.
        val promocode = parcelable as Promocode

        // Dependencies come from a component looked up by the context, so this needs the fragment
        // to be attached.
        val dependencies = PromoCentreComponentProvider.get(requireContext()).infoDependencies()
        val factory = PromoCentreInfoViewModelFactory(dependencies, promocode)
        // The provider is keyed on the fragment's viewModelStore. When the view is recreated but
        // the fragment is not, the existing view model is returned and the factory, with its
        // Promocode, is not used again.
        val viewModel = ViewModelProvider(viewModelStore, factory).get(PromoCentreInfoViewModel::class.java)

        // The lockers list gets a delegate that holds the view model, so taps on locker rows reach
        // onLockerClicked.
        val lockersAdapter = DelegatesAdapter<Any>(0)
        lockersAdapter.addDelegate(LockerAdapterDelegate(viewModel))
        lockersList.adapter = lockersAdapter
        // getDimension returns the dp8 resource already converted to pixels, as a float, and that
        // value is the one passed to the spacing helper.
        val spacing = requireContext().resources.getDimension(R.dimen.dp8)
        ViewSpacing.addSpacing(lockersList, spacing, false, spacing)

        // The instruction rows get a delegate without the view model, so the instruction rows get
        // no click handler from it.
        val instructionsAdapter = DelegatesAdapter<Any>(0)
        instructionsAdapter.addDelegate(InstructionAdapterDelegate())
        instructions.adapter = instructionsAdapter

        // Each of the five clickable views gets the same press animation values before its click
        // listener is set.
        ClickAnimations.attach(promoCodeBtn, 0.5f, 0.95f)
        // The copy listener gets the dialog holders to read the code shown on screen, the view
        // model to report the copy, and the fragment for the toast.
        promoCodeBtn.setOnClickListener(PromoCodeCopyListener(dc, viewModel, this))
        ClickAnimations.attach(depositBtn, 0.5f, 0.95f)
        depositBtn.setOnClickListener(DepositClickListener(viewModel))
        ClickAnimations.attach(acceptOfferRoot, 0.5f, 0.95f)
        acceptOfferRoot.setOnClickListener(AcceptOfferClickListener(viewModel))
        ClickAnimations.attach(headerCloseBtn, 0.5f, 0.95f)
        headerCloseBtn.setOnClickListener(CloseClickListener(viewModel))
        ClickAnimations.attach(loadingCloseBtn, 0.5f, 0.95f)
        loadingCloseBtn.setOnClickListener(LoadingCloseClickListener(viewModel))

        // The back callback is registered with viewLifecycleOwner, so it is removed when the view
        // is destroyed and callbacks don't pile up when the view is recreated.
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            PromoCentreInfoBackCallback(onBackPressedDispatcher, viewModel)
        )

        // Observation
        val headerBinder = InfoHeaderBinder(header)
        // Content updates are fanned out to the header binder and both adapters, which is why
        // those were built before this observer.
        viewModel.contentData.observe(viewLifecycleOwner, IQFragment.ObserverAdapter(
            PromoCentreInfoContentObserver(dc, headerBinder, instructionsAdapter, lockersAdapter)
        ))
        // Every observer is tied to viewLifecycleOwner, so it stops getting updates once the view
        // is destroyed, and a new view observes again from here.
        viewModel.stateData.observe(viewLifecycleOwner, IQFragment.ObserverAdapter(
            PromoCentreInfoStateObserver(dc)
        ))
        // Loading updates touch only the loading layout's root.
        viewModel.loadingData.observe(viewLifecycleOwner, IQFragment.ObserverAdapter(
            LoadingStateObserver(loadingRoot)
        ))
        viewModel.bindingData.observe(viewLifecycleOwner, IQFragment.ObserverAdapter(
            PromoCentreInfoBindingObserver(dc)
        ))
        // Null messages are ignored; only non-null ones are shown through Analytics.showMessage.
        viewModel.messageData.observe(viewLifecycleOwner, IQFragment.ObserverAdapter { msg: LazyString? ->
            if (msg != null) {
                Analytics.showMessage(this, msg)
            }
        })

        // The same binder that receives content updates also follows the app bar's scroll offset,
        // so both update the same header views.
        appBar.addOnOffsetChangedListener(headerBinder)
        // The screen value is read once, at setup, and passed to bindScreen.
        bindScreen(viewModel.screen.value)
        // Close requests from the fragment host are passed on to the view model.
        setCloseRequestListener(CloseRequestListener(viewModel))
        // The view model's closing and the deposit it opens run on this screen.
        observeNavigation(viewModel.navigation.commands)
    }
    //endregion

    //region Adapters
    class InstructionAdapterDelegate : LayoutAdapterDelegate {
        /**
         * Updates that come with payloads go to PayloadBinder. The cast assumes the holder is a
         * DelegateViewHolder, the kind createViewHolder is meant to supply.
         */
        override fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: AdapterItem, payloads: List<Any>) {
            PayloadBinder.bindPayloads(holder as DelegateViewHolder, payloads, item, payloads)
        }

        /**
         * Must name the same layout that createViewHolder inflates; if the two drift apart, the
         * adapter expects one layout and receives another.
         */
        override fun getLayoutId(): Int = R.layout.item_promo_centre_info_instruction

        /**
         * Inflates into the parent and wraps the view with the adapter, so the holder can reach
         * its adapter when it binds.
         */
        override fun createViewHolder(parent: ViewGroup, adapter: DelegatesAdapter<*>): RecyclerView.ViewHolder {
            val view = ViewUtils.inflate(R.layout.item_promo_centre_info_instruction, parent)
            return InstructionViewHolder(view, adapter)
        }

        /**
         * Full binds, without payloads, pass the item to ItemBinder as it is.
         */
        override fun bind(holder: RecyclerView.ViewHolder, item: AdapterItem) {
            ItemBinder.bind(holder as DelegateViewHolder, item, item)
        }
    }

    /**
     * Binds locker rows the same way as the instruction delegate, and also passes the view model's
     * locker-click handler to every holder it creates.
     */
    class LockerAdapterDelegate(private val viewModel: PromoCentreInfoViewModel) : LayoutAdapterDelegate {
        override fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: AdapterItem, payloads: List<Any>) {
            PayloadBinder.bindPayloads(holder as DelegateViewHolder, payloads, item, payloads)
        }

        override fun getLayoutId(): Int = R.layout.item_promo_centre_info_locker

        override fun createViewHolder(parent: ViewGroup, adapter: DelegatesAdapter<*>): RecyclerView.ViewHolder {
            val view = ViewUtils.inflate(R.layout.item_promo_centre_info_locker, parent)
            // The bound reference viewModel::onLockerClicked is made for each holder at creation
            // time, so every locker row reports to the view model this delegate holds.
            return LockerViewHolder(view, adapter, viewModel::onLockerClicked)
        }

        override fun bind(holder: RecyclerView.ViewHolder, item: AdapterItem) {
            // As with instructions, a full bind passes the item unchanged; only the layout and the
            // holder type differ.
            ItemBinder.bind(holder as DelegateViewHolder, item, item)
        }
    }
    //endregion

    //region Listeners
    class PromoCodeCopyListener(
        private val dc: DialogViews,
        private val viewModel: PromoCentreInfoViewModel,
        private val dialog: PromoCentreInfoDialog
    ) : ClickListener(0) {
        /**
         * Copies the code that is shown, not the model's code field, so the clipboard holds
         * exactly what the user sees.
         */
        override fun onClicked(view: View) {
            // dc.scroll is cast to ScrollViews to reach the promoCode TextView that onViewCreated
            // stored.
            val text = (dc.scroll as ScrollViews).promoCode.text.toString()
            // The confirmation toast appears only when ClipboardHelper.copy returns true.
            if (ClipboardHelper.copy("promo-code", text)) {
                Analytics.showToast(dialog, R.string.copied_clipboard, 1)
            }
            // The copy event is sent with the promo code id whether or not the clipboard copy
            // succeeded.
            viewModel.copyEvent.call(viewModel.promocode.id)
        }
    }
    //endregion
}

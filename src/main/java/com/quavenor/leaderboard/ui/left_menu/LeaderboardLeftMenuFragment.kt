/*
 * Builds the leaderboard left menu screen once its view exists. It looks up every required child
 * view, groups them into binding objects, and obtains LeaderboardLeftMenuViewModel from the
 * factory that LeaderboardComponent supplies. It then connects each area (the info button, filter
 * header, filter selector, user position block, top positions list and benefits banner) to
 * adapters, click listeners and scroll listeners. Consumers subscribe to the view model's LiveData
 * sources. All lookups must succeed before any wiring starts, because a missing view ends setup
 * early.
 */
package com.quavenor.leaderboard.ui.left_menu

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.recyclerview.adapter.Adapters
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.leaderboard.di.LeaderboardComponent
import com.quavenor.leaderboard.ui.left_menu.filter_selector.FilterSelectorDelegate
import com.quavenor.leaderboard.ui.left_menu.user_position.UserPositionObserver
import unnamed.BannerBinding
import unnamed.BenefitsBannerClickListener
import unnamed.BenefitsBannerConsumer
import unnamed.ClickAnimations
import unnamed.DataConsumer
import unnamed.DelegatesAdapter
import unnamed.ErrorLogger
import unnamed.FilterHeaderDelegate
import unnamed.FilterHeaderScrollListener
import unnamed.FilterSelectorBinding
import unnamed.FilterSelectorClickListener
import unnamed.InfoClickListener
import unnamed.LeaderboardLeftMenuBinding
import unnamed.LeaderboardLeftMenuViewModel
import unnamed.NavigatorEntries
import unnamed.PositionItemBinder
import unnamed.RecyclerDecorations
import unnamed.SelectorItemsConsumer
import unnamed.TopPositionDelegate
import unnamed.TopPositionsConsumer
import unnamed.TopPositionsFadeClickListener
import unnamed.TopPositionsScrollListener
import unnamed.UserInfoBinding
import unnamed.UserPositionState

class LeaderboardLeftMenuFragment : IQFragment(R.layout.fragment_leaderboard_left_menu) {

    companion object {
        /**
         * Other screens use this entry to open this fragment. It is built from this fragment's
         * class together with the NavigatorEntry companion, and null is passed as the last
         * argument.
         */
        fun navEntry(): NavigatorEntry = NavigatorEntries.create(
            LeaderboardLeftMenuFragment::class.java,
            NavigatorEntry.Companion,
            LeaderboardLeftMenuFragment::class.java,
            null
        )
    }

    /**
     * The order matters. Bindings must exist before listeners and consumers receive them, and the
     * view model must exist before any of its sources are observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the layout's views by hand and stops at the first one that is missing.
        val benefitsBanner = ViewBindings.findChildViewById<View>(view, R.id.leaderboardLeftMenuBenefitsBanner)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuBenefitsBanner)
        // The title is searched under the banner rather than the root, so it must be a descendant
        // of the banner view.
        val benefitsBannerTitle = ViewBindings.findChildViewById<TextView>(benefitsBanner, R.id.leaderboardBenefitsBannerTitle)
            ?: return failMissingView(benefitsBanner, R.id.leaderboardBenefitsBannerTitle)
        // This cast requires the banner to be a LinearLayout; any other type throws
        // ClassCastException here.
        val benefitsBannerLayout = benefitsBanner as LinearLayout
        val benefitsBannerBinding = BannerBinding(benefitsBannerLayout, benefitsBannerTitle, 4)
        val filterHeader = ViewBindings.findChildViewById<RecyclerView>(view, R.id.leaderboardLeftMenuFilterHeader)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuFilterHeader)
        val filterHeaderFadeEnd = ViewBindings.findChildViewById<View>(view, R.id.leaderboardLeftMenuFilterHeaderFadeEnd)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuFilterHeaderFadeEnd)
        val filterHeaderFadeStart = ViewBindings.findChildViewById<View>(view, R.id.leaderboardLeftMenuFilterHeaderFadeStart)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuFilterHeaderFadeStart)
        val filterSelector = ViewBindings.findChildViewById<View>(view, R.id.leaderboardLeftMenuFilterSelectorLayout)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuFilterSelectorLayout)
        val filterSelectorList = ViewBindings.findChildViewById<RecyclerView>(filterSelector, R.id.leaderboardFilterSelectorList)
            ?: return failMissingView(filterSelector, R.id.leaderboardFilterSelectorList)
        val filterSelectorLayout = filterSelector as FrameLayout
        val filterSelectorBinding = FilterSelectorBinding(filterSelectorLayout, filterSelectorList)
        val info = ViewBindings.findChildViewById<ImageView>(view, R.id.leaderboardLeftMenuInfo)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuInfo)
        // The title is only checked for presence. Nothing later keeps or uses it.
        ViewBindings.findChildViewById<TextView>(view, R.id.leaderboardLeftMenuTitle)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuTitle)
        val topPositions = ViewBindings.findChildViewById<RecyclerView>(view, R.id.leaderboardLeftMenuTopPositions)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuTopPositions)
        val topPositionsFade = ViewBindings.findChildViewById<View>(view, R.id.leaderboardLeftMenuTopPositionsFade)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuTopPositionsFade)
        val userInfo = ViewBindings.findChildViewById<View>(view, R.id.leaderboardLeftMenuUserInfo)
            ?: return failMissingView(view, R.id.leaderboardLeftMenuUserInfo)
        // The user info children are found as ViewStub instances, so these lookups must run before
        // anything inflates those stubs.
        val userInfoPosition = ViewBindings.findChildViewById<ViewStub>(userInfo, R.id.leaderboardUserInfoPosition)
            ?: return failMissingView(userInfo, R.id.leaderboardUserInfoPosition)
        val userInfoProgressToTop = ViewBindings.findChildViewById<ViewStub>(userInfo, R.id.leaderboardUserInfoProgressToTop)
            ?: return failMissingView(userInfo, R.id.leaderboardUserInfoProgressToTop)
        val userInfoText = ViewBindings.findChildViewById<ViewStub>(userInfo, R.id.leaderboardUserInfoText)
            ?: return failMissingView(userInfo, R.id.leaderboardUserInfoText)
        val userInfoWinnerStub = ViewBindings.findChildViewById<ViewStub>(userInfo, R.id.leaderboardUserInfoWinnerStub)
            ?: return failMissingView(userInfo, R.id.leaderboardUserInfoWinnerStub)
        val userInfoBinding = UserInfoBinding(
            userInfo as LinearLayout,
            userInfoPosition,
            userInfoProgressToTop,
            userInfoText,
            userInfoWinnerStub
        )
        // The root view must be a ConstraintLayout. This combined binding is shared by the info
        // click listener, both scroll listeners, the fade click listener and two of the consumers
        // below.
        val binding = LeaderboardLeftMenuBinding(
            view as ConstraintLayout,
            benefitsBannerBinding,
            filterHeader,
            filterHeaderFadeEnd,
            filterHeaderFadeStart,
            filterSelectorBinding,
            info,
            topPositions,
            topPositionsFade,
            userInfoBinding
        )

        val viewModelFactory = LeaderboardComponent.get(requireContext()).viewModelFactory()
        // The provider is keyed to this fragment's viewModelStore, so the same view model instance
        // is returned each time the view is rebuilt while the fragment lives.
        val vm = ViewModelProvider(viewModelStore, viewModelFactory).get(LeaderboardLeftMenuViewModel::class.java)
        // A single binder instance is shared by the user position observer and the top positions
        // delegate, so both render positions through the same object.
        val positionBinder = PositionItemBinder()

        val tooltip = TooltipHelper(0)
        // The info icon and the benefits banner get the same press animation, with arguments 0.5f
        // and 0.95f.
        ClickAnimations.apply(info, 0.5f, 0.95f)
        info.setOnClickListener(InfoClickListener(tooltip, this, binding))

        // The top positions source is read once here. Both its positions() and updates() streams
        // are observed further down.
        val topPositionsProvider = vm.topPositions
        val filterHeaderAdapter = DelegatesAdapter<Any>(0)
        filterHeaderAdapter.add(FilterHeaderDelegate(vm))
        filterHeader.adapter = filterHeaderAdapter
        // getDimension returns pixels as a float, so the spacing scales with screen density. For
        // example, dp4 becomes 8.0 on a density of 2.
        RecyclerDecorations.addSpacing(
            filterHeader,
            resources.getDimension(R.dimen.dp4),
            true,
            resources.getDimension(R.dimen.dp8)
        )
        filterHeader.addOnScrollListener(FilterHeaderScrollListener(binding))
        val filterItems = vm.filterItems
        val filterItemsConsumer = DataConsumer(filterHeaderAdapter, 4)
        // Observing with viewLifecycleOwner ends each subscription when the view is destroyed. A
        // recreated view therefore does not stack a second observer on the same LiveData.
        filterItems.observe(viewLifecycleOwner, Observer { filterItemsConsumer.invoke(it) })

        filterSelectorLayout.setOnClickListener(FilterSelectorClickListener(vm, 1))

        // Rows are built by the filter selector delegate, plus a fixed loading layout that is
        // shown through its own delegate.
        val filterSelectorAdapter = Adapters.create(
            FilterSelectorDelegate(vm),
            IQAdapterDelegate.staticDelegate(R.layout.item_leaderboard_filter_selector_loading)
        )
        filterSelectorList.adapter = filterSelectorAdapter
        val selectorItems = vm.selectorItems
        // The consumer receives both the selector binding and its adapter, so it can change the
        // selector layout as well as the list contents.
        val selectorItemsConsumer = SelectorItemsConsumer(2, filterSelectorBinding, filterSelectorAdapter)
        selectorItems.observe(viewLifecycleOwner, Observer { selectorItemsConsumer.invoke(it) })

        // This state is created fresh on every onViewCreated call and is held only by the observer
        // below, so it does not survive view recreation.
        val userPositionState = UserPositionState()
        val userPositionData = vm.userPosition.positionData()
        val userPositionObserver = UserPositionObserver(userPositionState, userInfoBinding, vm, positionBinder)
        userPositionData.observe(viewLifecycleOwner, Observer { userPositionObserver.invoke(it) })

        // There are three delegates here: one for real position rows and two fixed layouts, one
        // for loading and one for empty.
        val topPositionsAdapter = Adapters.create(
            TopPositionDelegate(positionBinder),
            IQAdapterDelegate.staticDelegate(R.layout.item_leaderboard_position_loading),
            IQAdapterDelegate.staticDelegate(R.layout.item_leaderboard_position_empty)
        )
        topPositions.adapter = topPositionsAdapter
        topPositions.addOnScrollListener(TopPositionsScrollListener(binding))
        topPositionsFade.setOnClickListener(TopPositionsFadeClickListener(binding, 2))
        val positions = topPositionsProvider.positions()
        // Position lists go to a consumer that holds both the binding and the adapter.
        val topPositionsConsumer = TopPositionsConsumer(0, binding, topPositionsAdapter)
        positions.observe(viewLifecycleOwner, Observer { topPositionsConsumer.invoke(it) })
        val updates = topPositionsProvider.updates()
        // Update events go to a consumer that holds only the whole binding, not the adapter.
        val updatesConsumer = DataConsumer(binding, 5)
        updates.observe(viewLifecycleOwner, Observer { updatesConsumer.invoke(it) })

        val bannerData = vm.benefitsBanner.bannerData()
        val bannerConsumer = BenefitsBannerConsumer(benefitsBannerBinding, 4)
        // Banner data goes to a consumer built over the banner binding created during the lookups
        // above.
        bannerData.observe(viewLifecycleOwner, Observer { bannerConsumer.invoke(it) })

        // Navigation commands from the view model are handed to the IQFragment base through
        // bindNavigation.
        bindNavigation(vm.navigation.commands)

        ClickAnimations.apply(benefitsBannerLayout, 0.5f, 0.95f)
        // The banner click listener is given the view model, so taps are routed to it rather than
        // handled in this fragment.
        benefitsBannerLayout.setOnClickListener(BenefitsBannerClickListener(vm, 5))
    }

    // Reports a view that the layout lacks, naming it by its resource name.
    private fun failMissingView(parent: View, id: Int) {
        // getResourceName returns the full package:type/entry form of the id. An id that the
        // resources do not know throws Resources.NotFoundException instead.
        ErrorLogger.fail("Missing required view with ID: ".plus(parent.resources.getResourceName(id)))
    }
}

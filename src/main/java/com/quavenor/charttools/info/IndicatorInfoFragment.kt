/*
 * Shows an overlay screen for one indicator's settings, with an optional instructions tab ahead of
 * the settings tab. onCreateView inflates the layout and checks the required child views in a
 * fixed order, logging the first one that is missing. It then reads the IndicatorSettingsInputData
 * argument and builds three view models: an info view model scoped to this fragment, a settings
 * view model from the dependency provider, and an output view model fetched with the activity. The
 * settings view model's LiveData values drive the binding, the title and the restore and apply
 * buttons. The companion stores the input data under "arg.inputData", the key onCreateView reads
 * back, so the arguments must be set before the view is created.
 */
package com.quavenor.charttools.info

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavenor.R
import com.quavenor.charttools.constructor.IndicatorOutputViewModel
import com.quavenor.charttools.constructor.IndicatorSettingsFragment
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.charttools.di.TechToolsComponent
import com.quavenor.charttools.instructions.IndicatorInstructionsFragment
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import com.quavenor.charttools.model.indicator.TradingSignal
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.fragment.IQFragmentObserver
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.ChartToolsDependencies
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ErrorLogger
import unnamed.FocusListener
import unnamed.FragmentArgs
import unnamed.FragmentCallback
import unnamed.FragmentDispatcher
import unnamed.FragmentIndicatorInfoBinding
import unnamed.IndicatorInfoLifecycleObserver
import unnamed.IndicatorInfoViewModel
import unnamed.IndicatorInfoViewModelFactory
import unnamed.IndicatorPagerAdapter
import unnamed.NavigatorEntries
import unnamed.ParcelableCompat
import unnamed.Preconditions
import unnamed.TabConfigurator
import unnamed.TabEntry

class IndicatorInfoFragment : IQFragment() {

    /**
     * Always true for this screen, whatever IQFragment does with the flag.
     */
    override fun isOverlay(): Boolean {
        return true
    }

    /**
     * Walks a chain of nested null checks over the inflated layout. It returns the root
     * FrameLayout once every required view and the input argument are found, and null otherwise.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_indicator_info, group, false)
        // missingId is set just before each lookup, so when the chain stops it holds the ID that
        // came back null. For example, if content is found but indicatorInfoBtnApply is not, the
        // log names indicatorInfoBtnApply.
        var missingId = R.id.content
        val contentView = ViewBindings.findChildViewById<View>(view, R.id.content)
        if (contentView != null) {
            missingId = R.id.indicatorInfoBtnApply
            val applyButton = ViewBindings.findChildViewById<TextView>(view, R.id.indicatorInfoBtnApply)
            if (applyButton != null) {
                missingId = R.id.indicatorInfoBtnBack
                val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.indicatorInfoBtnBack)
                if (backButton != null) {
                    missingId = R.id.indicatorInfoBtnBarTop
                    // The top guideline is only checked for presence and is not passed to the
                    // binding.
                    if (ViewBindings.findChildViewById<Guideline>(view, R.id.indicatorInfoBtnBarTop) != null) {
                        missingId = R.id.indicatorInfoBtnRestore
                        val restoreButton = ViewBindings.findChildViewById<TextView>(view, R.id.indicatorInfoBtnRestore)
                        if (restoreButton != null) {
                            missingId = R.id.indicatorInfoTabLayout
                            val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.indicatorInfoTabLayout)
                            if (tabLayout != null) {
                                missingId = R.id.indicatorInfoTitle
                                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.indicatorInfoTitle)
                                if (titleView != null) {
                                    // This guideline has no missingId step and no null check, so a
                                    // layout without it still passes.
                                    val toolbarBottom = ViewBindings.findChildViewById<Guideline>(view, R.id.indicatorInfoToolbarBottom)
                                    missingId = R.id.indicatorInfoViewPager
                                    val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.indicatorInfoViewPager)
                                    if (viewPager != null) {
                                        // Assumes the layout's root is a FrameLayout; the same
                                        // object is passed to the binding twice, as its root and
                                        // as rootLayout.
                                        val rootLayout = view as FrameLayout
                                        val binding = FragmentIndicatorInfoBinding(rootLayout, contentView, applyButton, backButton, restoreButton, tabLayout, titleView, viewPager, rootLayout)
                                        val args = FragmentArgs.argumentsOf(this)
                                        // Android 13+ needs the typed Parcelable lookup
                                        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                                            ParcelableCompat.getInputData(args) as Parcelable?
                                        } else {
                                            args.getParcelable<Parcelable>("arg.inputData")
                                        }
                                        if (parcelable != null) {
                                            val inputData = parcelable as IndicatorSettingsInputData
                                            val context = requireContext()
                                            // The cast fails with ClassCastException if the
                                            // component returned for this context is not a
                                            // ChartToolsDependencies.
                                            val provider = (TechToolsComponent.get(context) as ChartToolsDependencies).dependencyProvider()
                                            val viewModelFactory = IndicatorInfoViewModelFactory(provider, inputData)
                                            // Keyed to this fragment's viewModelStore, so the same
                                            // info view model is returned while that store lives.
                                            val infoViewModel = ViewModelProvider(viewModelStore, viewModelFactory)
                                                .get(IndicatorInfoViewModel::class.java)
                                            val settingsViewModel = provider.settingsViewModel(this, inputData)
                                            val activity = requireActivity()
                                            // Obtained through the activity rather than this
                                            // fragment, unlike the other two view models.
                                            val outputViewModel = IndicatorOutputViewModel.get(activity)
                                            // Clicks that reach the root layout close the screen,
                                            // the same as the back button.
                                            rootLayout.setOnClickListener(object : ClickListener(0) {
                                                override fun onClicked(view: View) {
                                                    close()
                                                }
                                            })
                                            ClickAnimations.attach(backButton, 0.5f, 0.95f)
                                            backButton.setOnClickListener(object : ClickListener(0) {
                                                override fun onClicked(view: View) {
                                                    close()
                                                }
                                            })
                                            ClickAnimations.attach(restoreButton, 0.5f, 0.95f)
                                            // Restore and apply get listener objects that hold the
                                            // view models, not inline closures; apply also gets
                                            // this fragment.
                                            restoreButton.setOnClickListener(RestoreClickListener(settingsViewModel))
                                            ClickAnimations.attach(applyButton, 0.5f, 0.95f)
                                            applyButton.setOnClickListener(ApplyClickListener(settingsViewModel, outputViewModel, this))
                                            // All six observers use viewLifecycleOwner, so they
                                            // stop when this view is destroyed, and each is
                                            // wrapped in IQFragmentObserver.
                                            settingsViewModel.state.observe(viewLifecycleOwner, IQFragmentObserver(BindingUpdater(binding)))
                                            settingsViewModel.title.observe(viewLifecycleOwner, IQFragmentObserver(TitleUpdater(titleView)))
                                            settingsViewModel.restoreState.observe(viewLifecycleOwner, IQFragmentObserver(RestoreUpdater(restoreButton)))
                                            settingsViewModel.applyState.observe(viewLifecycleOwner, IQFragmentObserver(ApplyUpdater(applyButton)))
                                            settingsViewModel.callbackEvent.observe(viewLifecycleOwner, IQFragmentObserver(FragmentCallback(this, 2)))
                                            settingsViewModel.dispatchEvent.observe(viewLifecycleOwner, IQFragmentObserver(FragmentDispatcher(this, 3)))
                                            // The tabs are built from the input data held by the
                                            // info view model, not from the local inputData read
                                            // above.
                                            val settingsInputData = infoViewModel.inputData
                                            val tabs = ArrayList<TabEntry>()
                                            // Collects the id of every TradingSignal entry, to be
                                            // compared with a ScriptedIndicator's id.
                                            val signalIds = TradingSignal.entries.map { it.id }
                                            val indicator = settingsInputData.meta as? ScriptedIndicator
                                            // The instructions tab is only shown for trading signal indicators
                                            if (indicator != null && signalIds.contains(indicator.id)) {
                                                tabs.add(TabEntry(R.string.how_it_works, IndicatorInstructionsFragment.navEntry(settingsInputData)))
                                            }
                                            // The settings tab is always added and always last.
                                            tabs.add(TabEntry(R.string.set_up_and_apply, IndicatorSettingsFragment.navEntry(settingsInputData)))
                                            val tabList = tabs.toList()
                                            val pager = binding.viewPager as ViewPager2
                                            val tabsLayout = binding.tabLayout as TabLayout
                                            pager.adapter = IndicatorPagerAdapter(this, tabList)
                                            TabLayoutMediator(tabsLayout, pager, TabConfigurator(this, tabList)).attach()
                                            // Opens on the last tab, which is settings, with no
                                            // scroll animation: index 1 when there are two tabs,
                                            // index 0 when there is one.
                                            pager.setCurrentItem(tabList.lastIndex, false)
                                            // With only the settings tab, the tab strip is hidden.
                                            tabsLayout.visibility = if (tabList.size <= 1) View.GONE else View.VISIBLE
                                            // One focus listener is shared across attachments. It
                                            // is added when content attaches and removed when it
                                            // detaches, so the tree observer does not keep it
                                            // after the view leaves the window.
                                            val focusListener = FocusListener()
                                            binding.content.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                                                override fun onViewAttachedToWindow(v: View) {
                                                    v.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
                                                }

                                                override fun onViewDetachedFromWindow(v: View) {
                                                    v.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
                                                }
                                            })
                                            // Registered on the view lifecycle, so the observer is
                                            // tied to the view, not to the fragment instance.
                                            viewLifecycleOwner.lifecycle.addObserver(IndicatorInfoLifecycleObserver(this))
                                            // Returns the same FrameLayout that was inflated.
                                            return binding.rootLayout as FrameLayout
                                        }
                                        // Reached only when the argument is absent; if
                                        // Preconditions.illegalArgument returns, the view is not
                                        // created.
                                        Preconditions.illegalArgument("Required value 'arg.inputData' was null")
                                        return null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs for any missing view; getResourceName turns missingId into its resource name for
        // the log.
        ErrorLogger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    companion object {
        /**
         * Exposed as a static field for Java callers and built from this class's name through
         * ClassNames.
         */
        @JvmField
        val TAG: String = ClassNames.nameOf(IndicatorInfoFragment::class)

        /**
         * The key must match the one onCreateView reads; navEntry and newInstance both use this
         * helper, so they cannot drift apart.
         */
        private fun makeArgs(inputData: IndicatorSettingsInputData): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("arg.inputData", inputData)
            return bundle
        }

        /**
         * Builds a navigator entry for this class with the same argument bundle as newInstance.
         */
        fun navEntry(inputData: IndicatorSettingsInputData): NavigatorEntry {
            return NavigatorEntries.from(IndicatorInfoFragment::class.java, NavigatorEntry.Companion, IndicatorInfoFragment::class.java, makeArgs(inputData))
        }

        @JvmStatic
        fun newInstance(inputData: IndicatorSettingsInputData): IndicatorInfoFragment {
            val fragment = IndicatorInfoFragment()
            fragment.arguments = makeArgs(inputData)
            return fragment
        }
    }
}

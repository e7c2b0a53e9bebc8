/*
 * Shows a searchable country list and hands the picked country back to a selection listener.
 * onViewCreated reads the Args parcelable, obtains the view-model, wires the toolbar buttons, and
 * merges two repository country streams with the search-query stream through CountryListCombiner
 * into a LiveData that feeds the adapter. Each text edit pushes the query into vm.searchQuery, so
 * the combiner runs again with the latest lists. The close button, system back and a country click
 * all end in handleBackAction or handleBackPressed, and searchOpen is the state shared between
 * toggleSearch and handleBackAction.
 */
package com.quavenor.country

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.isVisible
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import com.quavenor.R
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.fragment.FunctionObserver20
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.createAdapter
import com.quavenor.core.util.KeyboardUtils
import countrypicker.CountryItem
import countrypicker.CountryListCombiner
import countrypicker.CountryListMapper
import countrypicker.CountrySelectionListener
import countrypicker.CountrySelectionScreen
import countrypicker.CountrySuggestViewHolder
import countrypicker.CountryTitleItem
import countrypicker.KeyboardHideLayoutListener
import databinding.CountrySearchBinding
import di.AppSchedulers
import errors.ErrorReturnMapper
import io.reactivex.Flowable
import recycler.AdapterItem
import recycler.IQAdapter
import sj.AdapterData
import unnamed.ClickListener
import unnamed.FragmentUtils
import unnamed.ViewUtils
import viewholder.IQViewHolder

class CountrySearchFragment :
    IQFragment(R.layout.fragment_search_country),
    CountrySelectionScreen {

    /**
     * Set through setSelectionListener; while it is null, handleBackPressed falls back to the
     * parent fragment if that fragment implements CountrySelectionListener.
     */
    private var parentCallback: CountrySelectionListener? = null

    // country picked in the list, passed to the parent on close
    private var selectedCountry: Country? = null

    // flag used to track an 'open' state of the search element
    private var searchOpen: Boolean = false

    /**
     * Reports selectedCountry, which stays null when the screen is closed without a pick. The pop
     * only runs while the fragment is added and its FragmentManager has not saved state, since
     * popBackStack after state is saved throws IllegalStateException.
     */
    override fun handleBackPressed() {
        (parentCallback ?: parentFragment as? CountrySelectionListener)?.onCountrySelected(selectedCountry)
        if (isAdded && !FragmentUtils.fragmentManager(this).isStateSaved)
            FragmentUtils.fragmentManager(this).popBackStack()
    }

    /**
     * @param binding If [open], hides the title and the search button and shows the
     * search input; otherwise clears and hides the search input
     * */
    fun toggleSearch(binding: CountrySearchBinding, open: Boolean) {
        // Recorded before the views change, so a later handleBackAction sees the new state and
        // closes the search instead of leaving the screen.
        searchOpen = open
        with(binding) {
            val transitionContainer = searchCountryToolbar
            val searchClear = searchClear
            val openSearch = searchBtn
            val title = countryTitle
            val searchInput = searchEdit

            // Animates every visibility change made below inside the toolbar container.
            TransitionManager.beginDelayedTransition(transitionContainer)

            if (open) {
                // open search input
                ViewUtils.hide(title)
                ViewUtils.show(searchInput)
                ViewUtils.hide(openSearch)
                // show keyboard on next tic, leaving a little time for transition to complete
                searchInput.postDelayed({ searchInput.focusAndShowKeyboard() }, 300L)
                // update 'clear' button state
                updateClearButton(binding)
            } else {
                // revert to default toolbar state
                searchClear.performClick() // clear text, just in case...
                // The click above runs ClearSearchClickListener, which empties the field;
                // afterTextChanged then pushes an empty query, so the list is no longer filtered
                // when the search closes.
                ViewUtils.hide(searchClear) // hide clear button...
                ViewUtils.show(openSearch) // show 'open search' button...
                ViewUtils.hide(searchInput) // hide search input...
                ViewUtils.show(title) // show regular title...
                KeyboardUtils.hideKeyboard(FragmentUtils.activity(this@CountrySearchFragment))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = FragmentUtils.arguments(this)
        // API 33 and later use the typed getParcelable; older versions use the untyped call.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("ARG_COMMON", CountrySelectionFactory.Args::class.java)
        } else {
            bundle.getParcelable("ARG_COMMON")
        }
        // A missing argument throws IllegalArgumentException with this message; the result is then
        // cast to Args.
        val args = requireNotNull(parcelable) {
            "Required value 'ARG_COMMON' was null"
        } as CountrySelectionFactory.Args

        CountrySearchBinding.bind(view).apply {
            // prepare view-model
            val vm = CountrySearchViewModel.create(this@CountrySearchFragment, args)
            // Hides any keyboard that is still open when the screen appears.
            KeyboardUtils.hideKeyboard(activity)

            // toolbar UX decisions
            ViewUtils.setVisible(searchCountryToolbar, args.enabledFlagC)
            // The checks are ordered: a non-null countryId is passed to setText as a string
            // resource and takes priority over enabledFlagF; only when both are absent is the
            // default title used.
            countryTitle.setText(when {
                args.countryId != null -> args.countryId.toInt()
                args.enabledFlagF -> vm.countryResources.secondaryTitle()
                else -> vm.countryResources.defaultTitle()
            })

            // The close button uses the same stepwise back logic as the system back button.
            closeBtn.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    handleBackAction(this@CountrySearchFragment, this@apply)
                }
            })
            searchBtn.setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    toggleSearch(this@apply, true)
                }
            })
            searchClear.setOnClickListener(ClearSearchClickListener(this))

            // init country list
            val countriesAdapter: IQAdapter = createAdapter(
                IQAdapterDelegate.staticDelegate(R.layout.item_country_empty),
                // Country
                object : IQAdapterDelegate<IQViewHolder, AdapterItem> {
                    // The layout id doubles as the adapter view type, matching the id the holder
                    // inflates.
                    override fun getViewType(): Int = R.layout.item_country_suggest

                    override fun createViewHolder(parent: ViewGroup, data: AdapterData): IQViewHolder {
                        val itemView = ViewUtils.inflate(R.layout.item_country_suggest, parent)
                        // Taps on a suggestion row go to onCountryClicked, which stores the
                        // country and closes the screen.
                        return CountrySuggestViewHolder(
                            itemView,
                            data,
                            this@CountrySearchFragment::onCountryClicked
                        )
                    }

                    override fun bindWithPayloads(holder: IQViewHolder, item: AdapterItem, payloads: List<Any>) {
                        holder.bindPayloads(payloads, item)
                    }

                    override fun bind(holder: IQViewHolder, item: AdapterItem) {
                        holder.bind(item)
                    }
                },
                // Category Title
                TitleAdapterDelegate()
            )
            with(countrySuggestList) {
                layoutManager = LinearLayoutManager(FragmentUtils.context(this@CountrySearchFragment))
                adapter = countriesAdapter
            }

            // Only afterTextChanged is used: it updates the clear button for the new text and
            // emits the query.
            searchEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    updateClearButton(this@apply)
                    vm.searchQuery.onNext(editable.toString())
                }

                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // our repository instance
            val repo = vm.repo

            // country list for the given arguments, mapped for the screen
            val countryFlagsOverlay =
                repo.getCountries(args.enabledFlagB)
                    .map(CountryListMapper(0, vm, args))
                    .toFlowable()

            // second repository source
            val countryCodesOverlay =
                repo.getCountries(false)
                    .toFlowable()

            // input text source
            val searchInput = vm.searchQuery

            // combines the sources into list items
            val countryProvider = CountryListCombiner(vm, args)

            // Main Data Source
            val items = LiveDataReactiveStreams.fromPublisher(
                Flowable.combineLatest(countryFlagsOverlay, countryCodesOverlay, searchInput, countryProvider)
                    .subscribeOn(AppSchedulers.background)
                    .onErrorReturn(ErrorReturnMapper(1))
            )
            // Observed with viewLifecycleOwner, so updates stop when the view is destroyed.
            // combineLatest emits only after every source has produced a value, then runs
            // countryProvider again with the latest values whenever any source emits. The
            // subscription runs on the background scheduler, and LiveDataReactiveStreams hands
            // values to observers on the main thread. onErrorReturn turns a failure into one final
            // value from ErrorReturnMapper instead of an error.
            items.observe(viewLifecycleOwner, FunctionObserver20(ResultObserver(countriesAdapter)))

            // configure back-press handling for fragment
            val dispatcher = FragmentUtils.activity(this@CountrySearchFragment).onBackPressedDispatcher
            // Gets the fragment and the binding so a system back press can close the search or
            // hide the keyboard before leaving.
            val backPressHandler = BackPressCallback(
                dispatcher,
                this@CountrySearchFragment,
                this
            )
            // Tied to viewLifecycleOwner, so the callback is removed with the view and is not
            // duplicated when the view is created again.
            dispatcher.addCallback(viewLifecycleOwner, backPressHandler)
        }
    }

    /**
     * Hides the keyboard before closing so it does not stay open over the previous screen.
     */
    private fun onCountryClicked(item: CountryItem) {
        selectedCountry = item.country
        KeyboardUtils.hideKeyboard(FragmentUtils.activity(this))
        handleBackPressed()
    }

    /**
     * Replaces any earlier listener; passing null makes handleBackPressed fall back to the parent
     * fragment.
     */
    override fun setSelectionListener(listener: CountrySelectionListener?) {
        this.parentCallback = listener
    }

    companion object {

        /**
         * Closes the search input or hides the keyboard first, otherwise goes back.
         * */
        private fun handleBackAction(fragment: CountrySearchFragment, binding: CountrySearchBinding) {
            with(fragment) {
                // The order gives one step per press: an open search closes first, then a visible
                // keyboard is hidden, and only then is the selection reported and the screen
                // popped.
                when {
                    searchOpen -> toggleSearch(binding, false)
                    isKeyboardVisible() -> {
                        KeyboardUtils.hideKeyboard(FragmentUtils.activity(fragment))
                        // react to the next layout change
                        view?.apply {
                            viewTreeObserver.addOnGlobalLayoutListener(KeyboardHideLayoutListener(this, fragment))
                        }
                    }
                    else -> handleBackPressed()
                }
            }
        }

        /**
         * Shows the 'clear' button only while the search input is visible and not empty.
         * */
        private fun updateClearButton(binding: CountrySearchBinding) {
            with(binding) {
                val countryQuery = searchEdit
                // An input that is not visible hides the button even if it still holds text.
                val show = countryQuery.isVisible && countryQuery.text.toString().isNotEmpty()
                ViewUtils.setVisible(searchClear, show)
            }
        }
    }

    /**
     * Routes system back presses to the fragment's back handling
     * */
    class BackPressCallback(
        dispatcher: OnBackPressedDispatcher,
        val fragment: CountrySearchFragment,
        val binding: CountrySearchBinding
    ) : OnBackPressedCallback(true) {
        /**
         * Always enabled, so every system back press while the view exists goes through
         * handleBackAction.
         */
        override fun handleOnBackPressed() {
            handleBackAction(fragment, binding)
        }
    }

    /**
     * Submits received item lists to the adapter
     * */
    class ResultObserver(
        private val adapter: IQAdapter
    ) : (Any?) -> Unit {
        /**
         * Null values are skipped; any other value is cast to a list of AdapterItem without a
         * check.
         */
        override fun invoke(data: Any?) {
            if (data != null)
                adapter.submitList(data as List<AdapterItem>)
        }
    }

    /**
     * Clear country's filter input for the search field
     * */
    class ClearSearchClickListener(private val binding: CountrySearchBinding) : ClickListener(0) {
        override fun onClicked(v: View) {
            with(binding) {
                // Setting null empties the field, which fires afterTextChanged with the empty
                // text.
                searchEdit.setText(null)
            }
        }
    }

    /**
     * Delegate for title items of the country list
     * */
    class TitleAdapterDelegate : IQAdapterDelegate<IQAdapterDelegate.Companion.InflatedViewHolder, AdapterItem> {
        /**
         * The layout id doubles as the view type; the adapter routes only title items here.
         */
        override fun getViewType(): Int = R.layout.item_country_title

        override fun createViewHolder(parent: ViewGroup, data: AdapterData) =
            IQAdapterDelegate.Companion.InflatedViewHolder(R.layout.item_country_title, parent)

        /**
         * Assumes the inflated root is a TextView and that every item of this view type is a
         * CountryTitleItem; anything else throws ClassCastException.
         */
        override fun bind(holder: IQAdapterDelegate.Companion.InflatedViewHolder, item: AdapterItem) {
            (holder.itemView as TextView).text = (item as CountryTitleItem).title
        }
    }
}

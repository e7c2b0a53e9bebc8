/*
 * Turns the fragment's view into a single-choice answer picker with a search toolbar. Each
 * required child view is looked up in turn; if any is missing, the id of the first missing one is
 * logged and nothing is wired. Otherwise the parcelable "PARAMS" argument and objects from the
 * component are used to get an `AnswerSelectorViewModel` from the fragment's store. Each answers
 * list it emits rebuilds the radio buttons, and the search field, toolbar buttons and error events
 * are all routed through that same view model.
 */
package com.quavenor.kyc.answer_selector

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Space
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import kycselector.KycAnswerSelectorStateFactory
import kycselector.KycAnswerSelectorViewModelFactory
import unnamed.AnswerSelectorComponent
import unnamed.AnswerSelectorModule
import unnamed.AnswerSelectorViewModel
import unnamed.AnswerSelectorViewModelFactory
import unnamed.BundleApi33
import unnamed.Checks
import unnamed.ClickListener
import unnamed.ErrorLogger
import unnamed.FragmentArgs
import unnamed.InstanceHolder
import unnamed.VerifySideItemBinding
import unnamed.ViewRunnable

class KycAnswerSelectorFragment : IQFragment(R.layout.fragment_kyc_answer_selector) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Both early returns, success at the end of the innermost branch and a null argument, skip the
     * missing-view report, so that report only runs when one of the lookups returned null.
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // Required views are looked up one by one; the id of the first missing one is reported
        var missingId = R.id.closeBtn
        val closeBtn: ImageView? = ViewBindings.findChildViewById(rootView, R.id.closeBtn)
        if (closeBtn != null) {
            missingId = R.id.kycSelectorQuestionAnswers
            val answersGroup: RadioGroup? =
                ViewBindings.findChildViewById(rootView, R.id.kycSelectorQuestionAnswers)
            if (answersGroup != null) {
                missingId = R.id.kycSingleQuestionExpired
                // The stub only has to exist; it is not kept and is not passed to the binding.
                if (ViewBindings.findChildViewById<ViewStub>(rootView, R.id.kycSingleQuestionExpired) != null) {
                    missingId = R.id.searchBtn
                    val searchBtn: ImageView? = ViewBindings.findChildViewById(rootView, R.id.searchBtn)
                    if (searchBtn != null) {
                        missingId = R.id.searchClear
                        val searchClear: ImageView? = ViewBindings.findChildViewById(rootView, R.id.searchClear)
                        if (searchClear != null) {
                            missingId = R.id.searchEdit
                            val searchEdit: EditText? = ViewBindings.findChildViewById(rootView, R.id.searchEdit)
                            if (searchEdit != null) {
                                missingId = R.id.spaceBetweenCloseAndSearch
                                val space: Space? =
                                    ViewBindings.findChildViewById(rootView, R.id.spaceBetweenCloseAndSearch)
                                if (space != null) {
                                    missingId = R.id.toolbar
                                    val toolbar: LinearLayout? = ViewBindings.findChildViewById(rootView, R.id.toolbar)
                                    if (toolbar != null) {
                                        // The binding is built only after every lookup succeeded;
                                        // the root is cast to `ConstraintLayout`, so a layout with
                                        // any other root type throws here.
                                        val binding = VerifySideItemBinding(
                                            rootView as ConstraintLayout,
                                            closeBtn,
                                            answersGroup,
                                            searchBtn,
                                            searchClear,
                                            searchEdit,
                                            space,
                                            toolbar
                                        )
                                        val args = FragmentArgs.args(this)
                                        // On API 33 and later the argument is read through the
                                        // `BundleApi33` helper, and on older releases through the
                                        // untyped `getParcelable` with the "PARAMS" key.
                                        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                                            BundleApi33.getParcelable(args) as Parcelable?
                                        } else {
                                            args.getParcelable<Parcelable>("PARAMS")
                                        }
                                        // A missing argument goes to `Checks.fail`, and the method
                                        // returns before any listener or observer is attached.
                                        if (parcelable == null) {
                                            Checks.fail("Required value 'PARAMS' was null")
                                            return
                                        }
                                        // An unchecked cast, so a parcelable of any other type
                                        // throws `ClassCastException`.
                                        val params = parcelable as KycAnswerSelectorParams
                                        // The component's repository and gateway holders supply
                                        // the two factories the module is built from, in that
                                        // order.
                                        val component =
                                            KycAnswerSelectorComponent.factory.create() as AnswerSelectorComponent
                                        val module = AnswerSelectorModule(
                                            (component.repository as InstanceHolder).instance as KycAnswerSelectorViewModelFactory,
                                            (component.gateway as InstanceHolder).instance as KycAnswerSelectorStateFactory
                                        )
                                        // The provider is keyed to the fragment's
                                        // `viewModelStore`, so the factory with these params is
                                        // used only when the store has no
                                        // `AnswerSelectorViewModel` yet; later calls reuse the
                                        // existing instance.
                                        val vm = ViewModelProvider(
                                            viewModelStore, AnswerSelectorViewModelFactory(module, params)
                                        ).get(AnswerSelectorViewModel::class.java)

                                        val answersBinder = AnswerOptionsBinder(answersGroup, this, vm)
                                        // Observing with `viewLifecycleOwner` detaches the
                                        // observer when the view is destroyed, so a dead radio
                                        // group is never rebuilt.
                                        vm.answersSource.answersLiveData().observe(
                                            viewLifecycleOwner, Observer { answers -> answersBinder(answers) }
                                        )

                                        searchEdit.addTextChangedListener(
                                            SearchTextWatcher(
                                                vm
                                            )
                                        )
                                        // Tapping search switches the toolbar into search mode:
                                        // the close button and spacer are hidden and the edit
                                        // field is shown.
                                        searchBtn.setOnClickListener(object : ClickListener(0) {
                                            override fun onClick(clickedView: View) {
                                                // The transition must begin before the visibility
                                                // changes so that those changes are animated as one
                                                // layout change.
                                                TransitionManager.beginDelayedTransition(binding.root)
                                                binding.closeBtn.setVisibility(View.GONE)

                                                binding.searchEdit.setVisibility(View.VISIBLE)
                                                binding.space.setVisibility(View.GONE)
                                                // The runnable is posted on the edit field 300 ms
                                                // later, after the layout change has started.
                                                binding.searchEdit.postDelayed(
                                                    ViewRunnable(binding.searchEdit, 5), 300L
                                                )
                                                binding.searchBtn.setVisibility(View.VISIBLE)
                                            }
                                        })
                                        searchClear.setOnClickListener(SearchClearClickListener(binding))
                                        closeBtn.setOnClickListener(CloseClickListener(vm))

                                        // Error events from the view model are handed to
                                        // `handleEvent` only once all views and listeners are in
                                        // place.
                                        handleEvent(vm.events.errors)
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // `getResourceName` turns the numeric id into its resource name for the log message.
        ErrorLogger.report("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    /**
     * Acts as the answers observer: in each pair the first value is the answer key, which is
     * compared with the view model's selection and given to the check listener, and the second
     * value is the label shown on the button.
     */
    class AnswerOptionsBinder(
        val group: RadioGroup,
        val fragment: KycAnswerSelectorFragment,
        val viewModel: AnswerSelectorViewModel
    ) : Function1<List<Pair<String, String>>?, Unit?> {
        override fun invoke(answers: List<Pair<String, String>>?): Unit? {
            // A null list leaves the current buttons as they are.
            if (answers == null) {
                return Unit
            }

            // Every emission fully replaces the buttons, so the group never holds entries from an
            // earlier list.
            group.removeAllViews()

            for (answer in answers) {
                // Inflating against the group with `attachToRoot` false applies the group's layout
                // params, while adding the view is left to the explicit `addView` below.
                val rootView = fragment.layoutInflater.inflate(
                    R.layout.item_kyc_answer_select_box_item,
                    group,
                    false
                ) as AppCompatRadioButton? ?: run {
                    // A null view is reported and the loop is abandoned, which keeps the buttons
                    // already added and returns null instead of `Unit`.
                    ErrorLogger.report("rootView")
                    return null
                }
                // `RadioGroup` tracks the checked child by view id, so each button needs its own
                // id for single selection to work.
                rootView.id = View.generateViewId()
                val text = answer.second
                rootView.text = text
                // The checked state is restored before the listener is attached, so restoring it
                // does not trigger `AnswerCheckedListener`.
                rootView.isChecked = viewModel.selectedAnswer == answer.first

                group.addView(rootView)
                // Each button's listener carries its own answer key, so a check reports which
                // answer was chosen.
                rootView.setOnCheckedChangeListener(
                    KycAnswerSelectorFragment.AnswerCheckedListener(
                        viewModel,
                        answer.first
                    )
                )
            }

            return Unit
        }
    }
}

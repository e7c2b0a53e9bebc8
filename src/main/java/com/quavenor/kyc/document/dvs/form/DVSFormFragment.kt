/*
 * Builds the identity-details form screen and keeps its field views in step with a view model's
 * LiveData. onViewCreated reads DVSFormParams from the fragment arguments, creates the component
 * and a DVSFormViewModel through a factory, checks that the layout's required views exist and
 * calls initialize. Each non-null DVSForm emitted by the form source rebuilds the field container
 * from scratch, inflating one view per field and wiring its value and error LiveData through
 * observeFormField. That helper records a removal lambda per observer, so the next rebuild can
 * detach the previous field observers before creating new ones. The submit button, messages, error
 * events, progress and navigation are wired once per view creation.
 */
package com.quavenor.kyc.document.dvs.form

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.core.FragmentMessages
import com.quavenor.core.LazyString
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.kyc.date.DateMaskType
import com.quavenor.kyc.date.DateMasks
import com.quavenor.kyc.document.dvs.requests.DVSField
import com.quavenor.kyc.document.dvs.requests.DVSForm
import com.quavenor.kyc.document.dvs.requests.DVSInputMode
import com.quavenor.kyc.document.dvs.requests.DVSInputType
import unnamed.BottomRowBinding
import unnamed.BundleParcelables
import unnamed.ClickAnimations
import dvsform.DVSFormComponentImpl
import unnamed.DVSFormDeps
import unnamed.DVSFormViewModel
import dvsform.DVSFormViewModelFactory
import unnamed.DateChangeCallback
import unnamed.DateErrorTrigger
import unnamed.DateFallback
import unnamed.DateFocusListener
import unnamed.DateOpenListener
import unnamed.DateValueTrigger
import unnamed.DvsFormBinding
import unnamed.FragmentArgs
import unnamed.HelpClickListener
import unnamed.Preconditions
import unnamed.RadioBinding
import unnamed.RadioErrorTrigger
import unnamed.RadioItemBinding
import unnamed.RadioOptionsTrigger
import unnamed.RadioSelectListener
import unnamed.Requirements
import unnamed.SingleSelectionBinding
import unnamed.StateErrorTrigger
import unnamed.StateFocusListener
import unnamed.StateSelectorBinding
import unnamed.StateTrigger
import unnamed.TextErrorTrigger
import unnamed.TextValueTrigger
import unnamed.TextWatcherBinding
import unnamed.ToolbarBinding
import unnamed.Unreachable

class DVSFormFragment : IQFragment(R.layout.fragment_dvs_form) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = FragmentArgs.requireArgs(this)
        // On API 33 and above the parameters are read through BundleParcelables.readParams; older
        // releases use the untyped getParcelable with the 'KEY_PARAMS' key.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            BundleParcelables.readParams(args) as Parcelable?
        } else {
            args.getParcelable("KEY_PARAMS")
        }
        // A missing parameter is reported through Requirements.fail and the method returns, so
        // nothing below is set up.
        if (parcelable == null) {
            Requirements.fail("Required value 'KEY_PARAMS' was null")
            return
        }
        // This cast throws ClassCastException if the stored Parcelable is not a DVSFormParams.
        val armsParams = parcelable as DVSFormParams
        val dvsFormComponent =
            DVSFormComponent.factory.create(this, armsParams) as DVSFormComponentImpl
        val deps = DVSFormDeps(dvsFormComponent.dependencies)
        val factory = DVSFormViewModelFactory(deps)
        // Because the provider uses the fragment's viewModelStore, a later view creation for the
        // same fragment gets the same view model instance back rather than a new one.
        val dvsFormVM = ViewModelProvider(viewModelStore, factory)[DVSFormViewModel::class.java]
        // The form delegate serves some of the field LiveData and the messages, errors and
        // progress streams below, while other field streams come straight from dvsFormVM.
        val repository = dvsFormVM.formDelegate

        // bind the views of fragment_dvs_form
        if (ViewBindings.findChildViewById<TextView>(view, R.id.consentText) == null) {
            val resourceName = view.resources.getResourceName(R.id.consentText)
            Preconditions.fail("Missing required view with ID: $resourceName")
            return
        }
        // Each required view is looked up by ID. If one is missing, its resource name goes to
        // Preconditions.fail and onViewCreated returns before any observer is registered.
        val continueBtnView = ViewBindings.findChildViewById<View>(view, R.id.continueBtn) ?: run {
            val resourceName = view.resources.getResourceName(R.id.continueBtn)
            Preconditions.fail("Missing required view with ID: $resourceName")
            return
        }
        val continueBtn = BottomRowBinding.bind(continueBtnView)
        val fieldContainer =
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.dvsFieldContainer) ?: run {
                val resourceName = view.resources.getResourceName(R.id.dvsFieldContainer)
                Preconditions.fail("Missing required view with ID: $resourceName")
                return
            }
        // The scroll container, expiration notice, consent text and space are only checked for
        // presence; no reference to them is kept.
        if (ViewBindings.findChildViewById<ScrollView>(view, R.id.dvsScrollContainer) == null) {
            val resourceName = view.resources.getResourceName(R.id.dvsScrollContainer)
            Preconditions.fail("Missing required view with ID: $resourceName")
            return
        }
        if (ViewBindings.findChildViewById<TextView>(view, R.id.noticeAboutExpiration) == null) {
            val resourceName = view.resources.getResourceName(R.id.noticeAboutExpiration)
            Preconditions.fail("Missing required view with ID: $resourceName")
            return
        }
        val provideDetailTitle =
            ViewBindings.findChildViewById<TextView>(view, R.id.provideDetailTitle) ?: run {
                val resourceName = view.resources.getResourceName(R.id.provideDetailTitle)
                Preconditions.fail("Missing required view with ID: $resourceName")
                return
            }
        if (ViewBindings.findChildViewById<Space>(view, R.id.space) == null) {
            val resourceName = view.resources.getResourceName(R.id.space)
            Preconditions.fail("Missing required view with ID: $resourceName")
            return
        }
        // The root view is cast to ConstraintLayout here, so a layout whose root is another type
        // throws at this point.
        val binding = DvsFormBinding(
            view as ConstraintLayout,
            continueBtn,
            fieldContainer,
            provideDetailTitle
        )

        // initialize runs on every view creation, before any of the view model's LiveData is
        // observed below.
        dvsFormVM.initialize()
        // The stage's name fills the placeholder in the provide_your_details_n1 string.
        provideDetailTitle.text =
            getString(R.string.provide_your_details_n1, armsParams.stageNum.name)

        // Holds one removal lambda per field observer that belongs to the current rebuild. It is
        // local to this call, so a recreated view starts with an empty list.
        val fieldObserverRemovals = mutableListOf<() -> Unit>()
        // Null forms are skipped and keep the previous views. Each non-null form replaces every
        // field view, spacer and help row in the container.
        dvsFormVM.formSource.form().observe(viewLifecycleOwner, FunctionObserver { form: DVSForm? ->
            if (form == null) return@FunctionObserver
            val dvsFieldContainer = binding.dvsFieldContainer
            val inflater = layoutInflater

            // The order is needed: old views are removed and the old field observers detached
            // before new ones are added. Otherwise earlier observers would keep driving detached
            // views, and their number would grow with every emission.
            dvsFieldContainer.removeAllViews()
            fieldObserverRemovals.forEach { it() }
            fieldObserverRemovals.clear()

            // Fields are added in list order, each followed by a spacer. An early
            // return@FunctionObserver leaves the fields already added in place but skips all later
            // fields and the help row.
            form.fields.forEachIndexed { index, field ->
                val shouldSetDoneOnLastElement = index == form.fields.lastIndex

                when (field) {
                    is DVSField.Input -> {
                        val inputId = field.key
                        val inputMode = field.inputType
                        val inputLabel = field.label

                        when (inputMode) {
                            is DVSInputType.Date -> {
                                // The view is inflated with attachToRoot false and then added
                                // explicitly, so the container's layout params apply and the
                                // inflated root itself is returned for the casts below.
                                val dateInputField = inflater.inflate(
                                    R.layout.view_dvs_date_picker,
                                    dvsFieldContainer,
                                    false
                                )
                                dvsFieldContainer.addView(dateInputField)

                                val inputRootView =
                                    dateInputField as TextInputLayout

                                val inputEditText =
                                    ViewBindings.findChildViewById<IQTextInputEditText>(
                                        dateInputField,
                                        R.id.dvsInputEditText
                                    ) ?: run {
                                        val missingId = R.id.dvsInputEditText
                                        val resourceName =
                                            dateInputField.resources.getResourceName(
                                                missingId
                                            )
                                        Preconditions.fail("Missing required view with ID: $resourceName")
                                        return@FunctionObserver
                                    }

                                val binding =
                                    SingleSelectionBinding(
                                        inputRootView,
                                        inputRootView,
                                        inputEditText
                                    )

                                inputRootView.hint = inputLabel
                                // The field's value LiveData comes from dvsFormVM, and its error
                                // LiveData below comes from the repository. Both are keyed by the
                                // field's key.
                                observeFormField(
                                    dvsFormVM.fieldValue(inputId),
                                    FunctionObserver(DateValueTrigger(binding, 0)),
                                    fieldObserverRemovals
                                )

                                // The format is upper-cased before matching, so "dd.mm.yyyy" also
                                // selects DD_MM_YYYY. Any other format attaches no mask, but the
                                // click and focus listeners still receive the upper-cased string.
                                val requestedMask = inputMode.format.uppercase()
                                val dateMask = when (requestedMask) {
                                    "DD.MM.YYYY" -> DateMaskType.DD_MM_YYYY
                                    "MM.YYYY" -> DateMaskType.MM_YYYY
                                    else -> null
                                }

                                if (dateMask != null) {
                                    DateMasks.attach(
                                        inputEditText,
                                        dateMask,
                                        DateChangeCallback(2, dvsFormVM, field),
                                        DateFallback(19)
                                    )
                                }

                                inputEditText.setOnClickListener(
                                    DateOpenListener(
                                        binding,
                                        1
                                    )
                                )
                                inputEditText.onFocusChangeListener =
                                    DateFocusListener(
                                        binding,
                                        requestedMask
                                    )

                                // Only the field at the last index gets IME_ACTION_DONE. With
                                // three fields that is index 2, and if the last field is a radio,
                                // state selector or Empty field, no input gets it.
                                if (shouldSetDoneOnLastElement) {
                                    inputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
                                }

                                observeFormField(
                                    repository.fieldError(inputId),
                                    FunctionObserver(
                                        DateErrorTrigger(binding, this@DVSFormFragment, 0)
                                    ),
                                    fieldObserverRemovals
                                )
                            }
                            is DVSInputType.Text -> {
                                val textInputField = inflater.inflate(
                                    R.layout.view_dvs_text_field,
                                    dvsFieldContainer,
                                    false
                                )
                                dvsFieldContainer.addView(textInputField)

                                val inputRootView =
                                    textInputField as TextInputLayout

                                val inputEditText =
                                    ViewBindings.findChildViewById<IQTextInputEditText>(
                                        textInputField,
                                        R.id.dvsInputEditText
                                    ) ?: run {
                                        val missingId = R.id.dvsInputEditText
                                        val resourceName =
                                            textInputField.resources.getResourceName(
                                                missingId
                                            )
                                        Preconditions.fail("Missing required view with ID: $resourceName")
                                        return@FunctionObserver
                                    }

                                val binding =
                                    ToolbarBinding(
                                        inputRootView,
                                        inputRootView,
                                        inputEditText,
                                        4
                                    )

                                // The label is shown as the TextInputLayout hint rather than as a
                                // separate TextView.
                                inputRootView.hint = inputLabel
                                observeFormField(
                                    dvsFormVM.fieldValue(inputId),
                                    FunctionObserver(TextValueTrigger(binding, 1)),
                                    fieldObserverRemovals
                                )

                                // The helper text is set on every rebuild, so a field without
                                // helper text clears any value left from an earlier binding.
                                inputRootView.helperText = field.helperText

                                // Typed text is passed on through TextWatcherBinding together with
                                // the field and view model, so edits go through the view model
                                // rather than being read back from the view on submit.
                                inputEditText.addTextChangedListener(
                                    TextWatcherBinding(
                                        binding,
                                        dvsFormVM,
                                        field
                                    )
                                )

                                // ALPHANUMERIC and NUMERIC set the keyboard class, and UNKNOWN
                                // keeps whatever input type the layout declares. Any other value
                                // hits Unreachable and ends the whole rebuild.
                                when (inputMode.mode) {
                                    DVSInputMode.ALPHANUMERIC -> inputEditText.inputType =
                                        InputType.TYPE_CLASS_TEXT
                                    DVSInputMode.NUMERIC -> inputEditText.inputType =
                                        InputType.TYPE_CLASS_NUMBER
                                    DVSInputMode.UNKNOWN -> {
                                        // do nothing
                                    }
                                    else -> {
                                        Unreachable.hit()
                                        return@FunctionObserver
                                    }
                                }

                                if (shouldSetDoneOnLastElement) {
                                    inputEditText.imeOptions = EditorInfo.IME_ACTION_DONE
                                }

                                observeFormField(
                                    repository.fieldError(inputId),
                                    FunctionObserver(TextErrorTrigger(field, binding, this@DVSFormFragment)),
                                    fieldObserverRemovals
                                )
                            }
                            else -> {
                                // Input types other than Date and Text stop the rebuild here,
                                // after this field's earlier siblings have been added.
                                Unreachable.hit()
                                return@FunctionObserver
                            }
                        }
                    }
                    is DVSField.Radio -> {
                        val radioSelectField = inflater.inflate(
                            R.layout.view_dvs_radio,
                            dvsFieldContainer,
                            false
                        )
                        // The radio layout must contain radioContainer, radioError and radioLabel.
                        // A missing one ends the rebuild after this layout has already been added
                        // to the container.
                        dvsFieldContainer.addView(radioSelectField)

                        val radioRootView =
                            ViewBindings.findChildViewById<FlexboxLayout>(
                                radioSelectField,
                                R.id.radioContainer
                            ) ?: run {
                                val missingId = R.id.radioContainer
                                val resourceName =
                                    radioSelectField.resources.getResourceName(
                                        missingId
                                    )
                                Preconditions.fail("Missing required view with ID: $resourceName")
                                return@FunctionObserver
                            }

                        val radioError =
                            ViewBindings.findChildViewById<TextView>(
                                radioSelectField,
                                R.id.radioError
                            ) ?: run {
                                val missingId = R.id.radioError
                                val resourceName =
                                    radioSelectField.resources.getResourceName(
                                        missingId
                                    )
                                Preconditions.fail("Missing required view with ID: $resourceName")
                                return@FunctionObserver
                            }

                        val radioLabel =
                            ViewBindings.findChildViewById<TextView>(
                                radioSelectField,
                                R.id.radioLabel
                            ) ?: run {
                                val missingId = R.id.radioLabel
                                val resourceName =
                                    radioSelectField.resources.getResourceName(
                                        missingId
                                    )
                                Preconditions.fail("Missing required view with ID: $resourceName")
                                return@FunctionObserver
                            }

                        val binding =
                            RadioBinding(
                                radioSelectField as ConstraintLayout,
                                radioRootView,
                                radioError,
                                radioLabel
                            )

                        // The label, option list and key are read from the field once and reused
                        // for every option below.
                        val label = field.label
                        val options = field.options
                        val fieldId = field.key

                        // setup label
                        radioLabel.text = label

                        // error visibility
                        observeFormField(
                            dvsFormVM.fieldError(fieldId),
                            FunctionObserver(RadioOptionsTrigger(0, binding, this@DVSFormFragment)),
                            fieldObserverRemovals
                        )
                        // radio options
                        options.forEach { option ->
                            val radioItemField =
                                inflater.inflate(
                                    R.layout.view_radio_item,
                                    radioRootView,
                                    false
                                )
                            // Each option view is inflated into the FlexboxLayout and added before
                            // its width and listeners are configured.
                            radioRootView.addView(radioItemField)

                            if (radioItemField == null) {
                                Preconditions.fail("rootView")
                                return@FunctionObserver
                            }

                            val radioItem = radioItemField as TextView
                            val optionBinding =
                                RadioItemBinding(radioItem, radioItem, 1)

                            // measuring the share of the row available for the item
                            val context = requireContext()
                            // The option count, not the option's position, decides whether rows
                            // hold two or three items, so every option of one field gets the same
                            // width.
                            val size = options.size

                            // layout horizontal paddings
                            val paddingHorizontalPx: Float =
                                context.resources.getDimension(
                                    R.dimen.dp8
                                )
                            // The horizontal padding is counted twice, once per side, and
                            // subtracted from the full screen width in pixels to get the usable
                            // row width.
                            val containerHorizontalPaddingPx: Float =
                                paddingHorizontalPx * 2
                            // get maximum viewport without padding
                            val maxViewportWidthPx: Float =
                                context.resources.displayMetrics.widthPixels.toFloat() - containerHorizontalPaddingPx

                            // An even count lays out two items per row with one gap between them,
                            // and an odd count lays out three items with two gaps.
                            val isEven = size % 2 == 0
                            // count the gaps between the items of one row
                            val gridGapCount: Int = if (isEven) 1 else 2
                            // For example, if R.dimen.dp8 resolves to 24px on a 1080px-wide
                            // screen, the usable width is 1080 − 48 = 1032. Three options give
                            // gaps of 48px, a fraction of 1 − 48/1032 − 0.001 ≈ 0.9525 and a basis
                            // of about 0.3175 each. Four options give gaps of 24px, a fraction of
                            // about 0.9757 and a basis of about 0.4879 each.
                            val gridGapsWidthPx: Float =
                                gridGapCount * paddingHorizontalPx

                            // share of the row left for the items, kept slightly under the exact value
                            val freeWidthFraction: Float =
                                1F - gridGapsWidthPx / maxViewportWidthPx - 0.001F

                            // The item count per row must match the gap count chosen above, or the
                            // widths would not add up to the free fraction.
                            val maximumItems: Float = if (isEven) {
                                2F
                            } else {
                                3F
                            }
                            val requiredWidthPercent =
                                freeWidthFraction / maximumItems

                            // Each item is WRAP_CONTENT wide and R.dimen.dp48 tall, and
                            // flexBasisPercent gives it its share of the container. The 0.001
                            // taken off the fraction keeps the items of one row slightly below the
                            // full width.
                            radioItem.layoutParams =
                                FlexboxLayout.LayoutParams(
                                    ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        context.resources.getDimensionPixelSize(
                                            R.dimen.dp48
                                        )
                                    )
                                ).apply {
                                    flexBasisPercent = requiredWidthPercent
                                }
                            // set text as an option value
                            radioItem.text = option.label
                            // Clicks pass the view model, the field, this option and the radio
                            // group binding to RadioSelectListener. Any change of selection
                            // therefore goes through the view model and not through the view
                            // itself.
                            radioItem.setOnClickListener(
                                RadioSelectListener(
                                    dvsFormVM,
                                    field,
                                    option,
                                    binding,
                                    this@DVSFormFragment
                                )
                            )
                            // selection state
                            observeFormField(
                                repository.fieldValue(fieldId),
                                FunctionObserver(
                                    RadioErrorTrigger(
                                        option,
                                        optionBinding,
                                        this@DVSFormFragment
                                    )
                                ),
                                fieldObserverRemovals
                            )
                        }
                    }
                    is DVSField.StateSelector -> {
                        // The state selector's value comes from dvsFormVM.stateValue, not
                        // fieldValue. Its error comes from the repository, using the same key.
                        val fieldId = field.key

                        val stateSelectorField = inflater.inflate(
                            R.layout.view_dvs_state_selector,
                            dvsFieldContainer,
                            false
                        )
                        dvsFieldContainer.addView(stateSelectorField)

                        val stateSelectorInputRoot =
                            stateSelectorField as TextInputLayout

                        val stateSelectorIntputEditText =
                            ViewBindings.findChildViewById<IQTextInputEditText>(
                                stateSelectorField,
                                R.id.stateFieldInputText
                            ) ?: run {
                                val missingId = R.id.stateFieldInputText
                                val resourceName =
                                    stateSelectorField.resources.getResourceName(
                                        missingId
                                    )
                                Preconditions.fail("Missing required view with ID: $resourceName")
                                return@FunctionObserver
                            }

                        val binding =
                            StateSelectorBinding(
                                5,
                                stateSelectorInputRoot,
                                stateSelectorInputRoot,
                                stateSelectorIntputEditText
                            )

                        observeFormField(
                            dvsFormVM.stateValue(fieldId),
                            FunctionObserver(StateTrigger(binding, 0)),
                            fieldObserverRemovals
                        )

                        // The label is used as the TextInputLayout hint, as with the date and text
                        // inputs.
                        val label = field.label

                        stateSelectorInputRoot.hint = label
                        // Focus changes go to StateFocusListener, which receives the view model,
                        // the field, this fragment and the binding. No click listener is set on
                        // this input.
                        stateSelectorIntputEditText.onFocusChangeListener =
                            StateFocusListener(dvsFormVM, field, this@DVSFormFragment, binding)

                        observeFormField(
                            repository.fieldError(fieldId),
                            FunctionObserver(StateErrorTrigger(0, binding, this@DVSFormFragment)),
                            fieldObserverRemovals
                        )
                    }
                    is DVSField.Empty -> {
                        // do nothing
                    }
                    else -> {
                        // Field types other than Input, Radio, StateSelector and Empty stop the
                        // rebuild here. Empty fields fall through to the spacer below, so each one
                        // still adds vertical space.
                        Unreachable.hit()
                        return@FunctionObserver
                    }
                }

                // add field spacing
                val spaceField = inflater.inflate(R.layout.view_space, dvsFieldContainer, false)
                // A spacer follows every field, including the last one, so the help row is always
                // separated from the field above it.
                dvsFieldContainer.addView(spaceField)
                if (spaceField == null) {
                    Preconditions.fail("rootView")
                    return@FunctionObserver
                }
                spaceField as Space
            }

            // The help row is added after all fields on each rebuild and is removed again by the
            // next removeAllViews.
            val helpField = inflater.inflate(R.layout.view_dvs_help, dvsFieldContainer, false)
            dvsFieldContainer.addView(helpField)

            if (ViewBindings.findChildViewById<ImageView>(helpField, R.id.helpIcon) == null) {
                val missingId = R.id.helpIcon
                val resourceName = helpField.resources.getResourceName(missingId)
                Preconditions.fail("Missing required view with ID: $resourceName")
                return@FunctionObserver
            }
            val helpText = ViewBindings.findChildViewById<TextView>(helpField, R.id.helpText)
                    ?: run {
                        val missingId = R.id.helpText
                        val resourceName = helpField.resources.getResourceName(missingId)
                        Preconditions.fail("Missing required view with ID: $resourceName")
                        return@FunctionObserver
                    }

            val helpRoot = helpField as ConstraintLayout

            // The help row is shown only when both the help link and the help text are non-blank.
            // For example, a non-empty text with a blank link hides the whole row and attaches no
            // click listener.
            val needShowHelp = !form.help.link.isBlank() && !form.help.text.isBlank()
            helpRoot.visibility = if (needShowHelp) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The text and click listener are set only for a visible row. A hidden row keeps
            // whatever its freshly inflated layout contains.
            if (needShowHelp) {
                helpText.text = form.help.text
                helpRoot.setOnClickListener(HelpClickListener(1, dvsFormVM, form))
            }
        })

        // continue button
        (continueBtn.label as TextView).setText(R.string.submit)
        // The submit button is the bottom-row binding's button cast to FrameLayout, and both the
        // click animation and the submit listener are attached to it.
        val nextBtn = continueBtn.button as FrameLayout
        ClickAnimations.attach(nextBtn, 0.5f, 0.95f)
        // Submit goes straight to the view model through SubmitClickListener; nothing in this
        // fragment reads field values from the views.
        nextBtn.setOnClickListener(SubmitClickListener(dvsFormVM))

        // Null messages are ignored. Each non-null message is shown through FragmentMessages and
        // then reported back through onMessageShown.
        repository.messages().observe(
            viewLifecycleOwner,
            FunctionObserver { message: LazyString? ->
                if (message != null) {
                    FragmentMessages.show(this@DVSFormFragment, message)
                    dvsFormVM.onMessageShown()
                }
            }
        )
        // Error events, progress and navigation are observed once per view creation and bound to
        // viewLifecycleOwner, so they are not part of the per-rebuild removal list.
        repository.errorEvents().observe(viewLifecycleOwner, FunctionObserver(ErrorDialogListener(dvsFormVM)))
        // ProgressListener receives the whole form binding, including the continue button row and
        // the field container.
        repository.progress().observe(viewLifecycleOwner, FunctionObserver(ProgressListener(binding)))
        observeEvents(dvsFormVM.navigation.events())
    }

    /**
     * Registers an observer for the current view lifecycle and records how to remove it. The form
     * rebuild uses this to detach field observers early, before the view itself is destroyed.
     */
    private fun <T> observeFormField(
        data: LiveData<T>,
        observer: Observer<in T>,
        removals: MutableList<() -> Unit>
    ) {
        // Binding to viewLifecycleOwner also removes the observer when the view is destroyed, even
        // if the removal lambda is never run.
        data.observe(viewLifecycleOwner, observer)
        // The lambda captures this exact LiveData and observer pair, so running it detaches only
        // that observer. Other observers on the same LiveData stay attached, such as the one each
        // radio option registers on a shared value.
        removals.add { data.removeObserver(observer) }
    }
}

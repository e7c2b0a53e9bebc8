/*
 * Runs a calculator screen where the user edits an amount and a coefficient with an on-screen
 * NumPad, multiplies or divides the amount by the coefficient, restores both values from
 * preferences, or saves the amount and closes. initView first looks up every required view into a
 * binding, and stops after logging if any is missing. It then connects the CalculatorViewModel
 * live data to observers that refresh the fields and the preset list. All button and touch-area
 * taps go through one shared ClickListener that dispatches on view id and writes results back
 * through the view model. The system keyboard is suppressed on both fields, so typing comes from
 * the NumPad.
 */
package com.quavenor.instrument.amounttools

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.data.prefs.PrefsHolder
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.AmountField
import com.quavenor.core.ui.widget.AmountFieldClickListener
import com.quavenor.core.ui.widget.AutoSizeEditText
import unnamed.LayoutAdapterDelegate
import unnamed.ErrorLogger
import com.quavenor.widget.numpad.NumPad
import unnamed.AdapterItem
import unnamed.AmountCalculatorBinding
import unnamed.BaseGridFragment
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ClickUtils
import unnamed.ComponentProvider
import unnamed.DecimalInputFilter
import unnamed.DelegatesAdapter
import unnamed.FragmentArgs
import unnamed.ItemBinder
import unnamed.KeyboardUtils
import unnamed.NumPadKeyListener
import unnamed.PayloadBinder
import unnamed.PresetItemHolder
import unnamed.PresetItemViewHolder
import unnamed.ScreenInsets
import unnamed.ServiceLocator
import unnamed.SoftInputFocusListener
import unnamed.SpacingItemDecoration
import unnamed.TextStateColors
import unnamed.ViewUtils

class AmountCalculatorFragment : BaseGridFragment(R.layout.fragment_amount_calculator) {

    /**
     * Number of grid columns handed to the base grid fragment through getSpanCount.
     */
    private val spanCount = 3

    companion object {
        /**
         * Stores the showPresets flag under "arg.showPresets", the same key initView reads back,
         * so the two keys must stay identical.
         */
        fun navEntry(showPresets: Boolean = false): NavigatorEntry {
            val name = ClassNames.nameOf(AmountCalculatorFragment::class)
            val bundle = Bundle()
            bundle.putBoolean("arg.showPresets", showPresets)
            return NavigatorEntry.from(AmountCalculatorFragment::class.java, bundle, name)
        }
    }

    override fun getSpanCount(): Int = spanCount

    /**
     * The grid has no footer rows.
     */
    override fun getFooterCount(): Int = 0

    override fun initView(view: View) {
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.amount
        // Each lookup returns null from this labeled block at the first missing view, leaving
        // missingId set to that view's id; for example, if btnApply is absent, missingId is
        // R.id.btnApply and the later views are never looked up.
        val b = run binding@{
            val amount = ViewBindings.findChildViewById<AmountField>(view, R.id.amount)
                ?: return@binding null
            missingId = R.id.amountTouchArea
            val amountTouchArea = ViewBindings.findChildViewById<View>(view, R.id.amountTouchArea)
                ?: return@binding null
            missingId = R.id.btnApply
            val btnApply = ViewBindings.findChildViewById<TextView>(view, R.id.btnApply)
                ?: return@binding null
            missingId = R.id.btnRestore
            val btnRestore = ViewBindings.findChildViewById<TextView>(view, R.id.btnRestore)
                ?: return@binding null
            missingId = R.id.coefficient
            val coefficient = ViewBindings.findChildViewById<AutoSizeEditText>(view, R.id.coefficient)
                ?: return@binding null
            missingId = R.id.coefficientContainer
            val coefficientContainer = ViewBindings.findChildViewById<LinearLayout>(view, R.id.coefficientContainer)
                ?: return@binding null
            missingId = R.id.coefficientTouchView
            val coefficientTouchView = ViewBindings.findChildViewById<View>(view, R.id.coefficientTouchView)
                ?: return@binding null
            val root = view as ConstraintLayout
            missingId = R.id.division
            val division = ViewBindings.findChildViewById<ImageView>(view, R.id.division)
                ?: return@binding null
            missingId = R.id.multiplication
            val multiplication = ViewBindings.findChildViewById<ImageView>(view, R.id.multiplication)
                ?: return@binding null
            missingId = R.id.numPad
            val numPad = ViewBindings.findChildViewById<NumPad>(view, R.id.numPad)
                ?: return@binding null
            missingId = R.id.presetList
            val presetList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.presetList)
                ?: return@binding null
            missingId = R.id.presetsBarrier
            // The presets barrier and title are only checked for presence; the binding does not
            // receive them.
            ViewBindings.findChildViewById<Barrier>(view, R.id.presetsBarrier)
                ?: return@binding null
            missingId = R.id.title
            ViewBindings.findChildViewById<TextView>(view, R.id.title)
                ?: return@binding null
            AmountCalculatorBinding(
                root,
                amount,
                amountTouchArea,
                btnApply,
                btnRestore,
                coefficient,
                coefficientContainer,
                coefficientTouchView,
                division,
                multiplication,
                numPad,
                presetList
            )
        }
        // When a view is missing, the resource name of its id is logged and the screen is left
        // without listeners or observers.
        if (b == null) {
            ErrorLogger.nullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return
        }

        val m = CalculatorViewModel.get(this)

        ClickAnimations.applyScale(b.btnApply, 0.5f, null)
        ClickAnimations.applyScale(b.btnRestore, 0.5f, null)

        TextStateColors.setup(
            b.btnApply,
            R.string.spec_indicator_constructor_button_text_states,
            R.array.spec_indicator_constructor_button_apply_text_colors
        )
        TextStateColors.setup(
            b.btnRestore,
            R.string.spec_indicator_constructor_button_text_states,
            R.array.spec_indicator_constructor_button_apply_text_colors
        )

        // Exactly one of the preset list or the coefficient container is made visible here, and
        // the flag defaults to false when absent.
        if (FragmentArgs.args(this).getBoolean("arg.showPresets", false)) {
            b.presetList.visibility = View.VISIBLE
        } else {
            b.coefficientContainer.visibility = View.VISIBLE
        }

        b.amount.prepare()
        // The coefficient field gets the same DecimalInputFilter arguments further down.
        b.amount.amountField.filters = arrayOf<InputFilter>(DecimalInputFilter(2, null, 14))
        // The observers receive the binding, so view-model changes are pushed into the views only
        // while the view lifecycle is active.
        m.amountFieldData.observe(viewLifecycleOwner, AmountFieldObserver(b))
        m.amountValueData.observe(viewLifecycleOwner, AmountValueObserver(b))
        m.coefficientData.observe(
            viewLifecycleOwner,
            CoefficientObserver(b)
        )
        // The adapter has a single delegate, so every preset item is laid out as
        // item_amount_preset; the list contents come from presetsData.
        val adapter = DelegatesAdapter<AdapterItem>(0)
        adapter.addDelegate(PresetAdapterDelegate(m))
        m.presetsData.observe(
            viewLifecycleOwner,
            PresetListObserver(adapter)
        )
        b.presetList.adapter = adapter
        // The same 6 px value is used for both spacing arguments of the decoration.
        val spacing = px(6)
        b.presetList.addItemDecoration(SpacingItemDecoration(spacing, false, spacing))
        // One listener instance serves six views, and the branch taken depends only on the clicked
        // view's id.
        val clickListener = object : ClickListener(0) {
            override fun handleClick(view: View) {
                when (view.id) {
                    R.id.amountTouchArea -> focusWithoutSoftInput(b.amount.amountField)

                    R.id.coefficientTouchView -> focusWithoutSoftInput(b.coefficient)

                    // Uses the view model's current values, so 10.0 multiplied by a coefficient of
                    // 2.0 makes the amount 20.0.
                    R.id.multiplication -> m.updateAmount(m.amount * m.coefficient)

                    // A zero coefficient makes the click do nothing; otherwise 10.0 divided by 4.0
                    // makes the amount 2.5.
                    R.id.division -> {
                        val coefficient = m.coefficient
                        if (coefficient != 0.0) {
                            m.updateAmount(m.amount / coefficient)
                        }
                    }

                    // Missing preference keys fall back to an amount of 10.0 and a coefficient of
                    // 2.0.
                    R.id.btnRestore -> {
                        val prefs = PrefsHolder.prefs
                        m.updateAmount(prefs.getDouble("amount_value", 10.0))
                        m.updateCoefficient(prefs.getDouble("coefficient_value", 2.0))
                    }

                    // The amount is saved before close() is called, so the value is stored before
                    // the screen goes away.
                    R.id.btnApply -> {
                        val amount = m.amount
                        ServiceLocator.from(ComponentProvider.get(Analytics.component()))
                            .amountSettings()
                            .saveAmount(amount)
                        close()
                    }
                }
            }
        }

        b.multiplication.setOnClickListener(clickListener)
        b.division.setOnClickListener(clickListener)
        b.btnRestore.setOnClickListener(clickListener)
        b.btnApply.setOnClickListener(clickListener)
        b.amountTouchArea.setOnClickListener(clickListener)
        b.coefficientTouchView.setOnClickListener(clickListener)

        // The same listener instance is set on the field and handed to the click listener for its
        // labels and click area.
        val amountFieldListener = AmountFieldListener(b, m)

        val type = AmountField.Type.DECIMAL
        b.amount.listener = amountFieldListener
        b.amount.setInputType(type)
        val views = b.amount.views
        val amountEdit = views.amountEdit
        // With the soft keyboard disabled on focus, the NumPad becomes the input source for the
        // amount.
        amountEdit.showSoftInputOnFocus = false
        amountEdit.addTextChangedListener(b.amount.textWatcher)
        // This runs after the text watcher is attached, so the field has both listeners.
        amountEdit.onFocusChangeListener = SoftInputFocusListener()
        val fieldClickListener = AmountFieldClickListener(b.amount, amountFieldListener)
        ClickUtils.setOnClickListener(
            arrayOf<View>(views.startLabel, views.endLabel, views.clickArea),
            fieldClickListener
        )
        // The coefficient field is prepared like the amount field: no soft keyboard, a text
        // watcher that is given the view model, and the same decimal filter.
        b.coefficient.apply {
            showSoftInputOnFocus = false
            addTextChangedListener(CoefficientTextWatcher(m))
            filters = arrayOf<InputFilter>(DecimalInputFilter(2, null, 14))
        }

        b.numPad.keyListener = NumPadKeyListener(b, 1)

        // The amount field starts with focus, so the NumPad edits it until the coefficient touch
        // view is tapped.
        focusWithoutSoftInput(b.amount.amountField)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies top padding for a notch, based on the activity's screen insets.
        applyNotchTopMaxPadding(ScreenInsets(activity, 3))
    }

    /**
     * The analytics event is sent first; if the activity is not a ComponentActivity, nothing else
     * happens.
     */
    override fun navigateBack() {
        Analytics.onBack()
        (activity as? ComponentActivity)?.onBackPressed()
    }

    /**
     * Moves focus to a field while keeping the system keyboard hidden. An already focused field
     * returns early, so repeated taps on a touch area neither hide the keyboard again nor request
     * focus again.
     */
    private fun focusWithoutSoftInput(editText: EditText) {
        if (editText.isFocused) {
            return
        }

        KeyboardUtils.hideKeyboard(editText)
        editText.requestFocus()
        // This is set again after requestFocus, so the field stays without a soft keyboard even if
        // it was not set before.
        editText.showSoftInputOnFocus = false
    }

    /**
     * Supplies preset rows for the adapter; each created holder gets viewModel::presetClicked, so
     * taps on a preset go to the view model.
     */
    private class PresetAdapterDelegate(private val viewModel: CalculatorViewModel) : LayoutAdapterDelegate {

        override fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: AdapterItem, payloads: List<Any>) {
            // The holder is cast to PresetItemHolder before binding, so partial updates are
            // applied from the payload list.
            PayloadBinder.bind(holder as PresetItemHolder, payloads, item, payloads)
        }

        override fun getLayoutId(): Int = R.layout.item_amount_preset

        override fun createViewHolder(parent: ViewGroup, adapter: DelegatesAdapter<*>): RecyclerView.ViewHolder {
            val view = ViewUtils.inflate(R.layout.item_amount_preset, parent)
            return PresetItemViewHolder(view, adapter, viewModel::presetClicked)
        }

        override fun bind(holder: RecyclerView.ViewHolder, item: AdapterItem) {
            // Full bind without payloads, using the same holder cast as the payload path.
            ItemBinder.bind(holder as PresetItemHolder, item, item)
        }
    }
}

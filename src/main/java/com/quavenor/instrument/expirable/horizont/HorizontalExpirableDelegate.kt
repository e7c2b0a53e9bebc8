/*
 * Renders a horizontal panel for trading an expiring option and connects it to an
 * ExpirableViewModel. onViewCreated looks up every child view, builds the binding, the stack
 * navigator and three label animators. onSubscribe must run after that, because it reads those
 * lateinit fields as it gets the model, observes its live data and wires the buttons to model
 * calls. Each State the model emits goes through bindState, which uses bindOption to draw each
 * direction. The confirmation and expiration-chooser pages get the same model through holders
 * scoped to the parent fragment or activity.
 */
package com.quavenor.instrument.expirable.horizont

import com.quavenor.core.ui.navigation.StackNavigator
import com.quavenor.instrument.expirations.binary.BinaryExpirationChooserPage
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.ui.widget.NumberAnimateTextView
import com.quavenor.core.ui.widget.time.TimeTextView
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.core.util.CurrencyText
import com.quavenor.instrument.LambdaObserver
import com.quavenor.instrument.binary.presentation.confirmation.BinaryConfirmationPage
import com.quavenor.instrument.delegates.InstrumentDelegate
import com.quavenor.instrument.expirable.ExpirableViewModel
import com.quavenor.instrument.expirable.di.HorizontExpirableComponent
import com.quavenor.instrument.fragment.InstrumentFragment
import java.util.UUID
import navigation.ExpirableDelegate
import delegates.DelegateFunction
import calculator.CalculatorUseCase
import animations.ButtonAnimations
import animators.DelegateIdValue
import databinding.InstrumentDelegateExpirableHorizontBinding
import ne.BackPressedHelper
import state.State
import ui.ViewColors
import unnamed.ClickListener
import unnamed.ViewUtils

/**
 * A delegate inside the instrument screen that also serves as the ExpirableDelegate. It passes its
 * layout resource to the base class, which provides the view model store, the lifecycle and the
 * fragment used below.
 */
class HorizontalExpirableDelegate(host: InstrumentFragment) :
        InstrumentDelegate(3, host, R.layout.instrument_delegate_expirable_horizont), ExpirableDelegate {

    /**
     * Assigned only in onViewCreated. Reading it earlier throws
     * UninitializedPropertyAccessException, so every observer and click handler depends on
     * onViewCreated having finished.
     */
    lateinit var binding: InstrumentDelegateExpirableHorizontBinding
    /**
     * Each of the three animators pairs a value view with its label. The selection observers in
     * onSubscribe expand or collapse them.
     */
    lateinit var expAnimator: DelegateIdValue
    lateinit var strikeAnimator: DelegateIdValue
    lateinit var investAnimator: DelegateIdValue
    /**
     * Hosts pages in confirmationContainer, whose presence onViewCreated checks before building
     * the navigator. onUnsubscribe empties it.
     */
    override lateinit var stackNavigator: StackNavigator

    /**
     * Copied once from the host when the delegate is constructed, so it always matches the host's
     * uid.
     */
    override val uid: String = host.uid

    /**
     * Runs on each subscription with the chosen asset and instrument. A new component and factory
     * are built each time.
     */
    override fun onSubscribe(asset: Asset, instrumentId: UUID) {
        val factory = HorizontExpirableComponent.create(this, asset, instrumentId).viewModelFactory()
        // ViewModelProvider gives back a model already held in this delegate's viewModelStore. The
        // factory is used only when the store has no ExpirableViewModel yet, so a later call with
        // another asset can get the earlier model back.
        val model = ViewModelProvider(viewModelStore, factory)[ExpirableViewModel::class.java]

        // the deal confirmation page finds its model where both share one owner
        BinaryConfirmationPage.models(fragment.parentFragment ?: fragment.requireActivity()).also {
            // Both the model and the delegate state are handed over, so the page reads the same
            // state the panel shows. The owner falls back to the activity when the fragment has no
            // parent.
            it.model = model.binaryConfirmation
            it.delegateState = model.delegateState
        }
        // the expiration chooser tells the panel of a pick the same way
        BinaryExpirationChooserPage.models(fragment.parentFragment ?: fragment.requireActivity()).onSelected = model::onExpirationChosen
        // The delegate itself is the lifecycle owner, so each observer here stops delivering once
        // the delegate's lifecycle ends.
        model.navigationEvents.observe(this, LambdaObserver(DelegateFunction(this, 2)))
        // the binary panel's popups and screens open from the panel's host screen
        model.navigationWidget?.navigationCommands?.observe(this) { it(fragment) }
        // Selection flags only expand or collapse labels. The values themselves come from
        // bindState.
        model.expirationSelected.observe(this, ::setExpirationSelected)
        model.investmentSelected.observe(this, ::setInvestmentSelected)
        model.state.observe(this, ::bindState)
        // GONE rather than INVISIBLE, so the strike row gives up its space in the layout.
        model.strikeVisible.observe(this) { binding.strikeView.visibility = if (it) View.VISIBLE else View.GONE }
        // The separator copies the group's visibility after it is set, so the two can never
        // differ.
        model.plusMinusVisible.observe(this) { binding.plusMinusGroup.visibility = if (it) View.VISIBLE else View.GONE; binding.plusMinusSeparator.visibility = binding.plusMinusGroup.visibility }
        // Each button follows the stepper's bounds. For example, when the amount is at its lowest
        // step, canDecrease is false and the minus button is disabled.
        model.amountInput.stepperState.observe(this) { binding.amountMinus.isEnabled = it.canDecrease; binding.amountPlus.isEnabled = it.canIncrease }
        model.profitVisible.observe(this) { binding.profitGroup.visibility = if (it) View.VISIBLE else View.GONE }

        // The direction buttons pass true for call and false for put to the same model method.
        val btnCall = binding.btnCall
        ButtonAnimations.setPressEffect(btnCall, 0.5f, null)
        btnCall.setOnClickListener(object : ClickListener(0) {
            override fun onDelayedClick(v: View) {
                model.onDirectionClick(true)
            }
        })

        val btnPut = binding.btnPut
        ButtonAnimations.setPressEffect(btnPut, 0.5f, null)
        btnPut.setOnClickListener(object : ClickListener(0) {
            override fun onDelayedClick(v: View) {
                model.onDirectionClick(false)
            }
        })

        val btnExpiration = binding.btnExpiration
        ButtonAnimations.setPressEffect(btnExpiration, 0.5f, 0.95f)
        btnExpiration.setOnClickListener(object : ClickListener(0) {
            override fun onDelayedClick(v: View) {
                model.onExpirationClick()
            }
        })

        val btnInvestment = binding.btnInvestment
        ButtonAnimations.setPressEffect(btnInvestment, 0.5f, 0.95f)
        btnInvestment.setOnClickListener(object : ClickListener(0) {
            override fun onDelayedClick(v: View) {
                // The flag is set synchronously, so the label expands at once. postValue delivers
                // the current amount on the main thread later, and if it is posted several times
                // before then, only the last amount arrives.
                model.investmentSelected.value = true
                model.openInvestmentPicker.postValue(model.amountProvider.currentAmount())
            }
        })

        val amountMinus = binding.amountMinus
        ButtonAnimations.setPressEffect(amountMinus, 0.5f, 0.95f)
        amountMinus.setOnClickListener(object : ClickListener(0) {
            override fun onDelayedClick(v: View) {
                // The stepper changes the amount. The model's stepperState observer above then
                // updates which of the two buttons is enabled.
                model.amountInput.stepper.decrease()
            }
        })

        val amountPlus = binding.amountPlus
        ButtonAnimations.setPressEffect(amountPlus, 0.5f, 0.95f)
        amountPlus.setOnClickListener(object : ClickListener(0) {
            override fun onDelayedClick(v: View) {
                model.amountInput.stepper.increase()
            }
        })
    }

    /**
     * Clears every page stacked in the confirmation container when the panel stops being used.
     */
    override fun onUnsubscribe() {
        stackNavigator.clear()
    }

    override fun onViewCreated(view: View) {
        // Binds every required child view; the id of the first missing one is reported
        var id = R.id.amountMinus
        // Each lookup leaves the labelled block at its first null. id still holds the missing
        // view's id at that moment, so if callPrice is absent the exception names callPrice.
        run bind@{
            val amountMinus = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.amountPlus
            val amountPlus = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.btnCall
            val btnCall = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.btnExpiration
            val btnExpiration = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.btnInvestment
            val btnInvestment = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
            id = R.id.btnPut
            val btnPut = ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.callIcon
            // Lookups without a val only check that the view exists. Those views are not passed to
            // the binding.
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.callPrice
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.callProfitGroup
            val callProfitGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind
            id = R.id.callProfitLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.callProfitPercent
            val callProfitPercent = ViewBindings.findChildViewById<NumberAnimateTextView>(view, id) ?: return@bind
            id = R.id.callProfitValue
            val callProfitValue = ViewBindings.findChildViewById<NumberAnimateTextView>(view, id) ?: return@bind
            id = R.id.callTitle
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.confirmationContainer
            ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@bind
            id = R.id.expPicker
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            // The root must be a ConstraintLayout, or this cast throws ClassCastException before
            // the remaining lookups run.
            val root = view as ConstraintLayout
            id = R.id.expirationLabel
            val expirationLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.expirationProgressBar
            val expirationProgressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@bind
            id = R.id.expirationTime
            val expirationTime = ViewBindings.findChildViewById<TimeTextView>(view, id) ?: return@bind
            id = R.id.guideLineVertical50
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@bind
            id = R.id.guideLineVerticalStart8
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@bind
            id = R.id.guideline
            ViewBindings.findChildViewById<Guideline>(view, id) ?: return@bind
            id = R.id.investPicker
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.investmentAmount
            val investmentAmount = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.investmentLabel
            val investmentLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.investmentLayout
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: return@bind
            id = R.id.maxHeightConstraintView
            ViewBindings.findChildViewById<Space>(view, id) ?: return@bind
            id = R.id.plusMinusGroup
            val plusMinusGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind
            id = R.id.plusMinusSeparator
            val plusMinusSeparator = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            id = R.id.profitGroup
            val profitGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind
            id = R.id.profitLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.profitPercent
            val profitPercent = ViewBindings.findChildViewById<NumberAnimateTextView>(view, id) ?: return@bind
            id = R.id.profitValue
            val profitValue = ViewBindings.findChildViewById<NumberAnimateTextView>(view, id) ?: return@bind
            id = R.id.putIcon
            ViewBindings.findChildViewById<ImageView>(view, id) ?: return@bind
            id = R.id.putPrice
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.putProfitGroup
            val putProfitGroup = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind
            id = R.id.putProfitLabel
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.putProfitPercent
            val putProfitPercent = ViewBindings.findChildViewById<NumberAnimateTextView>(view, id) ?: return@bind
            id = R.id.putProfitValue
            val putProfitValue = ViewBindings.findChildViewById<NumberAnimateTextView>(view, id) ?: return@bind
            id = R.id.putTitle
            ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.separator
            val separator = ViewBindings.findChildViewById<View>(view, id) ?: return@bind
            id = R.id.strikeLabel
            val strikeLabel = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.strikeValue
            val strikeValue = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
            id = R.id.strikeView
            val strikeView = ViewBindings.findChildViewById<Group>(view, id) ?: return@bind

            // The constructor takes the found views by position, so this order has to match the
            // binding's parameter order.
            binding = InstrumentDelegateExpirableHorizontBinding(
                    root, amountMinus, amountPlus,
                    btnCall, btnExpiration, btnInvestment, btnPut,
                    callProfitGroup, callProfitPercent, callProfitValue, expirationLabel, expirationProgressBar, expirationTime,
                    investmentAmount, investmentLabel, plusMinusGroup, plusMinusSeparator, profitGroup,
                    profitPercent, profitValue, putProfitGroup, putProfitPercent, putProfitValue,
                    separator, strikeLabel, strikeValue, strikeView
            )
            // The context and fragment manager come from the helper, and the navigator places its
            // pages in confirmationContainer.
            val context = BackPressedHelper.context(fragment)
            val manager = BackPressedHelper.fragmentManager(fragment)
            stackNavigator = StackNavigator(context, manager, R.id.confirmationContainer)
            // Every animator wraps views already held by the binding, so it must be built after
            // the binding is assigned.
            expAnimator = DelegateIdValue(binding.expirationTime, binding.expirationLabel)
            strikeAnimator = DelegateIdValue(binding.strikeValue, binding.strikeLabel)
            investAnimator = DelegateIdValue(binding.investmentAmount, binding.investmentLabel)
            // Returns from onViewCreated itself, so the throw below runs only when some lookup
            // returned null.
            return
        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Choosing an expiration also expands the strike row, so both labels always move together.
     */
    private fun setExpirationSelected(selected: Boolean) {
        if (selected) {
            expAnimator.expand()
        } else {
            expAnimator.collapse()
        }
        if (selected) {
            strikeAnimator.expand()
        } else {
            strikeAnimator.collapse()
        }
    }

    private fun setInvestmentSelected(selected: Boolean) {
        if (selected) {
            investAnimator.expand()
        } else {
            investAnimator.collapse()
        }
    }

    /**
     * Draws one State snapshot onto the views. The binding it returns is not used by the observer
     * that calls it.
     */
    private fun bindState(state: State): InstrumentDelegateExpirableHorizontBinding {
        // Reads the lateinit field once into a local value, and all reads below use that local.
        val binding = binding
        val investmentAmount = binding.investmentAmount
        val amount = state.amount
        val profitPercent = state.profitPercent
        val profitValue = state.profitValue
        val quotes = state.quotes
        val limits = state.limits
        // The amount turns to the negative text color whenever the limits report it as exceeded,
        // and back to primary otherwise.
        investmentAmount.setTextColor(
                ViewColors.color(
                        binding,
                        if (limits.isExceeded(amount)) R.color.text_negative_default else R.color.text_primary_default
                )
        )
        investmentAmount.text = CurrencyFormatter.formatAmount(amount, state.currency, false, false, 14)
        binding.expirationTime.text = state.expiration
        // Any arriving state hides the loading bar. Nothing in this class shows the bar again.
        ViewUtils.hide(binding.expirationProgressBar)

        // When quotes is null, both directions receive a null quote and their profit views are
        // reset.
        bindOption(
                binding.btnPut, binding.putProfitValue, binding.putProfitPercent,
                state.putEnabled, quotes?.put, state.currency
        )
        bindOption(
                binding.btnCall, binding.callProfitValue, binding.callProfitPercent,
                state.callEnabled, quotes?.call, state.currency
        )

        binding.strikeValue.text = state.strike
        // The total profit is written only when both numbers exist. Otherwise the views keep
        // whatever they showed before, because nothing resets them here.
        if (profitValue != null && profitPercent != null) {
            val currency = state.currency
            // The number of decimals equals the currency's minor units, so minorUnits 2 gives
            // "%.2f" before the currency mask is applied.
            val format = CurrencyText.applyMask(currency.mask, "%." + currency.minorUnits + "f")
            binding.profitValue.setValue(profitValue, format)
            binding.profitPercent.setValuePercent(profitPercent)
        }
        // Called after every bound state, whether or not the profit views changed.
        CalculatorUseCase.notifyUpdated()
        return binding
    }

    companion object {

        // Enables or dims a direction button and shows the quote's profit only while it is enabled
        @JvmStatic
        fun bindOption(
                view: View,
                valueView: NumberAnimateTextView,
                percentView: NumberAnimateTextView,
                enabled: Boolean,
                quote: OptionQuote?,
                currency: Currency
        ) {
            // A disabled button stays visible but is drawn at 0.7 alpha.
            view.isEnabled = enabled
            view.alpha = if (enabled) 1.0f else 0.7f
            // Profit values appear only when the button is enabled and a quote exists. An enabled
            // button without a quote gets reset views, just like a disabled one.
            if (enabled && quote != null) {
                // Uses the same format as bindState's total profit, so the per-direction and total
                // values show the same decimals.
                val format = CurrencyText.applyMask(currency.mask, "%." + currency.minorUnits + "f")
                valueView.setValue(quote.profit, format)
                percentView.setValuePercent(quote.profitPercent)
                return
            }
            valueView.reset()
            percentView.reset()
        }
    }
}

/*
 * Inflates the pending-price layout, builds its view model through a lazily created component, and
 * wires the layout's switch, price field and plus/minus buttons to that view model. The host
 * pushes a starting price, key codes and callbacks through the overridden setters. The view
 * model's live data then drives the field's text, visibility, title, precision and switch
 * enablement, and each price change it emits goes to the host's price listener. The component and
 * view model are built on first access to viewModel, from a setter or from bindViews, so the
 * fragment's host context and view model store must exist by then. bindViews must run after the
 * fragment view exists, because it observes with viewLifecycleOwner.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.pending_price

import android.text.Editable
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.play.core.assetpacks.f1_2
import com.quavenor.R
import com.quavenor.TpslResources
import com.quavenor.core.CoreServices
import com.quavenor.core.data.flow_selector.SelectorFactory
import com.quavenor.core.data.model.InstrumentType
import unnamed.ClickListener
import com.quavenor.core.ext.createLazy
import com.quavenor.core.ext.hostContext
import com.quavenor.core.microservices.trading.response.order.OrderSide
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.edittext.strategy.StrategyEditText
import com.quavenor.core.util.TextWatcherAdapter
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import e9.InstrumentRepository2
import mc.PositionRepository
import ms.Lazy
import qr.InstanceProvider
import r8.ParentComponentProvider
import se.ViewDelegate
import tj.PendingPriceBinding
import unnamed.ClickAnimations
import unnamed.DecimalInputFilter

class PendingPriceViewDelegateImpl(
    private val assetId: Int,
    private val instrumentType: InstrumentType,
    private val orderSide: OrderSide,
    fragment: PortfolioDetailsFragment
) : ViewDelegate(R.layout.view_pending_price), TpslResources {

    /**
     * Kept as IQFragment because only its host context, view model store, view lifecycle owner and
     * observer type are used below.
     */
    private val fragment: IQFragment = fragment

    /**
     * A fixed value: it goes into the component and sets the switch's starting state in bindViews,
     * so the switch always starts checked.
     */
    private val whenPriceEnabled: Boolean = true

    /**
     * A no-op default lets the price field's focus handler call it before the host sets one. That
     * handler reads this field at each event, so a later setFocusChangeListener still takes
     * effect.
     */
    private var focusChangeListener: View.OnFocusChangeListener = View.OnFocusChangeListener { _, _ -> }

    override fun setFocusChangeListener(listener: View.OnFocusChangeListener) {
        focusChangeListener = listener
    }

    /**
     * The value is treated as an Android key code, not a count. The keyCode observer in bindViews
     * replays it as a key press, but only while the price field has focus.
     */
    override fun setCountValue(count: Int) {
        viewModel.keyCode.value = count
    }

    /**
     * Only the first price takes effect: once initialPrice holds a value, later calls are ignored.
     * For example, setPrice(1.2) followed by setPrice(1.3) leaves 1.2.
     */
    override fun setPrice(price: Double) {
        val processor = viewModel.initialPrice
        if (processor.value == null)
            processor.onNext(price)
    }

    /**
     * Invoked from the priceChanges observer with each non-null price; the default does nothing.
     */
    private var priceChangeListener: (Double) -> Unit = {}

    override fun setPriceChangeListener(listener: (Double) -> Unit) {
        priceChangeListener = listener
    }

    private val priceVisibilityListener: (Boolean) -> Unit = {}

    // Builds the dependency graph the view model is created from
    private val component: Lazy<PendingPriceComponent> = createLazy {
        val parent = ParentComponentProvider.get(fragment.hostContext())
        val builder = PendingPriceComponentBuilder()
        builder.whenPriceEnabled = whenPriceEnabled
        builder.orderSide = orderSide
        builder.instrumentType = instrumentType
        builder.assetId = assetId
        builder.positionRepository = parent.positionRepository()
        builder.instrumentRepository = parent.instrumentRepository()
        f1_2.b(builder.positionRepository, PositionRepository::class.java)
        f1_2.b(builder.instrumentRepository, InstrumentRepository2::class.java)
        f1_2.b(builder.whenPriceEnabled, Boolean::class.javaObjectType)
        f1_2.b(builder.orderSide, OrderSide::class.java)
        f1_2.b(builder.instrumentType, InstrumentType::class.java)
        f1_2.b(builder.assetId, Int::class.javaObjectType)
        val impl = PendingPriceComponentImpl()
        // Each builder value is wrapped as a fixed-instance provider. The asset flow provider is
        // assembled from the asset id, instrument type and position repository providers.
        impl.orderSideProvider = InstanceProvider.of(builder.orderSide)
        impl.assetIdProvider = InstanceProvider.of(builder.assetId)
        impl.instrumentTypeProvider = InstanceProvider.of(builder.instrumentType)
        val positionRepositoryProvider =
            PendingPriceComponentImpl.PositionRepositoryProvider(builder.positionRepository)
        impl.assetFlowProvider = SelectorFactory(
            impl.assetIdProvider, impl.instrumentTypeProvider, positionRepositoryProvider, 2
        )
        val whenPriceEnabledProvider = InstanceProvider.of(builder.whenPriceEnabled)
        val instrumentRepositoryProvider =
            PendingPriceComponentImpl.InstrumentRepositoryProvider(builder.instrumentRepository)
        // The view model provider receives all six providers, so the view model can depend on the
        // order side, asset flow, instrument type, asset id, switch default and instrument
        // repository.
        impl.viewModelProvider = PendingPriceViewModelProvider(
            impl.orderSideProvider,
            impl.assetFlowProvider,
            impl.instrumentTypeProvider,
            impl.assetIdProvider,
            whenPriceEnabledProvider,
            instrumentRepositoryProvider
        )
        // The lambda's last expression, so the filled-in implementation becomes the component
        // value.
        impl
    }

    /**
     * Fetched through the fragment's ViewModelStore, so the same view model instance is returned
     * for as long as that store lives. The factory only wraps the creator taken from the
     * component.
     */
    private val viewModelLazy: Lazy<PendingPriceViewModel> = createLazy {
        val creator = component.value.viewModelCreator()
        val factory = PendingPriceViewModelFactory(creator)
        ViewModelProvider(fragment.viewModelStore, factory).get(PendingPriceViewModel::class.java)
    }

    /**
     * Each read goes through the lazy, so the first read anywhere triggers building the component
     * and view model.
     */
    val viewModel: PendingPriceViewModel
        get() = viewModelLazy.value

    override fun bindViews(view: View) {
        // Returning Nothing lets each elvis below yield a non-null view. Any absent id fails at
        // once with its resource name instead of failing later.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Looked up only to check that the frame exists; the result is not kept in the binding.
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.countFrame)
            ?: missingView(R.id.countFrame)
        val whenPriceBackground = ViewBindings.findChildViewById<ImageView>(view, R.id.whenPriceBackground)
            ?: missingView(R.id.whenPriceBackground)
        val whenPriceCountMinus = ViewBindings.findChildViewById<ImageView>(view, R.id.whenPriceCountMinus)
            ?: missingView(R.id.whenPriceCountMinus)
        val whenPriceCountPlus = ViewBindings.findChildViewById<ImageView>(view, R.id.whenPriceCountPlus)
            ?: missingView(R.id.whenPriceCountPlus)
        val whenPriceCountValue = ViewBindings.findChildViewById<StrategyEditText>(view, R.id.whenPriceCountValue)
            ?: missingView(R.id.whenPriceCountValue)
        val whenPriceSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.whenPriceSwitch)
            ?: missingView(R.id.whenPriceSwitch)
        val whenPriceTitle = ViewBindings.findChildViewById<TextView>(view, R.id.whenPriceTitle)
            ?: missingView(R.id.whenPriceTitle)
        // The root view is cast directly, so a layout whose root is not a ConstraintLayout throws
        // ClassCastException here.
        val binding = PendingPriceBinding(
            view as ConstraintLayout,
            whenPriceBackground,
            whenPriceCountMinus,
            whenPriceCountPlus,
            whenPriceCountValue,
            whenPriceSwitch,
            whenPriceTitle
        )
        // Set before the change listener is attached, so the starting state does not reach
        // updateSetWhenPriceStatus.
        binding.whenPriceSwitch.isChecked = whenPriceEnabled

        binding.whenPriceSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateSetWhenPriceStatus(isChecked)
        }

        binding.whenPriceCountValue.apply {
            addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    // Moves the cursor to the end after every edit, including text set by the
                    // priceText observer.
                    binding.whenPriceCountValue.setSelection(s.length)
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Every text change, typed or set in code, is pushed to the view model's
                    // inputText as a string.
                    viewModel.inputText.onNext(s.toString())
                }
            })

            // Forwards through the field rather than capturing a listener, so the current host
            // listener is always the one called.
            onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                focusChangeListener.onFocusChange(v, hasFocus)
            }

            // Each observer is removed before it is added again for the same owner, so calling
            // bindViews repeatedly does not stack duplicate observers.
            fragment.run {
                // Replays the key code as a press on the focused input
                viewModel.keyCode.removeObservers(viewLifecycleOwner)
                viewModel.keyCode.observe(viewLifecycleOwner, IQFragment.LambdaObserver<Int> { value ->
                    value?.let {
                        // Sending ACTION_DOWN then ACTION_UP makes the field handle a full key
                        // press, as if typed. When the field is unfocused, the key code is
                        // dropped.
                        if (binding.whenPriceCountValue.isFocused) {
                            binding.whenPriceCountValue.dispatchKeyEvent(
                                KeyEvent(KeyEvent.ACTION_DOWN, it)
                            )
                            binding.whenPriceCountValue.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_UP,
                                    it
                                )
                            )
                        }
                    }
                })


                viewModel.switchEnabled.removeObservers(viewLifecycleOwner)
                // Only enablement follows the view model; the checked state is changed by the user
                // or set once above.
                viewModel.switchEnabled.observe(viewLifecycleOwner, IQFragment.LambdaObserver<Boolean> {
                    it?.let { isEnabled ->
                        binding.whenPriceSwitch.isEnabled = isEnabled
                    }
                })

                viewModel.priceChanges.removeObservers(viewLifecycleOwner)
                viewModel.priceChanges.observe(viewLifecycleOwner, IQFragment.LambdaObserver<Double> {
                    it?.let { price ->
                        priceChangeListener(price)
                    }
                })

                // The plus and minus buttons only report clicks; any price stepping is done by the
                // view model, which then updates priceText.
                ClickAnimations.attach(binding.whenPriceCountPlus, 0.5f, 0.95f)
                binding.whenPriceCountPlus.setOnClickListener(object : ClickListener(0) {
                    override fun onClicked(v: View) {
                        viewModel.onPendingPricePlusClicked()
                    }
                })

                ClickAnimations.attach(binding.whenPriceCountMinus, 0.5f, 0.95f)
                binding.whenPriceCountMinus.setOnClickListener(object : ClickListener(0) {
                    override fun onClicked(v: View) {
                        viewModel.onPendingPriceMinusClicked()
                    }
                })

                viewModel.priceText.removeObservers(viewLifecycleOwner)
                viewModel.priceText.observe(viewLifecycleOwner, IQFragment.LambdaObserver<String> { string ->
                    string?.let {
                        // Triggers the text watcher above, so the new text is also pushed to
                        // inputText and the cursor moves to the end.
                        binding.whenPriceCountValue.setText(it)
                    }
                })


                viewModel.priceVisible.removeObservers(viewLifecycleOwner)
                viewModel.priceVisible.observe(viewLifecycleOwner, IQFragment.LambdaObserver<Boolean> {
                    // The field, its background and both step buttons are shown or hidden
                    // together, and GONE also frees their layout space. The title and switch
                    // always stay visible.
                    it?.let { isEnabled ->
                        binding.whenPriceCountValue.visibility =
                            if (isEnabled) View.VISIBLE else View.GONE
                        binding.whenPriceBackground.visibility =
                            if (isEnabled) View.VISIBLE else View.GONE
                        binding.whenPriceCountPlus.visibility =
                            if (isEnabled) View.VISIBLE else View.GONE
                        binding.whenPriceCountMinus.visibility =
                            if (isEnabled) View.VISIBLE else View.GONE

                        priceVisibilityListener(isEnabled)
                    }
                })

                viewModel.titleRes.removeObservers(viewLifecycleOwner)
                viewModel.titleRes.observe(
                    viewLifecycleOwner,
                    IQFragment.LambdaObserver<Int> {
                        it?.let { textId ->
                            binding.whenPriceTitle.setText(textId)
                        }
                    })


                viewModel.precision.removeObservers(viewLifecycleOwner)
                // Replaces the whole filters array with a single DecimalInputFilter, so any other
                // filter on the field is dropped at each precision change.
                viewModel.precision.observe(viewLifecycleOwner, IQFragment.LambdaObserver<Int> {
                    it?.let { digits ->
                        binding.whenPriceCountValue.filters = arrayOf<InputFilter>(DecimalInputFilter(digits))
                    }
                })
            }


            // Called after all listeners and observers are attached to the field.
            applyStrategy()
        }
    }
}

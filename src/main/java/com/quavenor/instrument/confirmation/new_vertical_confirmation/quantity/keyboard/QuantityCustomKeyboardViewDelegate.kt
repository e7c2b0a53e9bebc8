/*
 * Binds the keyboard-with-preset layout to a ToastablePopup view model, which initView builds from
 * the instrument id and type, margin calculations and the position and instrument repositories.
 * The view model's live data decide whether the numpad or the preset picker is shown, which icon
 * is highlighted, whether the decimal key is visible and which values the picker offers. Clicks on
 * the icons and picker go into the view model, while key presses, preset values and the done click
 * leave through the three callback properties.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.assetpacks.f1_2
import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import unnamed.ClickListener
import com.quavenor.core.ext.ProviderHolder
import com.quavenor.core.ext.coreComponent
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.widget.numpad.NumPad
import kb.ProviderSwitch
import mc.PositionRepository
import qr.InstanceFactory
import r8.InstrumentComponentProvider
import se.ViewDelegate
import tj.ViewKeyboardWithPresetBinding
import u9.StrikeItem

class QuantityCustomKeyboardViewDelegate(
    private val instrumentId: Int,
    private val instrumentType: InstrumentType,
    private val fragment: IQFragment
): ViewDelegate(R.layout.view_keyboard_with_preset) {

    /**
     * Callbacks default to no-ops and are read each time an event fires, so the host may assign
     * them after initView; events that arrive before that are dropped.
     */
    var onKeyListener: (key: Int) -> Unit = {}
    var onPresetClickListener: (preset: Double) -> Unit = {}
    var onDoneClickListener: () -> Unit = {}

    override fun initView(view: View) {
        val binding = ViewKeyboardWithPresetBinding.bind(view)

        // Assemble the keyboard component and the providers behind its view model
        val instrumentComponent = InstrumentComponentProvider.get(fragment.coreComponent())
        // The builder only collects values; its fields are read back below and wired by hand into
        // factories and providers.
        val builder = QuantityKeyboardComponentBuilder()
        builder.instrumentId = instrumentId
        builder.instrumentType = instrumentType
        builder.marginCalculations = MarginCalculations.create(instrumentType)
        builder.positionRepository = instrumentComponent.positionRepository()
        builder.instrumentRepository = instrumentComponent.instrumentRepository()
        f1_2.b(builder.positionRepository, PositionRepository::class.java)
        f1_2.b(builder.marginCalculations, MarginCalculations::class.java)
        f1_2.b(builder.instrumentId, Int::class.javaObjectType)
        f1_2.b(builder.instrumentType, InstrumentType::class.java)

        val positionRepository = builder.positionRepository
        val instrumentRepository = builder.instrumentRepository
        val marginCalculations = builder.marginCalculations
        val id = builder.instrumentId
        val type = builder.instrumentType

        val component = QuantityKeyboardComponent()
        component.instrumentIdFactory = InstanceFactory.create(id)
        component.instrumentTypeFactory = InstanceFactory.create(type)
        component.instrumentDependencyProvider =
            QuantityKeyboardComponent.InstrumentDependencyProvider(instrumentRepository)
        val marginCalculationsFactory = InstanceFactory.create(marginCalculations)
        val positionDependencyProvider = QuantityKeyboardComponent.PositionDependencyProvider(positionRepository)
        val idFactory = component.instrumentIdFactory
        val typeFactory = component.instrumentTypeFactory
        val instrumentDependencyProvider = component.instrumentDependencyProvider
        val stateFactory = KeyboardStateFactory(
            idFactory,
            typeFactory,
            instrumentDependencyProvider,
            marginCalculationsFactory,
            positionDependencyProvider
        )
        // The content side is a ProviderSwitch over the type factory and a StrikeItem that reads
        // positions; KeyboardViewModelProvider combines it with the state factory.
        val positionSourceProvider = QuantityKeyboardComponent.PositionSourceProvider(positionRepository)
        val strikeItem = StrikeItem(positionSourceProvider, idFactory, typeFactory, 2)
        val contentProvider = ProviderSwitch(typeFactory, strikeItem, 1)
        val viewModelProvider = KeyboardViewModelProvider(stateFactory, contentProvider, 0)
        val factory = ViewModelFactory(ProviderHolder(viewModelProvider))
        // The instance is keyed by the ToastablePopup class in the fragment's store, so the
        // factory runs only when none exists yet; a recreated view, or a second delegate on the
        // same fragment, reuses that view model with its original instrument id and type.
        val viewModel = ViewModelProvider(fragment.viewModelStore, factory)[ToastablePopup::class.java]

        // Every observer is tied to the view lifecycle, so it stops when the fragment's view is
        // destroyed; null emissions are ignored throughout.
        viewModel.stateHolder.doneVisibility().observe(fragment.viewLifecycleOwner) { visible ->
            if (visible != null) {
                // 158 is the numpad decimal point key
                val keys = NumPad.keyCodes
                // keyCodes maps view ids to key codes, so the lookup is by value; if no key has
                // code 158, index is -1 and nothing is toggled.
                val index = keys.indexOfValue(158)
                if (index >= 0) {
                    binding.numpad.findViewById<View>(keys.keyAt(index)).visibility =
                        if (visible) View.VISIBLE else View.GONE
                }
            }
        }

        // Stops the picker from wrapping from its last preset back to the first.
        binding.presets.wrapSelectorWheel = false

        viewModel.content.presetItems().observe(fragment.viewLifecycleOwner) { items ->
            if (items != null) {
                binding.presets.apply {
                    // The old labels are cleared first, so they never have to match the new range
                    // while it changes; they are set again for the new size.
                    displayedValues = null
                    minValue = 0
                    // The range covers the item indices: 3 items give 0..2, while an empty list
                    // gives 0..0 with no labels, so the picker shows the plain number 0.
                    maxValue = maxOf(items.size - 1, 0)
                    if (items.isNotEmpty()) displayedValues = items.toTypedArray()
                }
            }
        }

        viewModel.stateHolder.keyboardState().observe(fragment.viewLifecycleOwner) { state ->
            if (state != null) {
                // KEYPAD shows only the numpad and PRESET only the picker; any other state hides
                // both and dims both icons to half opacity.
                binding.numpad.isVisible = state == KeyboardState.KEYPAD
                binding.presets.isVisible = state == KeyboardState.PRESET
                binding.keypadIcon.alpha = when (state) {
                    KeyboardState.KEYPAD -> 1f
                    else -> 0.5f
                }
                binding.presetIcon.alpha = when (state) {
                    KeyboardState.PRESET -> 1f
                    else -> 0.5f
                }
            }
        }

        // The host's preset callback is fed from this live data, not from the picker itself, whose
        // changes only send an index to the view model.
        viewModel.content.selectedPreset().observe(fragment.viewLifecycleOwner) { preset ->
            if (preset != null) {
                onPresetClickListener(preset.toDouble())
            }
        }

        binding.presetIcon.setOnClickListener(PresetClickListener(viewModel))
        binding.keypadIcon.setOnClickListener(KeypadClickListener(viewModel))
        // Because the range starts at 0, the picker's new value is the preset's index in the
        // current list.
        binding.presets.setOnValueChangedListener { _, _, index -> viewModel.onPresetIndexSelected(index) }

        binding.numpad.setKeyListener { key -> onKeyListener(key.code) }

        binding.done.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                onDoneClickListener()
            }
        })
    }
}

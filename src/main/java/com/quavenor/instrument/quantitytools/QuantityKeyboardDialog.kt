/*
 * Shows a popup fragment in which the user edits a quantity for a margin asset with an on-screen
 * number pad. navEntry packs the asset and instrument id into a Bundle, and the private argAsset
 * and argInstrumentId getters read them back with a reader chosen by API level. onViewCreated
 * binds the layout's views and obtains QuantityKeyboardViewModel for those arguments. It then
 * wires the number pad and four step buttons to the model and renders the model's panel state and
 * subtitle flags through observers tied to the view lifecycle. Tapping outside the content
 * dismisses the popup.
 */
package com.quavenor.instrument.quantitytools

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.MaxSizeConstraintLayout
import com.quavenor.widget.numpad.SmallNumPad
import java.io.Serializable
import java.util.UUID
import mi.TransitionAnimatable
import unnamed.ActivityTask
import unnamed.addTask
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.DismissClickListener
import unnamed.FragmentArgs
import unnamed.KeypadListener
import unnamed.LabelFormatter
import unnamed.MinusLessClickListener
import unnamed.MinusMoreClickListener
import unnamed.NoopClickListener
import unnamed.PanelButtons
import unnamed.PanelRenderer
import unnamed.ParcelableArgs
import unnamed.PlusLessClickListener
import unnamed.PlusMoreClickListener
import unnamed.Preconditions
import unnamed.QuantityPanelBinding
import unnamed.RenderObserver
import unnamed.SerializableArgs

class QuantityKeyboardDialog : IQFragment(R.layout.dialog_quantity_keyboard) {

    companion object {
        /**
         * The keys written here must match the keys read by argAsset and argInstrumentId, or those
         * getters fail.
         */
        fun navEntry(
            asset: MarginAsset,
            instrumentId: UUID,
        ): NavigatorEntry {
            val tag = ClassNames.nameOf(QuantityKeyboardDialog::class)
            return NavigatorEntry.from(
                QuantityKeyboardDialog::class.java,
                Bundle().apply {
                    putParcelable("arg_asset", asset)
                    putSerializable("arg_instrument_id", instrumentId)
                },
                tag,
            )
        }

        /**
         * Reads the fragment arguments again on every access and caches nothing, so each use in
         * onViewCreated parses the Bundle anew.
         */
        private val QuantityKeyboardDialog.argAsset: MarginAsset
            get() {
                val bundle = FragmentArgs.arguments(this)
                // On API 33 and later the read goes through ParcelableArgs, while older versions
                // use the untyped Bundle.getParcelable with the same key.
                val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                    ParcelableArgs.readAsset(bundle) as Parcelable?
                } else {
                    bundle.getParcelable("arg_asset")
                }
                if (parcelable != null) {
                    return parcelable as MarginAsset
                }
                // Preconditions.fail is typed to never return, which is what lets the getter end
                // here, so a fragment built without these arguments fails at this point.
                Preconditions.fail("Required value 'arg_asset' was null")
            }

        /**
         * Follows the same pattern as argAsset for the instrument UUID, using SerializableArgs on
         * API 33 and later and getSerializable on older versions.
         */
        private val QuantityKeyboardDialog.argInstrumentId: UUID
            get() {
                val bundle = FragmentArgs.arguments(this)
                val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
                    SerializableArgs.readInstrumentId(bundle)
                } else {
                    bundle.getSerializable("arg_instrument_id") as UUID
                }
                if (serializable != null) {
                    return serializable as UUID
                }
                Preconditions.fail("Required value 'arg_instrument_id' was null")
            }
    }

    override fun createTransitionAnimatable(): TransitionAnimatable =
        FragmentTransitionProvider.getCircularPopupProvider(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bind the views of dialog_quantity_keyboard, failing on any missing one
        val content = ViewBindings.findChildViewById<MaxSizeConstraintLayout>(view, R.id.content)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.content)
            )
        // The fragment's root view must be a FrameLayout, because any other root type makes this
        // cast throw.
        val root = view as FrameLayout
        val quantityKeyboard = ViewBindings.findChildViewById<SmallNumPad>(view, R.id.quantityKeyboard)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.quantityKeyboard)
            )
        val quantityPanelView = ViewBindings.findChildViewById<View>(view, R.id.quantityPanel)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.quantityPanel)
            )
        // The barrier is only checked for presence, and the view that is found is not kept.
        ViewBindings.findChildViewById<Barrier>(quantityPanelView, R.id.btnBarrier)
            ?: throw NullPointerException(
                "Missing required view with ID: " + quantityPanelView.resources.getResourceName(R.id.btnBarrier)
            )
        val minusLessView = ViewBindings.findChildViewById<View>(quantityPanelView, R.id.quantityPanelMinusLess)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    quantityPanelView.resources.getResourceName(R.id.quantityPanelMinusLess)
            )
        val minusMoreView = ViewBindings.findChildViewById<View>(quantityPanelView, R.id.quantityPanelMinusMore)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    quantityPanelView.resources.getResourceName(R.id.quantityPanelMinusMore)
            )
        val plusLessView = ViewBindings.findChildViewById<View>(quantityPanelView, R.id.quantityPanelPlusLess)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    quantityPanelView.resources.getResourceName(R.id.quantityPanelPlusLess)
            )
        val plusMoreView = ViewBindings.findChildViewById<View>(quantityPanelView, R.id.quantityPanelPlusMore)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    quantityPanelView.resources.getResourceName(R.id.quantityPanelPlusMore)
            )
        val quantityValue = ViewBindings.findChildViewById<EditText>(
            quantityPanelView,
            R.id.quantityPanelQuantityValue
        ) ?: throw NullPointerException(
            "Missing required view with ID: " +
                quantityPanelView.resources.getResourceName(R.id.quantityPanelQuantityValue)
        )
        // The four step buttons and the quantity field are found inside quantityPanel rather than
        // the dialog root, and they are grouped here for PanelButtons.
        val quantityPanel = QuantityPanelBinding(
            quantityPanelView as ConstraintLayout,
            minusLessView,
            minusMoreView,
            plusLessView,
            plusMoreView,
            quantityValue
        )
        val quantitySubtitle = ViewBindings.findChildViewById<TextView>(view, R.id.quantitySubtitle)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.quantitySubtitle)
            )
        // Like the barrier, the title must exist but is not used afterward.
        ViewBindings.findChildViewById<TextView>(view, R.id.quantityTitle)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.quantityTitle)
            )

        // The model is obtained for this fragment with both arguments, so both getters must
        // succeed before any listener is set.
        val model = QuantityKeyboardViewModel.get(this, argAsset, argInstrumentId)
        addTask(ActivityTask(activity, 3))
        // A tap on the root dismisses the popup, and the no-op listener on content consumes taps
        // inside it so they never reach the root.
        root.setOnClickListener(DismissClickListener(this, 4))
        content.setOnClickListener(NoopClickListener())

        // The hint shows the asset's minimum quantity; for example, a minQty of 0.01 fills min_n1
        // with "0.01".
        quantityValue.hint = getString(R.string.min_n1, argAsset.minQty.toString())
        // With the system keyboard suppressed, SmallNumPad becomes the only input source, and the
        // assigned array replaces any filters set in the layout.
        quantityValue.showSoftInputOnFocus = false
        quantityValue.filters = arrayOf<InputFilter>(model.quantityFilter)
        // Key presses from the number pad reach both quantityValue and the model through
        // KeypadListener.
        quantityKeyboard.setKeyListener(KeypadListener(1, quantityValue, model))

        val panelButtons = PanelButtons(quantityPanel)
        // Panel state renders through PanelRenderer only while the view lifecycle is active, so no
        // update reaches a destroyed view.
        model.panelState.data
            .observe(viewLifecycleOwner, RenderObserver(PanelRenderer(panelButtons, 23)))

        // Every step button gets the same three steps: a label from the model's step value, a
        // press animation, and a click listener that forwards to the model. Only the step value
        // and the listener class differ.
        model.formatters.apply {
            panelButtons.minusLess.run {
                text = LabelFormatter.format(minusLessStep, 0, true, false, 237)
                ClickAnimations.animatePressed(this, 0.5f, 0.95f)
                setOnClickListener(MinusLessClickListener(model))
            }
            panelButtons.minusMore.run {
                text = LabelFormatter.format(minusMoreStep, 0, true, false, 237)
                ClickAnimations.animatePressed(this, 0.5f, 0.95f)
                setOnClickListener(MinusMoreClickListener(model))
            }
            panelButtons.plusLess.run {
                text = LabelFormatter.format(plusLessStep, 0, true, false, 237)
                ClickAnimations.animatePressed(this, 0.5f, 0.95f)
                setOnClickListener(PlusLessClickListener(model))
            }
            panelButtons.plusMore.run {
                text = LabelFormatter.format(plusMoreStep, 0, true, false, 237)
                ClickAnimations.animatePressed(this, 0.5f, 0.95f)
                setOnClickListener(PlusMoreClickListener(model))
            }
        }

        // Enabled state and visibility come from separate model streams, each observed for the
        // lifetime of the view.
        model.subtitleEnabled.observe(
            viewLifecycleOwner,
            IQFragment.FunctionObserver { enabled: Boolean -> quantitySubtitle.isEnabled = enabled }
        )
        // A hidden subtitle uses GONE, so it gives up its space in the layout instead of leaving a
        // gap.
        model.subtitleVisible.observe(
            viewLifecycleOwner,
            IQFragment.FunctionObserver { visible: Boolean ->
                quantitySubtitle.visibility = if (visible) View.VISIBLE else View.GONE
            }
        )
    }
}

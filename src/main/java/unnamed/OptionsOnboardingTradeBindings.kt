/*
 * Wires two lists in the options onboarding trade dialog to its view model: expiration presets and
 * strikes. Each bind function builds a DelegatesAdapter with a single delegate that inflates the
 * item layout, resolves its child views by id and fills them from an item. It then attaches that
 * adapter to a RecyclerView taken from the dialog binding and feeds it from the model's observable
 * list, observed with the dialog's viewLifecycleOwner. Clicking an expiration preset reports back
 * through onExpirationPresetClicked, while strike rows get no click handling. The two functions
 * share no state, so they can be called in either order.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate.Companion.IQViewHolder
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingTradeDialog
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingTradeViewModel

class OptionsOnboardingTradeBindings {
    lateinit var binding: OptionsOnboardingTradeBinding

    companion object {
        /**
         * Binds the expiration preset list, where each row shows a title, a formatted duration and
         * a selection state, and forwards clicks to the model.
         */
        @JvmStatic
        fun bindExpirationPresets(
            dialog: OptionsOnboardingTradeDialog,
            model: OptionsOnboardingTradeViewModel,
            viewBinding: OptionsOnboardingTradeBinding
        ) {
            val adapter = DelegatesAdapter<AdapterItem>(0)
            adapter.addDelegate(object : IQAdapterDelegate<ItemOptionsOnboardingExpirationPresetBinding> {
                override fun getLayoutRes(): Int = R.layout.item_options_onboarding_expiration_preset
                override fun createViewHolder(
                    parent: ViewGroup,
                    adapter: DelegatesAdapter<*>
                ): IQViewHolder<ItemOptionsOnboardingExpirationPresetBinding> {
                    val view = ViewUtils.inflate(R.layout.item_options_onboarding_expiration_preset, parent)
                    // Resolve the required child views, failing with the id of the first one missing
                    var missingId = R.id.dimming
                    val dimming = ViewBindings.findChildViewById<View>(view, R.id.dimming)
                    if (dimming != null) {
                        // missingId is moved forward just before each lookup, so a null result
                        // reports the view that was not found; for example, if dimming is found
                        // but expirationDigits is not, the message names expirationDigits.
                        missingId = R.id.expirationDigits
                        val expirationDigits = ViewBindings.findChildViewById<TextView>(view, R.id.expirationDigits)
                        if (expirationDigits != null) {
                            missingId = R.id.expirationText
                            val expirationText = ViewBindings.findChildViewById<TextView>(view, R.id.expirationText)
                            if (expirationText != null) {
                                val itemBinding = ItemOptionsOnboardingExpirationPresetBinding(
                                    dimming,
                                    expirationDigits,
                                    expirationText,
                                    view as ConstraintLayout
                                )
                                return IQViewHolder(itemBinding)
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }

                override fun bind(holder: IQViewHolder<ItemOptionsOnboardingExpirationPresetBinding>, item: AdapterItem) {
                    // The adapter has only this delegate, so every item is expected to be an
                    // ExpirationPresetItem, and any other AdapterItem throws ClassCastException
                    // here.
                    val p = item as ExpirationPresetItem
                    holder.binding.run {
                        expirationDigits.text = p.title
                        // The time zone is assigned on the formatter right before formatting, so
                        // the text uses TimeFormatting.timeZone whatever zone the formatter held
                        // before.
                        expirationText.text = TimeFormatting.durationFormat.run {
                            timeZone = TimeFormatting.timeZone
                            // The shown duration is the expiration plus the extra time; for
                            // example, 60 s plus 30 s formats 90000 ms.
                            format(p.expiration.plus(p.extraTime).toMillis())
                        }
                        // The dimming overlay covers every unselected preset and is hidden only on
                        // the selected one.
                        dimming.isVisible = !p.selected
                        root.run {
                            // Setting isSelected on the root lets state-dependent backgrounds
                            // follow the selection.
                            this.isSelected = p.selected
                            ClickAnimations.pressEffect(this, 0.5f, 0.95f)
                            // The listener captures the item being bound, and rebinding replaces
                            // it, so a click always reports the item the row currently shows.
                            setOnClickListener { model.onExpirationPresetClicked(p) }
                        }
                    }
                }

                override fun bindWithPayloads(
                    holder: IQViewHolder<ItemOptionsOnboardingExpirationPresetBinding>,
                    item: AdapterItem,
                    payloads: MutableList<Any>
                ) {
                    super.bindWithPayloads(holder, item, payloads)
                }
            })
            (viewBinding.expirationPresets as RecyclerView).adapter = adapter

            model.expirationPresets.observe(dialog.viewLifecycleOwner) {
                // Null emissions are ignored, so the list keeps showing its previous contents.
                if (it == null) return@observe

                adapter.submitList(it)
            }
        }

        /**
         * Binds the strike list the same way as the presets, but its rows have no selection state
         * and no click listener.
         */
        @JvmStatic
        fun bindStrikes(
            dialog: OptionsOnboardingTradeDialog,
            model: OptionsOnboardingTradeViewModel,
            viewBinding: OptionsOnboardingTradeBinding
        ) {
            val adapter = DelegatesAdapter<AdapterItem>(0)
            adapter.addDelegate(object : IQAdapterDelegate<ItemOptionsOnboardingStrikeBinding> {
                override fun getLayoutRes(): Int = R.layout.item_options_onboarding_strike
                override fun createViewHolder(
                    parent: ViewGroup,
                    adapter: DelegatesAdapter<*>
                ): IQViewHolder<ItemOptionsOnboardingStrikeBinding> {
                    val view = ViewUtils.inflate(R.layout.item_options_onboarding_strike, parent)
                    // Resolve the required child views, failing with the id of the first one missing
                    var missingId = R.id.callPercent
                    val callPercent = ViewBindings.findChildViewById<TextView>(view, R.id.callPercent)
                    if (callPercent != null) {
                        // If callPercent is found but strike is not, the exception names strike.
                        missingId = R.id.strike
                        val strike = ViewBindings.findChildViewById<TextView>(view, R.id.strike)
                        if (strike != null) {
                            val itemBinding = ItemOptionsOnboardingStrikeBinding(
                                view as ConstraintLayout,
                                callPercent,
                                strike
                            )
                            return IQViewHolder(itemBinding)
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }

                override fun bind(holder: IQViewHolder<ItemOptionsOnboardingStrikeBinding>, item: AdapterItem) {
                    // Only StrikeItem values are expected, because this adapter has just this one
                    // delegate.
                    val p = item as StrikeItem
                    holder.binding.run {
                        strike.text = p.strikeText
                        callPercent.text = "217.46%"
                    }
                }

                override fun bindWithPayloads(
                    holder: IQViewHolder<ItemOptionsOnboardingStrikeBinding>,
                    item: AdapterItem,
                    payloads: MutableList<Any>
                ) {
                    super.bindWithPayloads(holder, item, payloads)
                }
            })
            (viewBinding.strikes as RecyclerView).adapter = adapter

            model.strikes.observe(dialog.viewLifecycleOwner) {
                // A null emission leaves the current strikes in place.
                if (it == null) return@observe

                adapter.submitList(it)
            }
        }
    }
}

/*
 * Builds the promocode input section: a wrapping flexbox list of promocode items, a text field,
 * and apply, clear and refresh buttons. Edits go to state.actions and into the view model's
 * promocodeText, while apply and clear turn actions into commands for state.router. Construction
 * ends by taking a pending promocode once, applying it if nothing is applied yet, and refilling
 * the field. The text listener is added before that refill, so restored text takes the same change
 * path as typing.
 */
package com.quavenor.deposit.dark.perform.promocode.input

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexboxItemDecoration as SpaceItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.deposit.dark.perform.promocode.PromocodeStateViewModel
import java.util.Objects
import promocodes.PromocodeItem
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.ColorResolver
import unnamed.DelegatesAdapter
import unnamed.FeatureToggles
import unnamed.Preconditions
import unnamed.PromocodeAdapterDelegate
import unnamed.PromocodeComponent
import unnamed.PromocodeInputBinding
import unnamed.PromocodeListProvider

/**
 * Раздел ввода промокода
 *  - инициализация view
 *  - действия
 */
class PromocodeInputDelegate(
    val state: PromocodeComponent,
    val binding: PromocodeInputBinding
) : ViewBinding {

    /**
     * Property initializers run before the init block below, so the adapter already exists when
     * the recycler receives it.
     */
    val adapter = DelegatesAdapter<PromocodeItem>(0).apply {
        addDelegate(PromocodeAdapterDelegate(this@PromocodeInputDelegate))
    }

    init {
        val vm = state.viewModel
        val input = binding.input
        val recycler = binding.recycler
        val pressedScale = 0.95f
        val pressedAlpha = 0.5f

        val context = binding.container.context
        val flexboxLayoutManager = FlexboxLayoutManager(Objects.requireNonNull(context))
        // Wrap mode: items flow onto new lines instead of shrinking into one row.
        flexboxLayoutManager.flexWrap = 1

        // the decoration starts from the theme's list divider, read by its constructor
        val flexItemDecoration = SpaceItemDecoration(context)
        // Orientation 3 is the decoration's BOTH mode, which spaces items within a line and also
        // between wrapped lines.
        flexItemDecoration.setOrientation(3)

        val divider = ColorResolver.drawable(this, R.drawable.flexbox_space_8dp)
        // A missing spacer is reported through Preconditions.fail and then aborts construction
        // with a NullPointerException, so setDrawable never gets null.
        if (divider == null) {
            Preconditions.fail("Drawable cannot be null.")
            throw NullPointerException()
        }
        flexItemDecoration.setDrawable(divider)
        recycler.setLayoutManager(flexboxLayoutManager)
        recycler.addItemDecoration(flexItemDecoration)
        recycler.setAdapter(adapter)

        // Typed letters become upper case and input beyond 20 characters is cut, so a pasted
        // 25-character code keeps only its first 20.
        input.setFilters(
            arrayOf<InputFilter>(
                InputFilter.AllCaps(),
                InputFilter.LengthFilter(20)
            )
        )

        val textWatcher: TextWatcher =
            object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // On every change, including changes made by setText, the action and then the view
                // model receive the full untrimmed text.
                override fun afterTextChanged(s: Editable?) {
                    val text: String = s.toString()
                    state.actions.onPromocodeChanged(text)
                    vm.promocodeText.setValue(
                        vm,
                        PromocodeStateViewModel.delegatedProperties[0],
                        text
                    )
                }
            }
        input.addTextChangedListener(textWatcher)

        val applyButton: View = binding.applyButton
        ClickAnimations.attach(
            applyButton,
            pressedAlpha,
            pressedScale
        )
        applyButton.setOnClickListener(object : ClickListener(0) {
            override fun onViewClick(view: View) {
                // Trimmed here, unlike the text the watcher stores, so " SALE " is applied as
                // "SALE".
                val promocode = binding.input.text.toString().trim()
                val command = state.actions.applyPromocode(promocode)
                state.router.navigate(command)
            }
        })

        val clearButton: View = binding.clearButton
        ClickAnimations.attach(
            clearButton,
            pressedAlpha,
            pressedScale
        )
        clearButton.setOnClickListener(object : ClickListener(0) {
            override fun onViewClick(view: View) {
                val command = state.actions.clearPromocode()
                state.router.navigate(command)
            }
        })

        val refreshButton: View = binding.refreshButton
        ClickAnimations.attach(refreshButton, pressedAlpha, pressedScale)
        refreshButton.setOnClickListener(object : ClickListener(0) {
            override fun onViewClick(view: View) {
                val holder = state.actionHolder
                // The holder's provider must be a PromocodeListProvider or the cast throws, and
                // its reload result becomes the new value of holder.result.
                holder.result.postValue((holder.provider as PromocodeListProvider).reload())
            }
        })

        // getAndSet(null) reads and clears in one step, so each pending promocode is consumed
        // once, and a blank value counts as none.
        var pendingPromocode: String? = state.promocodeData.pendingPromocode.getAndSet(null)
        if (pendingPromocode == null || pendingPromocode.isBlank()) {
            pendingPromocode = null
        }

        if (pendingPromocode != null) {
            val isApplied = vm.isApplied.getValue(
                vm,
                PromocodeStateViewModel.delegatedProperties[1]
            ) as Boolean
            // isApplied is set before navigating; if it was already true, the pending code is
            // dropped and the stored text is shown instead.
            if (!isApplied) {
                vm.isApplied.setValue(
                    vm,
                    PromocodeStateViewModel.delegatedProperties[1],
                    true
                )
                val command = state.actions.applyPromocode(pendingPromocode)
                state.router.navigate(command)
            } else {
                pendingPromocode = null
            }
        }

        // a freshly applied pending promocode wins over the stored input text
        val text: String? = pendingPromocode
            ?: (vm.promocodeText.getValue(
                vm,
                PromocodeStateViewModel.delegatedProperties[0]
            ) as String).takeIf { it.isNotEmpty() }

        // Example: pending "SALE" with isApplied false fills the field with "SALE"; no pending
        // code and an empty stored text leave the field as it is.
        if (text != null) {
            input.setText(text)
        }

        // The layout's background is replaced only when the deposit-block-design toggle is on.
        if (FeatureToggles.isEnabled(
                Analytics.features(),
                "deposit-block-design"
            )
        ) {
            binding.background.setBackgroundResource(R.drawable.bg_block)
        }
    }

    override val root: View get() = binding.container

    companion object
}

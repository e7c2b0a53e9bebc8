/*
 * Places a Compose take-profit/stop-loss panel in a parent view and links it to two view models: a
 * main one made by the dialog component's factory and a helper fetched lazily from the fragment.
 * Hardware key presses become keypad items, pass through the helper, and reach the main view model
 * with the switcher type and sign. subscribe must run before anything launches on scope. It
 * collects keyboardArgs into the helper and reports whether there is input, and release stops that
 * work.
 */
package com.quavenor.tpsl.isolated

import android.view.KeyEvent.KEYCODE_0
import android.view.KeyEvent.KEYCODE_1
import android.view.KeyEvent.KEYCODE_2
import android.view.KeyEvent.KEYCODE_3
import android.view.KeyEvent.KEYCODE_4
import android.view.KeyEvent.KEYCODE_5
import android.view.KeyEvent.KEYCODE_6
import android.view.KeyEvent.KEYCODE_7
import android.view.KeyEvent.KEYCODE_8
import android.view.KeyEvent.KEYCODE_9
import android.view.KeyEvent.KEYCODE_DEL
import android.view.KeyEvent.KEYCODE_NUMPAD_DOT
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.tpsl.TpslValues
import com.quavenor.tpsl.TpslViewWrapper
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.isolated.di.IsolatedTpslDialogComponent
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewHelperViewModel
import com.quavenor.tpsl.isolated.vm.IsolatedTpslViewModel
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import coroutine.ScopeJobs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class IsolatedTpslViewWrapper(
    parent: ViewGroup,
    viewModelStoreOwner: PortfolioDetailsFragment,
) : TpslViewWrapper {

    /**
     * Set only by subscribe, which replaces it on each call; reading it earlier, as doSave does,
     * throws because it is lateinit.
     */
    lateinit var scope: CoroutineScope

    val viewModel: IsolatedTpslViewModel
    private val helperViewModelLazy = lazy {
        ViewModelProvider(viewModelStoreOwner)[IsolatedTpslViewHelperViewModel::class.java]
    }
    /**
     * Resolved on first use with the fragment's default factory, so anything else asking that
     * fragment for this class gets the same instance.
     */
    val helperViewModel: IsolatedTpslViewHelperViewModel by helperViewModelLazy

    init {
        val context = parent.context
        val factory = IsolatedTpslDialogComponent.create(context, TpslParams.EMPTY).viewModelProvider
        val viewModelProvider = ViewModelProvider(viewModelStoreOwner.viewModelStore, factory)
        // Kept in the fragment's store, so a later wrapper on the same fragment gets this instance
        // rather than a new one from the factory.
        viewModel = viewModelProvider[IsolatedTpslViewModel::class.java]
    }

    // Set before the view is added: a view added to a shown parent composes at once and reads it.
    private val keypadListener = KeypadListener(this)

    private val composableContent: @Composable () -> Unit = {
        IsolatedTpslContainer(viewModel, helperViewModel, keypadListener)
    }

    /**
     * Declared after keypadListener and composableContent because initializers run in order, and
     * it must exist before the second init adds it.
     */
    private val composeView = ComposeView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        isFocusable = true
        isClickable = true
        setContent(composableContent)
    }

    init {
        parent.addView(composeView)
    }

    /**
     * Receives keyboardArgs.hasInput() on each emission collected in subscribe, and does nothing
     * until it is assigned.
     */
    var onFocusChanged: (Boolean) -> Unit = {}

    override fun onValuesChanged(oldValues: TpslValues?, newValues: TpslValues?) = Unit

    override fun onKeyCode(keyCode: Int) {
        // Only digits, delete and the numpad dot are mapped; e.g. KEYCODE_5 gives FIVE, and any
        // other key gives null and is ignored.
        val keyboardInput = when (keyCode) {
            KEYCODE_DEL -> KeypadItem.BACKSPACE
            KEYCODE_1 -> KeypadNumber.ONE
            KEYCODE_2 -> KeypadNumber.TWO
            KEYCODE_3 -> KeypadNumber.THREE
            KEYCODE_4 -> KeypadNumber.FOUR
            KEYCODE_5 -> KeypadNumber.FIVE
            KEYCODE_6 -> KeypadNumber.SIX
            KEYCODE_7 -> KeypadNumber.SEVEN
            KEYCODE_8 -> KeypadNumber.EIGHT
            KEYCODE_9 -> KeypadNumber.NINE
            KEYCODE_0 -> KeypadNumber.ZERO
            KEYCODE_NUMPAD_DOT -> KeypadItem.DOT
            else -> null
        }

        if (keyboardInput != null) {
            val type = helperViewModel.keyboardArgs.switcherType
            val input = helperViewModel.onKeyPressed(keyboardInput)
            // Read after onKeyPressed, so the sign passed on is whatever that call left.
            val sign = helperViewModel.sign
            viewModel.onInputChanged(type, input, sign)
        }
    }

    override fun release() {
        // Guarded because release may come before any subscribe.
        if (::scope.isInitialized) scope.cancel()
    }

    override fun hasFocus(): Boolean {
        return composeView.isFocused
    }

    override fun clearFocus() {
        composeView.clearFocus()
        viewModel.apply {
            takeProfit.setFocused(SwitcherType.TAKE_PROFIT == null)
            stopLoss.setFocused(SwitcherType.STOP_LOSS == null)
        }
    }

    override fun subscribe(lifecycleOwner: LifecycleOwner) {
        val parentScope = lifecycleOwner.lifecycleScope
        // Cancels the previous scope so that a second subscribe does not leave an older collector
        // running.
        if (::scope.isInitialized) scope.cancel()
        // own job in place of the lifecycle's job, keeping the rest of its context
        val newScope = CoroutineScope(ScopeJobs.newJob() + parentScope.coroutineContext.minusKey(Job))
        scope = newScope
        // The new job is not a child of the lifecycle's job, so this hook is what cancels it when
        // that job completes.
        parentScope.coroutineContext[Job]?.invokeOnCompletion { newScope.cancel() }
        scope.launch {
            viewModel.keyboardArgs
                .collect { keyboardArgs ->
                    helperViewModel.run {
                        // The helper's state is replaced and its input cleared before
                        // onFocusChanged runs, so the callback sees the new arguments.
                        this.keyboardArgs = keyboardArgs
                        sign = keyboardArgs.sign
                        input = ""
                    }
                    onFocusChanged(keyboardArgs.hasInput())
                }
        }
    }
}

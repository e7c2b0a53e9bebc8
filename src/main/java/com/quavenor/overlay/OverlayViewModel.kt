/*
 * Keeps the overlay element currently shown as Compose state, fed by a coroutine that collects the
 * overlay manager's elements from construction on. Show, dismiss and visibility go to the dialog
 * transition manager, and onHidden clears the element and pops the back stack through navigation
 * commands.
 */
package com.quavenor.overlay

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.widgets_compose.dialog_transition.DialogTransitionManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.time.delay
import logging.Logger
import navigation.NavigationProvider
import util.logTag

public class OverlayViewModel(
    private val overlayManager: OverlayManager,
    private val navigation: OverlayNavigation,
    private val dialogTransitionManager: DialogTransitionManager
) : ViewModel(),
    OverlayHost,
    NavigationProvider,
    DialogTransitionManager {

    private val currentElement = mutableStateOf<OverlayElement?>(OverlayDefaults.initialElement)
    override val hasElement: Boolean by derivedStateOf {
        currentElement.value != null
    }

    override val isDismissable: Boolean by derivedStateOf {
        val element = currentElement.value
        // With no element, an outside tap dismisses by default.
        element?.closeByOutsideClick ?: true
    }

    init {
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            Logger.error(logTag(OverlayViewModel::class), "Error in coroutine", exception)
        }) {
            // collect handles one element at a time, so while a timed element waits out its delay,
            // the next emission is not handled until that delay ends.
            overlayManager.elements().collect { element ->
                when {
                    // A null emission only starts the dismiss transition; currentElement is
                    // cleared later, in onHidden.
                    element == null -> onDismiss()
                    element.duration == OverlayElement.infiniteDuration -> {
                        currentElement.value = element
                    }
                    else -> {
                        // Timed elements hide themselves once their duration has passed
                        currentElement.value = element
                        // For example, normalDuration shows the element for 2 seconds and then
                        // clears it, without calling onHidden, so the back stack is not popped
                        // here.
                        delay(element.duration)
                        currentElement.value = null
                    }
                }
            }
        }
    }

    override fun onHidden() {
        currentElement.value = null
        // Sends a command that the observing fragment runs to pop its parent's back stack.
        navigation.navigator.navigate { fragment: IQFragment ->
            fragment.parentFragmentManager.popBackStack()
        }
    }

    override val visibleState: MutableTransitionState<Boolean> get() = dialogTransitionManager.visibleState

    override fun onDismiss() {
        dialogTransitionManager.onDismiss()
    }

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.navigator.commands

    override fun show() {
        dialogTransitionManager.show()
    }

    override fun overlayElement(): OverlayElement? = currentElement.value
}

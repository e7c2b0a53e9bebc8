/*
 * Activates the keypad when a pointer event reaches an unfocused input: it consumes the event,
 * shows the keypad, puts the caret at the end of the text and later scrolls the field into view.
 * While the input is focused, events are neither consumed nor acted on.
 */
package com.quavenor.widgets_compose.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import keypad.KeypadState

@OptIn(ExperimentalFoundationApi::class)
internal class DecimalTextInputHandler(
    private val input: TextInputState,
    private val keypad: KeypadState,
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitPointerEventScope {
            while (true) {
                val event = awaitPointerEvent()
                // Focus is checked per event, so every event before focus arrives repeats the
                // show, the caret move and a new scroll.
                if (!input.isFocused) {
                    event.changes.forEach {
                        it.consume()
                    }
                    keypad.show()

                    scope.launch {
                        // The scroll runs in the given scope 500 ms later, so the event loop does
                        // not wait for it.
                        delay(500)
                        requester.bringIntoView()
                    }
                    // A collapsed range at the text length puts the caret after the last
                    // character; for example, "12.5" gives TextRange(4).
                    input.updateValue(input.value.copy(selection = TextRange(index = input.value.text.length)))
                }
            }
        }
    }
}

/*
 * Moves the caret of a focused input to the character under the pointer, using the text layout to
 * turn each pointer position into a text index. The focus check runs once, when the handler
 * starts, and while focused every change in each event is consumed.
 */
package com.quavenor.widgets_compose.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange

internal class CursorPointerEventHandler(
    private val input: TextInputState,
    private val textLayoutResult: TextLayoutResult?
) :
    PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        if (input.isFocused) {
            awaitPointerEventScope {
                while (true) {
                    val event = awaitPointerEvent()
                    // Only the first change sets the caret; any other changes in the event are
                    // consumed but ignored.
                    val change = event.changes.first()
                    event.changes.forEach {
                        it.consume()
                    }
                    val offset = change.position
                    // The index is clamped to 0..text length; with no layout it is null and the
                    // selection stays as it was.
                    val index =
                        textLayoutResult?.getOffsetForPosition(offset)
                            ?.coerceIn(0, input.value.text.length)

                    index?.let {
                        input.updateValue(input.value.copy(selection = TextRange(it)))
                    }
                }
            }
        }
    }
}

/*
 * Formats typed input against a mask in which '9', 'X' and '*' mark editable slots and every other
 * char is a literal. Setting mask builds two index tables, editablePositions (slot number to mask
 * index) and editableIndexes (mask index to slot number, or -1 for a literal), which the other
 * methods read. Each edit passes through beforeTextChanged, which removes the replaced slots from
 * the stored raw value, then onTextChanged, which inserts the filtered new chars, then
 * afterTextChanged, which rebuilds the visible text from mask plus raw value and restores the
 * cursor. Flags set by the first two steps gate the third and stop the rebuild's own text
 * assignment from reformatting again, while onSelectionChanged keeps the caret on slots.
 */
package com.quavenor.core.ui.widget

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.R
import fj.FromPipsCalculatorUseCase
import fj.FromPointsCalculatorUseCase

/**
 * EditText that formats the input by a mask: '9' takes a digit, 'X' a letter and '*' any char,
 * other mask chars are shown as they are.
 * Positions that are not filled yet are painted with [maskColor], and the cursor is kept
 * on the representation chars: if it is placed elsewhere, it is moved to the next
 * representation position. Entered chars that don't fit the mask position are replaced by '_'.
 */
@StabilityInferred(parameters = 0)
class MaskedEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    IQTextInputEditText(context, attrs, 0), TextWatcher {
    var mask = ""
        set(mask) {
            field = mask
            maskedText.text = ""
            // A mask without any slot char turns masking off, so the callbacks return early and
            // enteredText reads the plain text.
            if (mask.contains("X") || mask.contains("9") || mask.contains("*")) {
                selectionRestricted = false
                val editPos = IntArray(mask.length)
                editableIndexes = IntArray(mask.length)
                var editMaskIndex = 0
                // For mask "99-99" this loop yields editPos [0,1,3,4,...] and editableIndexes
                // [0,1,-1,2,3].
                for (i in mask.indices) {
                    val c = mask[i]
                    if (c == '9' || c == 'X' || c == '*') {
                        editPos[editMaskIndex] = i
                        editableIndexes[i] = editMaskIndex
                        editMaskIndex++
                    } else {
                        editableIndexes[i] = -1
                    }
                }
                // Trims the array to the slot count, giving [0,1,3,4] for "99-99".
                editablePositions = editPos.copyOf(editMaskIndex)
                beforeChangeHandled = false
                textChangeHandled = false
                formatInProgress = false
                // maxLength becomes the slot count, the last slot's number plus one: 4 for
                // "99-99".
                val lastEditablePosition = previousEditablePosition(mask.length - 1)
                maxLength = editableIndexes[lastEditablePosition] + 1
                // lastMaskIndex is the mask index of the last slot; nextEditablePosition uses
                // lastMaskIndex + 1 as the end of the editable area.
                lastMaskIndex = editableIndexes.indexOfLast { it != -1 }
                if (lastMaskIndex < 0) {
                    throw RuntimeException("Mask must contain at least one representation char")
                }
                // Selection clamping stays off while the tables are rebuilt and is switched back
                // on only after they are consistent.
                selectionRestricted = true
                maskEnabled = true
                // Registered through super because this class's own setOnFocusChangeListener only
                // stores the listener in a field.
                super.setOnFocusChangeListener(FromPipsCalculatorUseCase(this, 0))
                // This setText passes through the watcher callbacks, which rebuild the display
                // from the now empty raw value.
                setText("")
            } else {
                maskEnabled = false
                setText("")
            }
        }

    /**
     * afterTextChanged-independent limit: getMaxPosition compares the raw length against it to
     * tell whether every slot is filled.
     */
    private var maxLength = 0
    /**
     * Caret position computed by beforeTextChanged or onTextChanged and applied by
     * afterTextChanged once it has replaced the text.
     */
    private var cursorPosition = 0
    private var lastMaskIndex = 0
    private var focusChangeListener: View.OnFocusChangeListener? = null
    /**
     * This flag and textChangeHandled mark that the current edit has passed the first two
     * callbacks; afterTextChanged formats only when both are set and formatInProgress is clear,
     * then resets them.
     */
    private var beforeChangeHandled = false
    private var textChangeHandled = false
    private var formatInProgress = false
    private var selectionRestricted = false
    /**
     * Set when an edit starts after the last slot, so onTextChanged inserts nothing.
     */
    private var cursorBeyondMask = false
    /**
     * Cleared right before afterTextChanged's setSelection so that call gets the full clamp; once
     * set, later selection changes are re-clamped only when they pass the last filled slot.
     */
    private var selectionAdjusted = false
    private var maskEnabled = false
    /**
     * Color of the positions from the first unfilled slot onward; defaults to the hint color and
     * can be overridden by the maskColor attribute.
     */
    var maskColor = getCurrentHintTextColor()
    /**
     * Holds the raw value: one char per filled slot, with '_' where a slot was left unfilled
     * inside the value.
     */
    private val maskedText = MaskedText()
    /**
     * Start and end slot numbers of the range an edit replaces, -1 when no slot is hit.
     */
    private val changedRange = FromPointsCalculatorUseCase().apply {
        start = -1
        end = -1
    }
    private var editablePositions = IntArray(0)
    private var editableIndexes = IntArray(0)
    /**
     * Filters on inserted text in onTextChanged; an empty value turns that filter off.
     */
    var allowedChars = ""
    var deniedChars = ""
    /**
     * Runs at the end of every afterTextChanged call, including nested ones and those with masking
     * off.
     */
    private var actionAfterTextChanged: () -> Unit = {}

    init {
        // Registered before mask is read from the attributes, so the setText in mask's setter
        // already goes through the formatting callbacks.
        this.addTextChangedListener(this)
        context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText).apply {
            mask = getString(R.styleable.MaskedEditText_editMask) ?: ""
            maskColor = this.getInt(R.styleable.MaskedEditText_maskColor, getCurrentHintTextColor())
            allowedChars = getString(R.styleable.MaskedEditText_allowedChars) ?: ""
            deniedChars = getString(R.styleable.MaskedEditText_deniedChars) ?: ""
        }.recycle()
    }

    fun setActionAfterTextChanged(action: () -> Unit) {
        actionAfterTextChanged = action
    }

    override fun afterTextChanged(s: Editable) {
        if (!formatInProgress && beforeChangeHandled && textChangeHandled && maskEnabled) {
            // Set before the text assignment below, which re-enters all three callbacks; this flag
            // and the two handled flags, still set, make those nested calls skip formatting.
            formatInProgress = true

            // set masked text
            val coloredPlaceholder = SpannableStringBuilder()
            // With mask "99-99" and raw "12" the display becomes "12-99"; the first unfilled slot
            // is editablePositions[2] = 3, so only indices 3 and 4 get maskColor while the '-' at
            // 2 does not.
            mask.indices.forEach { pos ->
                val maskPos = editableIndexes[pos]

                if (maskPos != -1) {
                    if (maskPos <= maskedText.text.lastIndex) {
                        coloredPlaceholder.append(maskedText.text[maskPos].uppercaseChar())
                    } else {
                        coloredPlaceholder.append(mask[pos])
                    }
                } else {
                    coloredPlaceholder.append(mask[pos])

                }

                // Once every slot is filled the length check fails and nothing is colored.
                if (maskedText.text.length < editablePositions.size && pos >= editablePositions[maskedText.text.length]) {
                    coloredPlaceholder.setSpan(
                        ForegroundColorSpan(maskColor),
                        pos,
                        pos + 1,
                        0
                    )
                }
            }

            text = coloredPlaceholder

            // Restore cursor position for next text change

            selectionAdjusted = false
            // selectionAdjusted was cleared just above so this call goes through the full clamp in
            // onSelectionChanged.
            setSelection(cursorPosition)

            // Clearing the flags lets the next edit be handled from the start.
            beforeChangeHandled = false
            textChangeHandled = false
            formatInProgress = false
            cursorBeyondMask = false
        }
        actionAfterTextChanged()
    }

    /**
     * Runs before the new chars arrive and removes from the raw value the slots covered by the
     * replaced span start to start + count.
     */
    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        if (beforeChangeHandled || !maskEnabled) {
            return  // prevents recursive call
        }

        beforeChangeHandled = true
        if (start > lastMaskIndex) {
            cursorBeyondMask = true
        }

        // remove backspace case
        // deciding a character always
        // "moves" to the right
        var auxStart = start
        // For a pure deletion, start is walked back over literals to the nearest slot so the
        // removed range begins at a slot.
        if (after == 0) {
            while (auxStart > 0) {
                if (editableIndexes[auxStart] != -1) {
                    break
                }
                auxStart--
            }
        }
        val end = start + count
        changedRange.start = -1
        changedRange.end = -1
        var i = auxStart
        // Maps mask indices auxStart..end to slot numbers: the first slot fixes start, each slot
        // moves end to its number, each literal bumps end by one; since end is inclusive, the
        // range ends one slot past the replaced chars, so replacing index 0 of "99-99" gives
        // (0,1).
        while (i <= end && i < mask.length) {
            if (editableIndexes[i] != -1) {
                if (changedRange.start == -1) {
                    changedRange.start = editableIndexes[i]
                }
                changedRange.end = editableIndexes[i]
            } else {
                changedRange.end++
            }
            i++
        }
        // A change reaching the end of the mask drops every raw char from start on.
        if (end == mask.length) {
            changedRange.end = maskedText.text.length
        }
        if (changedRange.start == changedRange.end && auxStart < end) {
            val lastPos = previousEditablePosition(changedRange.start - 1)
            if (lastPos < changedRange.start) {
                changedRange.start = lastPos
            }
        }
        if (changedRange.start != -1) {
            val prefix =
                if (changedRange.start > 0 && changedRange.start <= maskedText.text.length)
                    maskedText.text.substring(0, changedRange.start)
                else ""
            var sufix =
                if (changedRange.end >= 0 && changedRange.end < maskedText.text.length)
                    maskedText.text.substring(changedRange.end)
                else ""
            var enteredText = ""
            // When filled slots follow, the removed slots are refilled with '_' so later chars
            // keep their slots: range (0,1) on raw "1234" gives "_234"; with nothing after, the
            // range is simply cut.
            if (sufix.isNotBlank()) {
                enteredText = "_".repeat(changedRange.end - changedRange.start)
            }
            maskedText.text = maskedText.applyMask(prefix + enteredText + sufix)
        }
        if (count > 0) {
            // For replacements and deletions the caret goes to the slot at or before start.
            cursorPosition = previousEditablePosition(start)
        }
    }

    /**
     * Stores the listener instead of replacing the one the mask setter installed through super.
     */
    override fun setOnFocusChangeListener(l: View.OnFocusChangeListener) {
        focusChangeListener = l
    }

    fun getMaxPosition(): Int {
        // For "99-99" with raw "12" this gives the first unfilled slot's index
        // editablePositions[2] = 3; with raw "1234" it gives 4 + 1 = 5, just past the last slot.
        return if (maskedText.text.length == maxLength) {
            editablePositions[maskedText.text.length - 1] + 1
        } else {
            nextEditablePosition(editablePositions[maskedText.text.length])
        }
    }

    private fun clampPosition(pos: Int): Int {
        // Positions past the furthest reachable one are pulled back to it; others move forward to
        // the next slot.
        if (pos > getMaxPosition()) {
            return getMaxPosition()
        }
        return nextEditablePosition(pos)
    }

    /**
     * @param pos
     * @return next position
     */
    private fun nextEditablePosition(pos: Int): Int {
        // Walks forward over literals but not past lastMaskIndex, and maps anything above it to
        // lastMaskIndex + 1; for "99-99", 2 becomes 3.
        var auxPos = pos

        while (auxPos < lastMaskIndex && editableIndexes[auxPos] == -1) {
            auxPos++
        }
        if (auxPos > lastMaskIndex) {
            auxPos = lastMaskIndex + 1
        }
        return auxPos
    }

    /**
     * @param pos
     * @return previous enable position
     */
    private fun previousEditablePosition(pos: Int): Int {
        var auxPos = pos

        // Walks backward over literals; if it runs off the start it falls back to the first slot,
        // so for "-99" position 0 becomes 1.
        while (auxPos >= 0 && editableIndexes[auxPos] == -1) {
            auxPos -= 1
            if (auxPos < 0) {
                // get to beginning of string and no enable position was found
                // get the first enable position
                auxPos = 0
                auxPos = nextEditablePosition(auxPos)
                break
            }
        }

        return auxPos
    }

    /**
     * @return text typed without masked chars
     */
    val enteredText: String
        get() = if (maskEnabled) maskedText.text else text.toString()

    /**
     * Return text typed with masked chars
     * @return the text with mask.
     */
    val enteredTextWithMask: String
        get() = if (maskEnabled) {
            // Cuts the display right after the last filled slot, dropping trailing placeholders:
            // "99-99" with raw "123" shows "12-39" and returns "12-3".
            if (maskedText.text.isEmpty()) "" else text.toString().substring(0, editablePositions[maskedText.text.lastIndex] + 1)
        } else {
            text.toString()
        }

    /**
     * Owns the raw value and refits candidate raw strings to the slots.
     */
    inner class MaskedText {
        var text: String = ""

        fun applyMask(text: String): String {
            var text = text
            var mask = ""
            // auxPosition is the slot being filled; it advances only when a char is placed, and
            // the loop stops once every slot has a char. Letters fit 'X' slots, digits '9' slots,
            // '_' any slot, and other chars only '*' slots.
            var auxPosition = 0
            for (i in text.indices) {
                val currentChar = text[i]
                if (auxPosition > editablePositions.size - 1) break

                when {
                    Character.isLetter(currentChar) -> {
                        if (this@MaskedEditText.mask[editablePositions[auxPosition]] == 'X') {
                            mask += currentChar
                        } else {
                            // A mismatched char becomes '_' only while the result is shorter than
                            // the input length minus one, otherwise it is skipped: typing 'a' into
                            // an empty "99" gives "", while "a5" gives "_5".
                            if (mask.lastIndex < text.lastIndex - 1) {
                                mask += "_"
                            } else {
                                continue
                            }
                        }
                    }

                    Character.isDigit(currentChar) -> {
                        if (this@MaskedEditText.mask[editablePositions[auxPosition]] == '9') {
                            mask += currentChar
                        } else {
                            if (mask.lastIndex < text.lastIndex - 1) {
                                mask += "_"
                            } else {
                                continue
                            }
                        }
                    }

                    currentChar == '_' -> {
                        mask += currentChar
                    }

                    this@MaskedEditText.mask[editablePositions[auxPosition]] == '*' -> {
                        mask += currentChar
                    }

                    else -> continue

                }

                auxPosition++
            }

            return mask
        }
    }

    /**
     * override onSelectionChanged to restrict setting selection
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        var posStart = selStart
        var posEnd = selEnd
        if (selectionRestricted && maskEnabled) {

            // The setSelection calls below re-enter this method, so this branch re-clamps only a
            // selection reaching past the last filled slot.
            if (selectionAdjusted) {
                // only keep selection start within our window
                val maxSelection = if (maskedText.text.isNotEmpty()) {
                    (editablePositions[maskedText.text.lastIndex])
                } else -1
                if (selStart > maxSelection || selEnd > maxSelection) {
                    val clampedStart = clampPosition(selStart)
                    val clampedEnd = clampPosition(selEnd)
                    if (clampedStart >= 0 && clampedEnd < this.text!!.length) {
                        setSelection(clampedStart, clampedEnd)
                    }
                }
            } else {
                // set selection to within our window
                posStart = clampPosition(selStart)
                posEnd = clampPosition(selEnd)
                if (posStart > this.text!!.length) {
                    posStart = this.text!!.length
                }
                if (posStart < 0) {
                    posStart = 0
                }
                if (posEnd > this.text!!.length) {
                    posEnd = this.text!!.length
                }
                if (posEnd < 0) {
                    posEnd = 0
                }
                setSelection(posStart, posEnd)
                selectionAdjusted = true
            }
        }
        // The superclass receives the clamped positions only from the full-clamp branch.
        super.onSelectionChanged(posStart, posEnd)
    }

    /**
     * Inserts the new chars at the slot where the edit started, using the raw value already
     * trimmed by beforeTextChanged, and computes the caret for afterTextChanged.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (textChangeHandled || !beforeChangeHandled || !maskEnabled) {
            return  // prevents recursive call
        }

        textChangeHandled = true

        // Edits past the last slot stop here, and so do pure deletions, already applied in
        // beforeTextChanged.
        if (cursorBeyondMask || count <= 0) {
            return
        }

        // start may point at a literal, so it is moved to the next slot and converted to a slot
        // number.
        val start_ = nextEditablePosition(start)
        val oldPos = editableIndexes[start_]

        // s already holds the new text, so this slice is exactly the chars typed or pasted.
        var textToAdd = s.subSequence(start, start + count).toString()

        deniedChars.forEach {
            textToAdd = textToAdd.replace(it.toString(), "")
        }

        if (allowedChars.isNotBlank()) {
            textToAdd = textToAdd.let { text ->
                val builder = StringBuilder(text.length)

                text.forEach { character ->
                    if (allowedChars.contains(character))
                        builder.append(character)
                }

                builder.toString()
            }
        }

        var addedLength = 0
        if (!textToAdd.isBlank()) {
            maskedText.text = maskedText.text.let {
                val auxText: String

                // Prevent index out of bounds
                if (oldPos < 0) {
                    throw IllegalArgumentException("Start position must be non-negative")
                }
                if (oldPos > it.length) {
                    throw IllegalArgumentException("Start position must be less than the actual text length")
                }

                // If the start position is greater than zero, get the part of the text up to the start position
                val firstPart: String = if (oldPos > 0) it.substring(0, oldPos) else ""

                // Get the part of the text from the lastIndex position of textToAdd to the end of the text
                if (oldPos < 0 || oldPos >= it.length) {
                    auxText = ""
                } else {
                    // Overwrites as many following raw chars as were inserted, so a '_' left by
                    // beforeTextChanged is replaced: raw "_234" plus "9" at slot 0 gives "9234".
                    auxText = if (textToAdd.length + oldPos <= it.length) {
                        it.substring(textToAdd.length + oldPos, it.length)
                    } else {
                        // When the insert runs past the old tail, the tail is kept after it and
                        // applyMask drops whatever exceeds the slots.
                        it.substring(oldPos, it.length)
                    }
                }

                val newValue = (firstPart + textToAdd + auxText)

                maskedText.applyMask(newValue)
            }
            addedLength = textToAdd.length
        }

        if (selectionRestricted) {
            // Prevent index out of bounds
            val indexNeeded = oldPos + addedLength
            // The caret moves to the slot after the inserted chars: in "99-99", after a digit at
            // slot 1 it goes to slot 2, mask index 3, past the '-'; past the last slot it becomes
            // lastMaskIndex + 1.
            cursorPosition = nextEditablePosition(if (indexNeeded < editablePositions.size && indexNeeded >= 0) {
                editablePositions[indexNeeded]
            } else {
                lastMaskIndex + 1
            } )
        }
    }
}

/*
 * Formats date fields as the user types. The text watcher hands every change to a lambda chosen by
 * mask type, which keeps only the typed digits and pads the rest with placeholder letters. The
 * lambda then inserts the dots, places the cursor, dims the placeholder tail and reports the
 * result through the text callback. The mask object stores the last formatted text between calls,
 * and the state object goes to the caller before the watcher is attached.
 */
package com.quavenor.kyc.date

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.core.CoreResources
import com.quavenor.core.ui.widget.IQTextInputEditText
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import unnamed.DateMaskState
import unnamed.DateMaskWatcher
import unnamed.StateCallback
import unnamed.TextCallback

object DateInputMasks {
    @JvmStatic
    fun setTextDimmingSuffix(editText: EditText, text: String) {
        val length = text.length

        val lastChar = (length - 1) downTo 0
        var startFrom = -1
        for (x in lastChar) {
            if (Character.isDigit(text[x])) {
                startFrom = x
                break
            }
        }

        if (startFrom != text.lastIndex) {
            val spannable = SpannableStringBuilder(text)
            // `SPAN_INCLUSIVE_EXCLUSIVE` makes text inserted at the span's start take the dimmed
            // color as well.
            spannable.setSpan(
                ForegroundColorSpan(CoreResources.color(R.color.text_tertiary_default)),
                startFrom + 1,
                text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            editText.setText(spannable)
        } else {
            editText.setText(text)
        }
    }

    @JvmStatic
    fun attachDateMask(
        textInputEditText: IQTextInputEditText,
        type: DateMaskType,
        listenResult: TextCallback,
        listenStateUpdate: StateCallback
    ) {
        // The edit field must sit two levels below a `TextInputLayout`; any other nesting makes
        // this cast throw.
        val textInputLayout =
            textInputEditText.parent.parent as TextInputLayout

        // The watcher list starts empty, and the caller receives the state before the watcher
        // below is added.
        val state = DateMaskState(
            type = type,
            textInputEditText = textInputEditText,
            dateMaskWatcherList = mutableListOf()
        )

        listenStateUpdate.invoke(state)

        // Builds one mask object per call and returns a lambda that reads and updates that mask's
        // `currentText` on every change.
        fun onTextChanged(editText: IQTextInputEditText): (t: CharSequence) -> Unit {
            return when (type) {
                DateMaskType.DD_MM_YYYY ->
                    DayMonthYearInputMask(
                        text = editText,
                        callback = listenResult
                    ).let { mask ->
                        { t: CharSequence ->
                            val callback = mask.callback
                            val input = mask.text
                            val value = t.toString()
                            // Text equal to the last formatted value is skipped, and so is the
                            // bare placeholder, which after removing dots is "DDMMYYYY".
                            if (value != mask.currentText && value.replace(".", "") != "DDMMYYYY") {
                                // Removes every non-digit, placeholder letters included, so only
                                // the digits the user typed remain.
                                var digits = Regex("[^\\d.]|\\.").replace(value, "")
                                val previousDigits = Regex("[^\\d.]|\\.").replace(mask.currentText, "")
                                // Cursor moves past each dot inserted between the groups typed so far
                                var cursor = digits.length
                                // Adds one step for each completed group before the year. For
                                // "1203" the cursor goes from 4 to 6, just after the dot in
                                // "12.03.".
                                var i = 2
                                while (i <= digits.length && i < 6) {
                                    cursor++
                                    i += 2
                                }
                                // Unchanged digits mean a dot or a placeholder was deleted, so the
                                // cursor steps back one place instead of staying put.
                                if (digits == previousDigits) {
                                    cursor--
                                }
                                if (digits.length < 8) {
                                    // Pads with the matching placeholder tail: "1203" becomes
                                    // "1203YYYY".
                                    digits += "DDMMYYYY".substring(digits.length)
                                }
                                // A field left with no digits and without focus is cleared and
                                // reported as "".
                                if ("DDMMYYYY" == digits && !input.isFocused) {
                                    mask.currentText = ""
                                    input.setText("")
                                    callback.invoke("")
                                } else {
                                    // Any digits past the eighth are cut off by the substrings;
                                    // "1203YYYY" becomes "12.03.YYYY".
                                    mask.currentText = String.format(
                                        Locale.getDefault(),
                                        "%s.%s.%s",
                                        digits.substring(0, 2),
                                        digits.substring(2, 4),
                                        digits.substring(4, 8)
                                    )
                                    val position = max(0, cursor)
                                    setTextDimmingSuffix(input, mask.currentText)
                                    // The selection is clamped so that it never goes past the
                                    // formatted text.
                                    input.setSelection(min(position, mask.currentText.length))
                                    callback.invoke(mask.currentText)
                                }
                            }
                        }
                    }
                DateMaskType.MM_YYYY ->
                    MonthYearInputMask(
                        text = editText,
                        callback = listenResult
                    ).let { mask ->
                        { t: CharSequence ->
                            val callback = mask.callback
                            val input = mask.text
                            val value = t.toString()
                            // Same skip rule as the day mask, with "MMYYYY" as the placeholder.
                            if (value != mask.currentText && value.replace(".", "") != "MMYYYY") {
                                var digits = Regex("[^\\d.]|\\.").replace(value, "")
                                val previousDigits = Regex("[^\\d.]|\\.").replace(mask.currentText, "")
                                // Cursor moves past the dot inserted after the month
                                var cursor = digits.length
                                // The bound `i < 3` allows at most one step, for the single dot
                                // after the month. With "05" the cursor moves from 2 to 3, past
                                // "05."; with "0" it stays at 1.
                                var i = 2
                                while (i <= digits.length && i < 3) {
                                    cursor++
                                    i += 2
                                }
                                if (digits == previousDigits) {
                                    cursor--
                                }
                                // "05" is padded to "05YYYY", which is formatted below as
                                // "05.YYYY".
                                if (digits.length < 6) {
                                    digits += "MMYYYY".substring(digits.length)
                                }
                                // As with the day mask, a field with no digits that has lost focus
                                // becomes "" and that empty value is reported.
                                if ("MMYYYY" == digits && !input.isFocused) {
                                    mask.currentText = ""
                                    input.setText("")
                                    callback.invoke("")
                                } else {
                                    mask.currentText = String.format(
                                        Locale.getDefault(),
                                        "%s.%s",
                                        digits.substring(0, 2),
                                        digits.substring(2, 6)
                                    )
                                    val position = max(0, cursor)
                                    setTextDimmingSuffix(input, mask.currentText)
                                    input.setSelection(min(position, mask.currentText.length))
                                    callback.invoke(mask.currentText)
                                }
                            }
                        }
                    }
            }
        }

        // These are the lengths of the full masks: 10 for "DD.MM.YYYY" and 7 for "MM.YYYY".
        val length: Int = when (type) {
            DateMaskType.DD_MM_YYYY -> 10
            DateMaskType.MM_YYYY -> 7
        }

        // The watcher is given that length as its filter limit, together with the shared state and
        // the lambda built for this field.
        textInputEditText.addTextChangedListener(
            DateMaskWatcher(
                maxFilterLength = length,
                maskState = state,
                textInputLayout = textInputLayout,
                textInputEditText = textInputEditText,
                onTextChanged = onTextChanged(textInputEditText)
            )
        )
    }
}

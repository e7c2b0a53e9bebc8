/*
 * Holds a text field, a text callback and a mutable current-text string.
 */
package com.quavenor.kyc.date

import com.quavenor.core.ui.widget.IQTextInputEditText
import unnamed.TextCallback

class DayMonthYearInputMask(val text: IQTextInputEditText, val callback: TextCallback){
    var currentText = ""
}

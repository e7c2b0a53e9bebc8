package com.quavenor.kyc.date

import com.quavenor.core.ui.widget.IQTextInputEditText
import textinput.AfterTextChangedListener

class DayMonthYearInputMask(private val input: IQTextInputEditText, private val afterTextChangedListener: AfterTextChangedListener){
    /**
     * Text last seen in the input; starts empty.
     */
    private var currentText = ""
}

package com.quavenor.kyc.date

import com.quavenor.core.ui.widget.IQTextInputEditText
import unnamed.StateCallback
import unnamed.TextCallback

/** Puts a date mask of [DateMaskType] on an input: [DateInputMasks.attachDateMask]. */
object DateMasks {
    @JvmStatic fun attach(editText: IQTextInputEditText, type: DateMaskType, onText: TextCallback, onState: StateCallback) =
        DateInputMasks.attachDateMask(editText, type, onText, onState)
}

/*
 * Each collector receives the form's input fields together with a mutable map keyed by Int, and
 * the companion supplies the amount collector or one collector per named text field.
 */
package com.quavenor.withdrawal.method.constructor.usecases

import androidx.camera.core.i
import inputs.AmountInputCollector
import fields.InputFields
import java.util.HashMap

interface InputCollector {

    fun collect(
        fields: InputFields,
        values: HashMap<Int, Any>
    )

    companion object {

        fun amount(): InputCollector = AmountInputCollector()

        fun text(fieldName: String): InputCollector = i(fieldName, 7)
    }
}

package androidx.camera.core

import com.quavenor.withdrawal.method.constructor.usecases.InputCollector
import fields.InputFields

/**
 * [InputCollector.text]'s collector under its machine-made name: puts the text of the field called
 * [fieldName] under that field's position. [kind] is the merged-lambda case (7: a text field).
 */
class i(private val fieldName: String, @Suppress("unused") private val kind: Int) : InputCollector {
    override fun collect(fields: InputFields, values: HashMap<Int, Any>) {
        val index = fields.indexOf(fieldName)
        if (index >= 0) values[index] = fields.text(index)
    }
}

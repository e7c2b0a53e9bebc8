package filters

import com.quavenor.withdrawal.method.constructor.usecases.FieldInputFilter

/** A value passes when it passes every one of [filters] (no filters: every value passes). */
class CompositeFilter(private val filters: Array<out FieldInputFilter>) : FieldInputFilter {
    override fun matches(value: String): Boolean = filters.all { it.matches(value) }
}

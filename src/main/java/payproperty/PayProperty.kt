package payproperty

import com.quavenor.core.microservices.billing.response.extraparams.PropertyType
import com.quavenor.deposit.constructor.selector.SelectorItem

/**
 * One field of a deposit form, made from a method's extra param under [key]: its title, error
 * text, value, whether the user may change it ([isModifiable]) and its place in the form
 * ([position], lower first).
 */
sealed class PayProperty {
    abstract val key: String
    abstract val title: String?
    abstract val error: String?
    abstract val value: String?
    abstract val isModifiable: Boolean
    abstract val position: Int
}

/** A yes/no field. */
data class BooleanPayProperty(
    override val key: String,
    override val title: String?,
    override val error: String?,
    override val value: String?,
    override val isModifiable: Boolean,
    override val position: Int
) : PayProperty()

/** A field whose value is picked from [items] (a select or an enum param). */
data class SelectorPayProperty(
    override val key: String,
    val type: PropertyType,
    override val title: String?,
    override val error: String?,
    override val value: String?,
    override val isModifiable: Boolean,
    override val position: Int,
    val items: List<SelectorItem>
) : PayProperty()

/** A text field with its length limits and the checks its value must pass. */
data class EditPayProperty(
    override val key: String,
    override val title: String?,
    override val error: String?,
    override val value: String?,
    override val isModifiable: Boolean,
    override val position: Int,
    val minLength: Int,
    val maxLength: Int,
    val inputType: Int,
    val validateLength: Boolean,
    val validateRegex: String?
) : PayProperty()

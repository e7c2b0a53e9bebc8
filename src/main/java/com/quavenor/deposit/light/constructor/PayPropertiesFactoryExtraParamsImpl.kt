/*
 * Turns a payment method's extra parameters into the list of pay properties for the deposit form.
 * createPropertyItems reads the properties map and the set of modifiable keys. It sorts the
 * entries so boolean properties come last, then maps each entry by its subtype to a boolean,
 * selector or edit property. An item is editable only if its key is in the modifiable set; any
 * other key gives a read-only item.
 */
package com.quavenor.deposit.light.constructor

import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamBooleanProperty
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamEditProperty
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamEnumProperty
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamSelectProperty
import com.quavenor.core.microservices.billing.response.extraparams.PropertyType
import com.quavenor.deposit.constructor.selector.SelectorItem
import com.quavenor.deposit.constructor.selector.SelectorItemType
import payfactory.PayPropertiesFactory
import payproperty.BooleanPayProperty
import payproperty.EditPayProperty
import payproperty.PayProperty
import payproperty.SelectorPayProperty

class PayPropertiesFactoryExtraParamsImpl : PayPropertiesFactory {
    override fun createPropertyItems(method: PaymentMethod): List<PayProperty> {
        val extraParams = method.extraParams()
        // When the method has no extra params, both lookups fall back to empty collections, so the
        // result is an empty list rather than an error.
        val requiredUnmodifiableParams = extraParams?.properties()
        val modifiableParams = extraParams?.modifiableKeys() ?: emptySet()
        // compareBy puts false before true, so non-boolean entries come first and each group is
        // ordered by order(). For example, edit A (order 2), boolean B (order 0) and select C
        // (order 1) come out as C, A, B.
        val propertyItems = (requiredUnmodifiableParams?.entries ?: emptySet())
            // boolean properties go last, the rest keep their order
            .sortedWith(compareBy({ (_, property) -> property.getType() == PropertyType.BOOLEAN }, { it.value.order() }))
            .map { (key, property) ->
                val isModifiable = modifiableParams.contains(key)

                // Boolean items always get position Int.MAX_VALUE, and the other kinds fall back
                // to it when position is null. Select options become STRING items keyed by the
                // option key, enum values become INTEGER items whose key and label are both the
                // value's string, and every item carries the property key. options and values must
                // be non-null here or the !! throws. Any other subtype throws
                // IllegalStateException naming its type.
                when (property) {
                    is ExtraParamBooleanProperty -> BooleanPayProperty(
                        key,
                        property.title,
                        null,
                        null,
                        isModifiable,
                        Int.MAX_VALUE
                    )
                    is ExtraParamSelectProperty -> SelectorPayProperty(
                        key,
                        PropertyType.SELECT_TYPE,
                        property.title,
                        property.error,
                        null,
                        isModifiable,
                        property.position ?: Int.MAX_VALUE,
                        property.options!!.map { (itemKey, itemValue) ->
                            SelectorItem(
                                SelectorItemType.STRING,
                                key,
                                itemKey,
                                itemValue
                            )
                        })
                    is ExtraParamEnumProperty -> SelectorPayProperty(
                        key,
                        PropertyType.ENUM_TYPE,
                        property.title,
                        property.error,
                        null,
                        isModifiable,
                        property.position ?: Int.MAX_VALUE,
                        property.values!!.map { itemValue ->
                            SelectorItem(
                                SelectorItemType.INTEGER,
                                key,
                                itemValue.toString(),
                                itemValue.toString()
                            )
                        })
                    is ExtraParamEditProperty -> EditPayProperty(
                        key,
                        property.title,
                        property.error,
                        property.defaultValue,
                        isModifiable,
                        property.position ?: Int.MAX_VALUE,
                        property.minLength,
                        property.maxLength,
                        0,
                        property.validateLength,
                        property.validateRegex
                    )
                    else -> throw IllegalStateException("Unexpected type: ${property.getType()}")
                }
            }
        // The result keeps the sort order; positions are passed to each item but play no part in
        // sorting here.
        return propertyItems
    }
}

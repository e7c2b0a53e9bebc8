/*
 * Checks how PayPropertiesFactoryExtraParamsImpl turns a payment method's extra params into form
 * fields. The test covers the order in which the fields come out, which ones are modifiable, and
 * the types and positions of the select, enum, edit and boolean fields. A method with null extra
 * params gives an empty list.
 */
package com.quavenor.deposit

import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamBooleanProperty
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamEditProperty
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamEnumProperty
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamSelectProperty
import com.quavenor.core.microservices.billing.response.extraparams.ExtraParamsProperties
import com.quavenor.deposit.constructor.selector.SelectorItemType
import com.quavenor.deposit.light.constructor.PayPropertiesFactoryExtraParamsImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import payproperty.BooleanPayProperty
import payproperty.EditPayProperty
import payproperty.SelectorPayProperty

/** A method's extra params become form fields: booleans last, the rest by position, modifiable only when listed. */
class PayPropertiesFactoryExtraParamsImplTest {

    /**
     * Only id and extraParams are set; everything else takes the class defaults.
     */
    private fun method(props: ExtraParamsProperties?) = PaymentMethod(id = 1, extraParams = props)

    @Test
    fun fieldsFollowPositionWithBooleansLast() {
        // The map's insertion order (agree, bank, account, code) differs from the expected output
        // order, so the order must come from the positions and not from the map.
        val props = ExtraParamsProperties(
            propertyMap = linkedMapOf(
                "agree" to ExtraParamBooleanProperty(title = "Agree", position = 0),
                "bank" to ExtraParamSelectProperty(title = "Bank", position = 2, options = linkedMapOf("b1" to "First bank")),
                "account" to ExtraParamEditProperty(title = "Account", position = 1, maxLength = 20, validateRegex = "\\d+"),
                "code" to ExtraParamEnumProperty(title = "Code", values = listOf(7))
            ),
            modifiable = setOf("account")
        )

        val fields = PayPropertiesFactoryExtraParamsImpl().createPropertyItems(method(props))

        // account (position 1) comes before bank (position 2); code has no position and follows
        // them; agree is a boolean and goes last despite position 0.
        assertEquals(listOf("account", "bank", "code", "agree"), fields.map { it.key })
        // Only "account" is listed in the modifiable set.
        assertEquals(listOf(true, false, false, false), fields.map { it.isModifiable })
        assertEquals(20, (fields[0] as EditPayProperty).maxLength)
        val bank = fields[1] as SelectorPayProperty
        // A select option maps a key to a title; its item is typed STRING and carries the option's
        // text as title.
        assertEquals(SelectorItemType.STRING, bank.items.single().type)
        assertEquals("First bank", bank.items.single().title)
        val code = fields[2] as SelectorPayProperty
        // The enum field has no position and is expected at Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, code.position)
        // Integer values give INTEGER-typed items.
        assertEquals(SelectorItemType.INTEGER, code.items.single().type)
        // The boolean's position 0 is expected to become Int.MAX_VALUE, the same as the enum
        // field's.
        assertEquals(Int.MAX_VALUE, (fields[3] as BooleanPayProperty).position)
    }

    @Test
    fun noExtraParamsGiveNoFields() {
        assertEquals(emptyList<Any>(), PayPropertiesFactoryExtraParamsImpl().createPropertyItems(method(null)))
    }
}

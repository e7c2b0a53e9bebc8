package com.facebook.login

import com.quavenor.core.ButtonText
import validation.InputRule

/** The rules of one form field in order: the first error found, or null. */
class j(private val rules: Array<out InputRule>) : InputRule {
    override fun validate(value: String): ButtonText? = rules.firstNotNullOfOrNull { it.validate(value) }
}

package com.quavenor.tpsl.common.usecases

import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import validation.ValidationResult

/**
 * Error which knows which tab should be displayed for passed error
 * */
class IsolatedTpSlException(
    val switcherType: SwitcherType,
    val error: ValidationResult
) : RuntimeException()

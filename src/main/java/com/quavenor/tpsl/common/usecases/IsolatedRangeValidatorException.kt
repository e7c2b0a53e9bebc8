/*
 * Runtime error that carries the failing tab and the validation result, with the message "type
 * [error]".
 */
package com.quavenor.tpsl.common.usecases

import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import validation.ValidationResult

class IsolatedRangeValidatorException(
    val switcherType: SwitcherType,
    val error: ValidationResult
) : RuntimeException("$switcherType [$error]")

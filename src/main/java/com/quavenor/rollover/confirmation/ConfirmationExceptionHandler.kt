/*
 * Coroutine exception handler that logs uncaught failures of the coroutines it is installed in
 * under the confirmation view model's tag; the view model's balance loading uses it.
 */
package com.quavenor.rollover.confirmation

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.Logger
import utils.tag

internal class ConfirmationExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error(RolloverConfirmationViewModel::class.tag(), "Error in coroutine", exception)
    }
}

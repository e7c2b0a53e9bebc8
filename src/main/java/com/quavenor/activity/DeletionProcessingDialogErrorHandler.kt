/*
 * Logs errors from pushing the deletion processing popup at debug level, tagged with the
 * activity's class.
 */
package com.quavenor.activity

import extensions.tag
import logging.Logger

internal class DeletionProcessingDialogErrorHandler(
    private val activity: IQActivity
) : (Any) -> Unit {
    override fun invoke(error: Any) {
        // An argument that is not a Throwable fails this cast with ClassCastException.
        error as Throwable
        val tag = activity::class.tag
        Logger.d(tag, "Error pushing DeletionProcessingPopup", error)
    }
}

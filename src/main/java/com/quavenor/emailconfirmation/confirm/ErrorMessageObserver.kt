/*
 * Shows each non-null message through CoreServices.showMessage and ignores null values.
 */
package com.quavenor.emailconfirmation.confirm

import com.quavenor.core.CoreServices

class ErrorMessageObserver : (String?) -> Unit {

    override fun invoke(value: String?) {
        value?.let {
            CoreServices.showMessage(1, it)
        }
    }
}

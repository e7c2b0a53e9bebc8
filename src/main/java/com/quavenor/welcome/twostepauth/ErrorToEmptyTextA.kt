/*
 * Maps any throwable to blank button text and drops the error.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.core.ButtonText

class ErrorToEmptyTextA : (Throwable) -> ButtonText {
    override fun invoke(t: Throwable): ButtonText {
        return ButtonText.Blank
    }
}

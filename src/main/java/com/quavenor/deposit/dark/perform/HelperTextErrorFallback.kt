/*
 * Error fallback that turns any failure into HelperText.NONE, so no helper text is shown.
 */
package com.quavenor.deposit.dark.perform

private object HelperTextErrorFallback : (Throwable) -> HelperText {
    override fun invoke(it: Throwable): HelperText = HelperText.NONE
}

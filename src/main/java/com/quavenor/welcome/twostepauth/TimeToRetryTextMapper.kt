/*
 * Formats a time value with the shared time format and puts it into the resend countdown string
 * resource as button text.
 */
package com.quavenor.welcome.twostepauth

import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.util.OvernightDayUtils

class TimeToRetryTextMapper(private val viewModel: VerifyAuthViewModel) : (Long) -> ButtonText {
    override fun invoke(time: Long) = ButtonText.fromResource(R.string.you_can_resend_the_code_in_countdown2_n1, viewModel.messages.run { OvernightDayUtils.timeFormat.format(time) })
}

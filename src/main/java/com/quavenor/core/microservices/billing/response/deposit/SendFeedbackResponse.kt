package com.quavenor.core.microservices.billing.response.deposit

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @property ok Результат обратной связи
 */
@Parcelize
data class SendFeedbackResponse(
        @JvmField val ok: Boolean
) : Parcelable

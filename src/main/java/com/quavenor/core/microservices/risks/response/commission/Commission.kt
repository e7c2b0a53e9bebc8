package com.quavenor.core.microservices.risks.response.commission

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import kotlinx.parcelize.Parcelize

/** The commission of one asset of an instrument type, in percent (null when the server set none). */
@Parcelize
data class Commission(
    @SerializedName("active_id") val activeId: Int = -1,
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("value") val value: Int? = null
) : Parcelable

package com.quavenor.core.microservices.chat.response.vip

import com.google.gson.annotations.SerializedName

/** Day of the week as the VIP manager schedule names it. */
enum class WeekDay {
    @SerializedName("mon") MON,
    @SerializedName("tue") TUE,
    @SerializedName("wed") WED,
    @SerializedName("thu") THU,
    @SerializedName("fri") FRI,
    @SerializedName("sat") SAT,
    @SerializedName("sun") SUN
}

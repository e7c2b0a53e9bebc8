package com.quavenor.core.microservices.billing.response.failure

import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/** One category of a payment error, as the server names it (err_categories holds a list of names). */
@JsonAdapter(PaymentErrorCategory.Adapter::class)
data class PaymentErrorCategory(val name: String) {

    class Adapter : TypeAdapter<PaymentErrorCategory>() {
        override fun write(out: JsonWriter, value: PaymentErrorCategory?) {
            if (value == null) out.nullValue() else out.value(value.name)
        }

        override fun read(reader: JsonReader): PaymentErrorCategory = PaymentErrorCategory(reader.nextString())
    }
}

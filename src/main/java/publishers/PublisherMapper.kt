package publishers

import com.google.gson.JsonObject
import com.quavenor.core.microservices.core.CoreRequests
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher

/** Asks the server for the user's profile when the profile can be had ([mappers.ConnectionStateMapper]); nothing otherwise. */
object PublisherMapper : Function<Boolean, Publisher<JsonObject>> {
    override fun apply(canLoad: Boolean): Publisher<JsonObject> =
        if (canLoad) CoreRequests.getProfile().toFlowable() else Flowable.empty()
}

package repositories

import com.quavenor.core.microservices.configuration.response.Currency
import io.reactivex.Single

/** Reference data of the app: currencies by name. */
interface GeneralRepository {
    fun getCurrency(name: String): Single<Currency>
}

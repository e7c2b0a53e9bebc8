package currencies

import com.quavenor.core.microservices.configuration.response.Currency
import io.reactivex.Flowable

/** The currencies the user may open further balances in, now and after each change (empty: none). */
fun interface MultiBalanceCurrencies {
    operator fun invoke(): Flowable<List<Currency>>
}

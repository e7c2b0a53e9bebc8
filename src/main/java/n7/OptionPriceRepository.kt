package n7

import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import pricing.OptionPrices

/** The current option's call and put prices (empty while unknown), again whenever they change. */
interface OptionPriceRepository {
    fun getOptionPrice(): Flowable<Optional<OptionPrices>>
}

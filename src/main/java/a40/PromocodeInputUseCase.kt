package a40

import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import io.reactivex.Completable
import x30.PromocodeRepository

/**
 * The promo code of the deposit's amount step: the typed code, the code applied at the server (the
 * one the payment carries) and the last apply or clear error. Applying or clearing returns the
 * server request, which the block's router runs.
 */
class PromocodeInputUseCase(private val repository: PromocodeRepository) {

    val typed = MutableLiveData("")
    val applied = MutableLiveData<String?>(null)
    val error = MutableLiveData<String?>(null)

    /** The deposit's currency, in which the server values the codes. */
    fun onCurrencyChanged(currency: CurrencyBilling) = repository.onCurrencyChanged(currency)

    fun onPromocodeChanged(text: String) {
        typed.value = text
        error.value = null
    }

    fun applyPromocode(promocode: String): Completable = repository.applyPromocode(promocode)
        .doOnComplete { applied.postValue(promocode); error.postValue(null) }
        .doOnError { error.postValue(it.message ?: promocode) }

    fun clearPromocode(): Completable {
        val current = applied.value ?: return Completable.fromAction { typed.postValue("") }
        return repository.cancelPromocode(current)
            .doOnComplete { applied.postValue(null); typed.postValue("") }
            .doOnError { error.postValue(it.message ?: current) }
    }
}

package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import promocodes.PromocodeItem
import usecase.TimeLeftUseCase
import x30.PromocodeRepository

/** The promo codes the deposit's promo-code block lists, each with its time left; [reload] fetches them again into [items]. */
class PromocodeListProvider(
    private val repository: PromocodeRepository,
    private val timeLeftUseCase: TimeLeftUseCase,
) {
    val items = MutableLiveData<List<PromocodeItem>>()

    fun reload(): Disposable = repository.observeActivePromocodes()
        .firstOrError()
        .map { list -> list.map { PromocodeItem(it, timeLeftUseCase.getTimeLeft(it)) } }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ items.value = it }, { items.value = emptyList() })
}

package usecases

import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.util.Optional
import com.quavenor.islamic.v3.data.IslamicAccountState
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * Whether the menu's Islamic-account badge shows: while an Islamic account is on and the user has
 * not yet opened it from the menu in this country ([setShown]).
 */
class SetIslamicShownUseCase(private val prefs: Prefs = Prefs.get("islamic_menu")) {

    private val changes = BehaviorProcessor.createDefault(Unit)

    fun observe(info: IslamicAccountState, countryId: Long): Flowable<Optional<Boolean>> =
        changes.map { Optional.of(info.isIslamicAccount && !prefs.getBoolean(key(countryId), false)) }

    fun setShown(countryId: Long) {
        prefs.putBoolean(key(countryId), true)
        changes.onNext(Unit)
    }

    private fun key(countryId: Long) = "shown_$countryId"
}

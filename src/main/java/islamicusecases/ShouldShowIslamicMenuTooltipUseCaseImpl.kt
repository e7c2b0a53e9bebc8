package islamicusecases

import com.quavenor.islamic.data.IslamicAccountStatus
import fv.IslamicRepository
import io.reactivex.Flowable
import javax.inject.Provider
import prefs.UserPrefs

/**
 * True while the menu tooltip was never shown (IS_ISLAMIC_MENU_TOOLTIP_SHOWN, stored when it shows)
 * and the account can still be made Islamic (status disabled).
 */
class ShouldShowIslamicMenuTooltipUseCaseImpl(
    private val repository: Provider<IslamicRepository>,
    private val preferences: Provider<UserPrefs>,
    @Suppress("UNUSED_PARAMETER") index: Int
) : usecase.ShouldShowIslamicMenuTooltipUseCase {

    override fun execute(): Flowable<Boolean> =
        repository.get().accountStream()
            .take(1)
            .map { account ->
                account.status == IslamicAccountStatus.DISABLED &&
                    !preferences.get().settings().getBoolean(KEY_SHOWN, false)
            }

    companion object {
        const val KEY_SHOWN = "IS_ISLAMIC_MENU_TOOLTIP_SHOWN"
    }
}

/*
 * Chains two factories. KycWelcomeViewModelProviderFactory binds one KycWelcomeParams and hands
 * them to the assisted factory whenever a ViewModelProvider asks. The assisted factory's
 * implementation passes them on to KycWelcomeViewModelFactory.
 */
package lx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.kyc.welcome.KycWelcomeParams
import kx.KycWelcomeViewModel
import kx.KycWelcomeViewModelFactory

/** Makes the welcome dialog's view model for its params. */
internal interface KycWelcomeViewModelAssistedFactory {
    fun create(params: KycWelcomeParams): KycWelcomeViewModel
}

internal class KycWelcomeViewModelAssistedFactoryImpl(private val factory: KycWelcomeViewModelFactory) : KycWelcomeViewModelAssistedFactory {
    override fun create(params: KycWelcomeParams): KycWelcomeViewModel = factory.create(params)
}

internal class KycWelcomeViewModelProviderFactory(
    private val factory: KycWelcomeViewModelAssistedFactory,
    private val params: KycWelcomeParams,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever class is asked for, a KycWelcomeViewModel comes back, so
     * only that class may be requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create(params) as T
}

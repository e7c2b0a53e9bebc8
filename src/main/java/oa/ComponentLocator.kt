package oa

import app.AppComponent
import app.component
import com.quavenor.cardsverification.di.CardsVerificationComponent
import unnamed.VerifyNavigator

/**
 * Finds the card verification's component in the app component (made once, then kept there); it
 * is the one component the tree locates through here.
 */
object ComponentLocator {
    fun locate(app: AppComponent): ComponentApi = app.component<CardsVerificationComponent> { CardsVerification() }

    private class CardsVerification : CardsVerificationComponent {
        override val navigator: VerifyNavigator = VerifyNavigator.Impl
        override fun getViewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory = CardsViewModelFactory()
    }

    /** The cards list's view model over the user's cards (the cashier's saved cards). */
    private class CardsViewModelFactory : androidx.lifecycle.ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
            val repository = ServiceDependenciesProvider.get(app.ApplicationProvider[com.quavenor.core.CoreServices.getApplication()]).verifyCardsRepository()
            return com.quavenor.cardsverification.list.VerifyCardsViewModel(
                qa.VerifyLocalStatusesRepository.Impl,
                navigation.NavigationChannel(pa.VerifyCardsNavigation.Impl),
                repository,
                com.quavenor.core.util.CardTypeFormatter()
            ) as T
        }
    }
}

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
        override fun getViewModelFactory(): DelegateIdValue = androidx.lifecycle.ViewModelProvider.NewInstanceFactory()
    }
}

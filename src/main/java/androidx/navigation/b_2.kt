package androidx.navigation

import com.quavenor.tournaments.impl.no_money.TournamentsNoMoneyViewModel

/** The no-money popup's way out ([TournamentsNoMoneyViewModel.onNavigate]): posts the tournaments router's close. */
class b_2(private val viewModel: TournamentsNoMoneyViewModel, @Suppress("unused") private val id: Int) : () -> Unit {
    override fun invoke() {
        val navigation = viewModel.navigation
        navigation.submit(navigation.navigator.close())
    }
}

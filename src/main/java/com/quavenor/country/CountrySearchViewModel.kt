/*
 * Holds the dependencies and the search query for the country search screen and builds them
 * through a ViewModelProvider factory. create() looks the instance up in the fragment's
 * ViewModelStore, so the factory runs only when no instance exists yet, and the same view-model is
 * reused while that store lives. The factory picks the CountryRepository from
 * args.countryProviderType, and the fragment pushes each query edit into searchQuery.
 */
package com.quavenor.country

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import com.quavenor.config.Config
import com.quavenor.core.data.repository.CountryRepository
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.util.CountryResources
import le.AppContextFactory
import repository.CodeFilteredCountryRepository
import repository.TinFilteredCountryRepository
import repository.tinSource
import com.quavenor.profile.config
import unnamed.CountryRepositoryProviderType
import unnamed.FragmentUtils

/**
 * View-model for the country search
 * @param config current configuration
 * @param blackList set of blacklisted IDs
 * @param repo source of the country list
 * */
class CountrySearchViewModel(
    val config: Config,
    val blackList: Set<Long>,
    val repo: CountryRepository,
    val countryResources: CountryResources
) : ViewModel() {

    // Search suggest query input holder
    val searchQuery: IQBehaviorProcessor<String> =
        IQBehaviorProcessor.create("")

    companion object {
        fun create(
            f: Fragment,
            args: CountrySelectionFactory.Args
        ): CountrySearchViewModel {
            // Returns the stored instance when one exists, so args passed to a later call are
            // ignored until the store is cleared.
            return ViewModelProvider(
                f.viewModelStore,
                CountrySearchViewModelFactory(f, args)
            ) [CountrySearchViewModel::class.java]
        }

        /**
         * Factory creating the view-model with its dependencies
         * */
        class CountrySearchViewModelFactory(
            val fragment: Fragment,
            val args: CountrySelectionFactory.Args
        ) : ViewModelProvider.Factory {
            /**
             * Builds the application-level dependencies from the fragment's context; modelClass is
             * not checked.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val dependencies = AppContextFactory.create(
                    ApplicationProvider.from(FragmentUtils.context(fragment))
                )

                // TinFiltered and FilteredByCodes get wrapping repositories built from their
                // filter data; any other provider type uses the plain country repository.
                val repo: CountryRepository = when (val factory = args.countryProviderType) {
                    is CountryRepositoryProviderType.TinFiltered -> TinFilteredCountryRepository(
                        dependencies.tinSource(),
                        factory.tinFilter
                    )
                    is CountryRepositoryProviderType.FilteredByCodes -> CodeFilteredCountryRepository(
                        factory.codes,
                        dependencies.countryRepository()
                    )
                    else -> dependencies.countryRepository()
                }

                // The cast is unchecked because the factory always builds CountrySearchViewModel,
                // whatever class is requested.
                @Suppress("UNCHECKED_CAST")
                return CountrySearchViewModel(
                    dependencies.config(),
                    args.blackList,
                    repo,
                    CountryResources.get(dependencies.config())
                ) as T
            }
        }
    }
}

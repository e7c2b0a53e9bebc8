/*
 * Assembles the chat-hint dependency graph by hand from the app's core component. It fills the
 * repository factory and the use-case factory; the use-case factory receives a memoized requests
 * provider, core dependencies and an analytics factory.
 */
package com.quavenor.depositchathint.di

import android.content.Context
import le.AppContextFactory
import app.ApplicationProvider
import chathintanalytics.DepositChatHintAnalyticsFactory
import chathintdi.DepositChatHintComponentImpl
import chathintrepository.DepositChatHintRepositoryFactory
import chathintusecase.DepositChatHintUseCaseFactory
import dagger.internal.DoubleCheck
import providers.SwitchingProvider

abstract class DepositChatHintComponent {

    companion object {
        /**
         * Each call builds a fresh component with fresh providers, and nothing is cached between
         * calls.
         */
        fun get(ctx: Context): DepositChatHintComponent {
            val deps = AppContextFactory.coreComponent(ApplicationProvider.fromContext(ctx))

            val component = DepositChatHintComponentImpl()
            val repositoryDependencyProvider = DepositChatHintComponentImpl.RepositoryDependencyProvider(deps)
            component.repositoryFactory = DepositChatHintRepositoryFactory(repositoryDependencyProvider)
            val requestsDependencyProvider = DepositChatHintComponentImpl.RequestsDependencyProvider(deps)
            val switchingProvider = SwitchingProvider(requestsDependencyProvider, 2)
            // DoubleCheck makes the requests provider create its value once, on first use, and
            // reuse it for this component.
            val wrappedProvider = DoubleCheck.provider(switchingProvider)
            val useCaseDependencyProvider = DepositChatHintComponentImpl.UseCaseDependencyProvider(deps)
            val analyticsProvider = DepositChatHintComponentImpl.AnalyticsProvider(deps)
            val analyticsFactory = DepositChatHintAnalyticsFactory(analyticsProvider)
            // The wrapped requests provider and the analytics factory must be built before this
            // constructor call.
            component.useCaseFactory =
                DepositChatHintUseCaseFactory(wrappedProvider, useCaseDependencyProvider, analyticsFactory)
            return component
        }
    }
}

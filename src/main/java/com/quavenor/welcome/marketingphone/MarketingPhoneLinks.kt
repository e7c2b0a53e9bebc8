package com.quavenor.welcome.marketingphone

import app.AppComponent
import app.ApplicationProvider
import chatapi.ChatApi
import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.welcome.di.WelcomeComponent
import io.reactivex.Completable

/** Sends the phone the user gave for marketing calls: the chat service's unverified phone. */
internal fun ChatApi.sendMarketingPhone(phone: String): Completable = addUnverifiedPhoneNumber(phone)

internal fun Core.appComponent(): AppComponent = ApplicationProvider[CoreServices.appContext()]

internal fun AppComponent.welcomeComponent(): WelcomeComponent = WelcomeComponent.create(CoreServices.appContext())

package com.quavenor.start

import com.quavenor.app.IQApp
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/** A test signed in to [server]'s demo account before it runs, and signed out (the server stopped) after. */
class SignedInSession(private val server: StandInServer) : ExternalResource() {

    private val app get() = RuntimeEnvironment.getApplication() as IQApp

    override fun before() = StandInSession.signIn(app, server)

    override fun after() = StandInSession.signOutAndStop(app, server)
}

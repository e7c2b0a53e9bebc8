package ge

import dagger.Module

/** The service bindings of the core component: the services come with its dependency set. */
@Module
object ServicesModule

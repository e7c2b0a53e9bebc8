package com.quavenor.profile.account.delete.requested.di

import javax.inject.Scope

/** The lifetime of one deletion-requested screen's graph. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DeletionRequestedScope

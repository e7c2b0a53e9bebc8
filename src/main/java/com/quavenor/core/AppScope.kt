package com.quavenor.core

import javax.inject.Scope

/** The scope of objects that live as long as the app (one per core component). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope

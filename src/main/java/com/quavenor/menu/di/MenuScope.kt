package com.quavenor.menu.di

import javax.inject.Scope

/** Bindings kept once per [MenuComponent]. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class MenuScope

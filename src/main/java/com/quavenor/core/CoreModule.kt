package com.quavenor.core

import dagger.Module

/** The core component's own bindings: it provides no more than its dependency set does. */
@Module
object CoreModule

package com.quavenor.portfolio

import dagger.Module

/** The portfolio component's module ([PortfolioComponent]); it binds nothing of its own. */
@Module
class PortfolioModule

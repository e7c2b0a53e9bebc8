/*
 * Returns a newly built external tech-tools component on every call, after first creating the core
 * app-context dependencies from the given context.
 */
package com.quavenor.charttools.di

import android.content.Context
import app.ApplicationProvider
import le.AppContextFactory
import techtools.ExternalTechToolsComponentImpl
import techtools.TechToolsApi

interface ExternalTechToolsComponent : TechToolsApi {

    companion object {

        fun get(ctx: Context): ExternalTechToolsComponent {
            // Result unused; evaluated for the dependency lookup only
            AppContextFactory.create(ApplicationProvider.from(ctx))
            return ExternalTechToolsComponentImpl()
        }

    }

}

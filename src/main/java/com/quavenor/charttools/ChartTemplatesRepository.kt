package com.quavenor.charttools

/** The user's chart templates on the server: [TemplateManager]. */
typealias ChartTemplatesRepository = TemplateManager

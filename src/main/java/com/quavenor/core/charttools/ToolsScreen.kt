package com.quavenor.core.charttools

/** The page the chart tools panel opens on. */
enum class ToolsScreen { INDICATORS, TEMPLATES }

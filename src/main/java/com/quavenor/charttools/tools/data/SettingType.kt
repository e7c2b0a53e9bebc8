package com.quavenor.charttools.tools.data

/** The switches of the chart tools panel's settings page. */
enum class SettingType { TRADERS_MOOD, MESSAGE_PREVIEW, INDICATORS_TO_ALL_ASSETS, VOLUME }

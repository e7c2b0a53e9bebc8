package com.quavenor.popups_api

/**
 * The side of the popup manager the options onboarding talks to while its tooltips are on screen
 * (implemented by popups_impl.PopupManagerImpl); it asks nothing of it in this version.
 */
interface OptionsOnboardingTooltipsDelegate

package com.quavenor.welcome.captcha

/** The name CaptchaUseCase gives its analytics parameter: the captcha analytics. */
typealias CalculatorUseCase = CaptchaAnalytics

package com.quavenor.new_year_theme.santa

/** What the Santa promo code falls back on when the promo code's popup can't be made. */
interface SantaUseCase

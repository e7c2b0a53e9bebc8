package com.quavenor.promocode.data.repository

/** A change to the deposit's promo codes that callers reload on. */
class PromocodeUpdate

/*
 * Captures the nullable probability type for Gson deserialization.
 */
package com.quavenor.deposit.dark.optimal_processing_time

import com.google.gson.reflect.TypeToken

class OptimalProcessingTimeProbabilityTypeToken : TypeToken<OptimalProcessingTimeProbability?>()

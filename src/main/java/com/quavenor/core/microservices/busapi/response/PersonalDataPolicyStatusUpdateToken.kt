/*
 * Named Gson type token for reading PolicyStatusUpdate.
 */
package com.quavenor.core.microservices.busapi.response

import com.google.gson.reflect.TypeToken
import policy.PolicyStatusUpdate

class PersonalDataPolicyStatusUpdateToken : TypeToken<PolicyStatusUpdate>()

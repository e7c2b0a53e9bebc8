/*
 * Checks how ProfileAccount maps a UserProfile onto account fields: blank phone numbers become
 * null, names are joined, and the test-account, deposit and blocked flags.
 */
package com.quavenor.core.data

import com.quavenor.core.data.model.user.ClientCategory
import com.quavenor.core.data.model.user.ProfileAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import profile.UserProfile

class ProfileAccountTest {

    @Test
    fun theProfileMapsOntoTheAccountWithItsRules() {
        val pro = ProfileAccount(UserProfile(userId = 5, phoneNumber = "  ", lastLoginTime = 150, clientCategory = ClientCategory.PRO_TRADER, firstName = "Ann", lastName = "Lee"))
        assertEquals(5L, pro.userId)
        // A phone number of only spaces counts as missing.
        assertNull(pro.phoneNumber)
        assertTrue(pro.isTestAccount)
        assertFalse(pro.hasDepositHistory)
        // First and last names are joined with one space.
        assertEquals("Ann Lee", pro.fullName)
        assertFalse(pro.isBlocked)

        // No userId or names are given here, so those take UserProfile's defaults.
        val retail = ProfileAccount(UserProfile(phoneNumber = "+100", lastLoginTime = 151, hasDeposits = true))
        assertEquals("+100", retail.phoneNumber)
        assertFalse(retail.isTestAccount)
        // hasDeposits = true shows as deposit history.
        assertTrue(retail.hasDepositHistory)
    }
}

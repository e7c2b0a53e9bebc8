/*
 * Converts a device uptime reading into an absolute time, falling back to the system clock because
 * NTP syncing is switched off. isInitialized always returns false, so syncTime and now always
 * throw, syncNtpTimeOrNull always returns null, and syncNtpTimeOrSystem always takes the
 * wall-clock path.
 */
package com.quavenor.core.system.ntptime

import android.os.SystemClock

class NtpTime {
    companion object {
        /**
         * One shared instance, handed out by build.
         */
        private val instance = NtpTime()

        fun build(): NtpTime {
            return instance
        }

        fun isInitialized(): Boolean {
            // NTP sync is disabled
            return false
        }

        /**
         * Sync [deviceUptime] to NTP time.
         *
         * @param deviceUptime A device uptime as returned by [SystemClock.elapsedRealtime].
         */
        fun syncTime(deviceUptime: Long): Long {
            if (!isInitialized()) {
                throw IllegalStateException("You need to call init() on NtpTime at least once.")
            }

            return deviceUptime
        }

        fun syncNtpTimeOrNull(deviceUptime: Long): Long? {
            return if (isInitialized()) syncTime(deviceUptime) else null
        }

        fun syncNtpTimeOrSystem(deviceUptime: Long): Long {
            return if (isInitialized()) {
                syncTime(deviceUptime)
            } else {
                // Current wall time minus current uptime gives the wall time at boot, and adding
                // the given uptime dates that reading; for example 1,000,000 − 400,000 + 350,000 =
                // 950,000, fifty seconds before now.
                System.currentTimeMillis() - SystemClock.elapsedRealtime() + deviceUptime
            }
        }

        /**
         * Returns NTP time version of [SystemClock.elapsedRealtime].
         */
        fun now(): Long {
            if (!isInitialized()) {
                throw IllegalStateException("You need to call init() on NtpTime at least once.")
            }

            val deviceUptime = SystemClock.elapsedRealtime()
            return syncTime(deviceUptime)
        }
    }
}

package com.quavenor.core.connect.analytics

import android.annotation.SuppressLint
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.CoreServices.features
import di.AppSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicBoolean
import traffic.TrafficMonitorDebug
import traffic.TrafficMonitorDefault
import traffic.TrafficMonitorOptimized
import traffic.TrafficMonitorRegistry

/**
 * Интерфейс монитора сетевого трафика клиента.
 */
interface TrafficMonitor {

    /**
     * Полная запись в лог.
     *
     * @param s Строка для записи.
     */
    fun log(s: String)

    /**
     * Отправить запись о сетевом трафике.
     *
     * @param type Тип трафика.
     * @param name Название пакета данных.
     * @param status Статус обработки сетевого пакета.
     * @param details Дополнительные данные о трафике.
     */
    fun recordTraffic(
        type: TrafficType,
        name: String,
        status: String,
        bytesIn: Long,
        bytesOut: Long,
        durationMs: Long,
        timestamp: Long,
        details: String?
    )

    /**
     * Отметить контрольную точку.
     *
     * @param checkpoint Контрольная точка: [com.quavenor.core.connect.analytics.TrafficCheckpoint].
     */
    fun recordCheckpoint(checkpoint: TrafficCheckpoint)

    @SuppressLint("CheckResult")
    companion object {

        /**
         * Переменные, отвечающие за статус инициализации монитора и статус оптимизации трафика.
         */
        private val initialized = AtomicBoolean()
        private val networkOptimized = AtomicBoolean()

        init {
            // Режим монитора определяется конфигурацией "network-profile"
            features()
                .observeEnabled("network-profile")
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = ::initialization)
        }

        private fun initialization(isOptimized: Boolean) {
            networkOptimized.set(isOptimized)

            // Only the first value initializes the monitor
            if (initialized.compareAndSet(false, true)) {
                TrafficMonitorRegistry.listeners.run {
                    if (isOptimized) forEach { it.flush() } else clear()
                }
            }
        }

        /**
         * Получить инициализированный экземпляр [TrafficMonitor].
         *
         * @return [TrafficMonitor].
         */
        fun get(): TrafficMonitor =
            when {
                Prefs.storage.getBoolean("debug_show_traffic_monitor_log", false) -> TrafficMonitorDebug
                !initialized.get() -> TrafficMonitorRegistry
                networkOptimized.get() -> TrafficMonitorOptimized
                else -> TrafficMonitorDefault
            }

        /**
         * Проверить, включен ли сейчас режим оптимизированного сетевого трафика для клиента.
         *
         * @return true, если включен режим сетевой оптимизации, иначе false.
         */
        fun isNetworkOptimizationEnabled(): Boolean {
            return features().isEnabled("network-optimization")
        }
    }
}

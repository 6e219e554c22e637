package com.zalrodor.listener

enum class ServiceEvent {
    SERVICE_INITIALIZED,
    SERVICE_ALREADY_RUNNING
}

/** The host app's callback for the payment service's events. */
interface ServiceListener {
    fun onEvent(event: ServiceEvent)

    fun onDestroyed()
}

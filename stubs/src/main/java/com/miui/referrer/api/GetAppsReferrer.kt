// Stand-in for the Xiaomi GetApps install-referrer client, which AppsFlyer loads when it starts
// and which no registry serves. It plays a device without the GetApps store: the connection
// finishes with "feature not supported" and there is no referrer to read.
package com.miui.referrer.api

import android.content.Context

interface GetAppsReferrerStateListener {
    fun onGetAppsReferrerSetupFinished(responseCode: Int)

    fun onGetAppsServiceDisconnected()
}

class GetAppsReferrerDetails(
    private val installReferrer: String,
    private val installVersion: String,
    private val referrerClickTimestampSeconds: Long,
    private val installBeginTimestampSeconds: Long
) {
    fun getInstallReferrer(): String = installReferrer
    fun getInstallVersion(): String = installVersion
    fun getReferrerClickTimestampSeconds(): Long = referrerClickTimestampSeconds
    fun getInstallBeginTimestampSeconds(): Long = installBeginTimestampSeconds
    fun getReferrerClickTimestampServerSeconds(): Long = referrerClickTimestampSeconds
    fun getInstallBeginTimestampServerSeconds(): Long = installBeginTimestampSeconds
}

class GetAppsReferrerClient private constructor() {

    fun startConnection(listener: GetAppsReferrerStateListener) {
        listener.onGetAppsReferrerSetupFinished(FEATURE_NOT_SUPPORTED)
    }

    fun isReady(): Boolean = false

    fun getInstallReferrer(): GetAppsReferrerDetails =
        throw IllegalStateException("GetApps referrer service is not connected")

    fun endConnection() {}

    class Builder(private val context: Context) {
        fun build(): GetAppsReferrerClient = GetAppsReferrerClient()
    }

    companion object {
        const val FEATURE_NOT_SUPPORTED = 2

        fun newBuilder(context: Context): Builder = Builder(context)
    }
}

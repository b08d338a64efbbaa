/*
 * Receives RongIMClient connection events; the database-open, success and error callbacks are all
 * empty, so every outcome is ignored.
 */
package com.norrero.moon.register

import io.rong.imlib.RongIMClient

internal class ConnectResultCallback : RongIMClient.ConnectCallback() {
    override fun onDatabaseOpened(databaseOpenStatus: RongIMClient.DatabaseOpenStatus) {

    }

    override fun onSuccess(userId: String) {
    }

    override fun onError(errorCode: RongIMClient.ConnectionErrorCode) {
    }
}

package com.cysavio.secureapp.data.source.local.db.security

import androidx.room.RoomDatabase
import unnamed.ItemStore

/**
 * Room implements getSecurityDao; this class declares no factory of its own.
 */
abstract class SecurityDatabase : RoomDatabase() {
    abstract fun getSecurityDao(): ItemStore
}

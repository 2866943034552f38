/*
 * Room database stored in the file "notifications" with one DAO accessor, built once by a
 * synchronized lazy getter. Its migrations add integer columns to the notifications table, each
 * NOT NULL with DEFAULT 0, so existing rows get a valid value. A file at version 1 runs both steps
 * in order, 1 to 2 and then 2 to 3.
 */
package com.cysavio.secureapp.data.source.local.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import unnamed.FieldRepository

abstract class NotificationsDatabase : RoomDatabase() {

    abstract fun getNotificationDao(): FieldRepository

    companion object NotificationsDatabaseFactory {
        private var instance: NotificationsDatabase? = null

        /**
         * Adds two counter columns; SQLite rejects adding a NOT NULL column without a default, so
         * the DEFAULT 0 is required.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database
                    .execSQL("ALTER TABLE notifications ADD COLUMN openAppCounter INTEGER NOT NULL DEFAULT 0;")
                database
                    .execSQL("ALTER TABLE notifications ADD COLUMN notNowCounter INTEGER NOT NULL DEFAULT 0;")
            }
        }

        /**
         * Adds openByUser, set to 0 in every existing row.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database
                    .execSQL("ALTER TABLE notifications ADD COLUMN openByUser INTEGER NOT NULL DEFAULT 0;")
            }
        }

        /**
         * The first call builds the database; every later call returns that cached instance,
         * whatever context it passes.
         */
        @Synchronized
        fun getInstance(appContext: Context): NotificationsDatabase {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    appContext,
                    NotificationsDatabase::class.java,
                    "notifications"
                )
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build()
            }
            return instance!!
        }
    }
}

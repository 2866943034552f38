/*
 * Room database stored in the file "container" that exposes four DAO accessors and is opened once
 * by a synchronized lazy singleton. The builder registers the migrations from version 1 to 2 and
 * from 2 to 3, so older files are upgraded step by step. getDatabase and create both return that
 * one cached instance.
 */
package com.cysavio.secureapp.data.source.local.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.ItemDao
import unnamed.ItemDao2
import unnamed.KeyValueStore
import unnamed.TasksDao
import unnamed.migration1To2
import unnamed.migration2To3

abstract class ContainerDatabase : RoomDatabase() {

    abstract fun getFirstDao(): KeyValueStore

    abstract fun getSecondDao(): ItemDao2

    abstract fun getThirdDao(): ItemDao

    abstract fun getFourthDao(): TasksDao

    companion object ContainerDatabaseFactory {
        private var instance: ContainerDatabase? = null

        /**
         * Java-visible static alias for create, so it returns the same instance.
         */
        @JvmStatic
        fun getDatabase(context: Context) = create(context)

        /**
         * Synchronized keeps the null check and the assignment together, so two first callers
         * cannot build two databases; later contexts are ignored.
         */
        @Synchronized
        fun create(appContext: Context): ContainerDatabase {
            if (ContainerDatabaseFactory.instance == null) {
                ContainerDatabaseFactory.instance = Room
                    .databaseBuilder(
                        appContext,
                        ContainerDatabase::class.java,
                        "container"
                    )
                    .addMigrations(
                        migration1To2,
                        migration2To3
                    )
                    .build()
            }
            return instance!!
        }
    }
}

/*
 * Room schema migrations. Version 1 to 2 adds a weight column to items and fills it from each
 * row's creation time. Version 2 to 3 creates the files and file_tasks tables and a unique index
 * on the file_tasks id.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val migration1To2: Migration = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The column has to exist, defaulting to 0, before the per-row updates below can set it.
        database.execSQL("ALTER TABLE items ADD COLUMN weight INTEGER NOT NULL DEFAULT 0;")

        val cursor = database.query("SELECT id, creation_time FROM items")

        try {
            // moveToFirst is false on an empty table, so nothing is updated and every weight stays
            // 0.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val itemId = cursor.getString(cursor.getColumnIndex("id"))
                    val creationTimeString = cursor.getString(cursor.getColumnIndex("creation_time"))

                    // The !! throws if parsing with the storage pattern yields null, which aborts
                    // the whole migration.
                    val creationTime = DateTimeFormatting.parse(creationTimeString, DateTimeFormatting.STORAGE_PATTERN)!!

                    // Weight is the creation time in epoch milliseconds read as UTC; for example,
                    // one second after the epoch gives 1000.
                    val weight =
                        creationTime.toInstant(TimeConstants.UTC).toEpochMilli()

                    // quotes are doubled so the id stays inside the SQL string literal
                    val escapedId = itemId?.replace("'", "''")

                    database.execSQL("UPDATE items SET weight = $weight WHERE id = '$escapedId';")

                    cursor.moveToNext()
                }
            }
        } finally {
            // Closing in finally releases the cursor even when a parse failure throws mid-loop.
            cursor.close()
        }
    }
}

val migration2To3: Migration = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS files (" +
                    "`id` TEXT NOT NULL, " +
                    "`parent_id` TEXT, `type` " +
                    "TEXT NOT NULL, " +
                    "`creation_time` TEXT NOT NULL, " +
                    "`update_time` TEXT, " +
                    "`weight` INTEGER NOT NULL, " +
                    "`key` TEXT NOT NULL, " +
                    "`data` TEXT NOT NULL, " +
                    "`signature` TEXT NOT NULL, " +
                    "`isFavorite` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS file_tasks (" +
                    "`id` TEXT NOT NULL, " +
                    "`taskType` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )

        database.execSQL("CREATE UNIQUE INDEX `index_file_tasks_id` ON file_tasks (`id`)")

    }
}

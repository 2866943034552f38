/*
 * Builds the Room database named security_database with the builder's default settings.
 */
package unnamed

import android.content.Context
import androidx.room.Room
import com.cysavio.secureapp.data.source.local.db.security.SecurityDatabase

fun buildSecurityDatabase(appContext: Context): SecurityDatabase {
    return Room.databaseBuilder(
        appContext,
        SecurityDatabase::class.java,
        "security_database"
    ).build()
}

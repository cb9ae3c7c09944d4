/*
 * Defines the Room database that holds the single cartTable entity and hands out one shared
 * instance. The instance is built lazily on the first getInstance call, with DataConverter turning
 * list columns into text.
 */
package com.mivivik.roomdatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [CartTable::class], version = 6, exportSchema = false)
@TypeConverters(value = [DataConverter::class])
abstract class EgreensDatabase : RoomDatabase() {

    abstract fun cartDao(): CartDao

    companion object {
        private var egreensDatabaseInstance: EgreensDatabase? = null

        fun getInstance(context: Context): EgreensDatabase? {
            if (egreensDatabaseInstance == null) {
                synchronized(EgreensDatabase::class) {
                    // On a version change with no migration, Room drops and recreates the tables,
                    // so cart rows are lost. Passing the application context keeps the database
                    // from holding an Activity.
                    egreensDatabaseInstance = Room.databaseBuilder(
                        context.applicationContext,
                        EgreensDatabase::class.java,
                        "egreens.db"
                    ).fallbackToDestructiveMigration().build()
                }
            }
            return egreensDatabaseInstance
        }

    }

}

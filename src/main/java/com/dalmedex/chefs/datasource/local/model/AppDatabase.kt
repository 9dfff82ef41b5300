/*
 * Room database that holds the UserRecipes entity at schema version 1, with DateFormatter
 * converting dates, reached through one process-wide instance.
 */
package com.dalmedex.chefs.datasource.local.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.dao.RecipeDao
import app.model.DateFormatter
import app.model.UserRecipeEntity

/** The own recipe book; Room.databaseBuilder loads AppDatabase_Impl. */
@Database(entities = [UserRecipeEntity::class], version = 1, exportSchema = false)
@TypeConverters(DateFormatter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun recipeDao(): RecipeDao

    companion object {
        private var instance: AppDatabase? = null

        /**
         * The first call builds the database in recipes.db with the application context and stores
         * it; later calls return the stored instance and ignore their context.
         */
        fun getInstance(context: Context): AppDatabase = instance
            ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "recipes.db")
                .build().also { instance = it }
    }
}

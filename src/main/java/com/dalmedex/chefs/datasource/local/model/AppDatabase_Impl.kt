/*
 * Concrete AppDatabase that hands out one lazily built UserRecipeDaoImpl and tells Room, through
 * its open delegate, how to create, drop and open the single UserRecipes table at version 1. The
 * invalidation tracker and clearAllTables name the same table, so all three places must change
 * together if it is renamed.
 */
package com.dalmedex.chefs.datasource.local.model

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.dao.RecipeDao
import app.dao.UserRecipeDaoImpl

/**
 * What Room's annotation processor would generate for AppDatabase: the UserRecipes table with the
 * columns UserRecipeDaoImpl reads and binds.
 */
@Suppress("ClassName")
class AppDatabase_Impl : AppDatabase() {
    /**
     * Built on the first recipeDao call and reused after it, so every caller shares one DAO bound
     * to this database.
     */
    private val dao by lazy { UserRecipeDaoImpl(this) }

    override fun recipeDao(): RecipeDao = dao

    /**
     * The same hash is passed as both the identity hash and the legacy identity hash for version
     * 1.
     */
    override fun createOpenDelegate() = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
        // Only is_uploaded, time, portions, is_favourite and is_private are NOT NULL; every other
        // column accepts NULL, and SQLite assigns id when a row is inserted without one.
        override fun createAllTables(connection: SQLiteConnection) = connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `UserRecipes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`remote_id` TEXT, `created_at` TEXT, `is_uploaded` INTEGER NOT NULL, `name` TEXT, " +
                "`description` TEXT, `author_id` TEXT, `author_username` TEXT, `language` TEXT, " +
                "`source` TEXT, `time` INTEGER NOT NULL, `portions` INTEGER NOT NULL, " +
                "`is_favourite` INTEGER NOT NULL, `is_private` INTEGER NOT NULL, `ingredients` TEXT, " +
                "`instructions` TEXT, `tags` TEXT, `images_ids` TEXT)"
        )

        override fun dropAllTables(connection: SQLiteConnection) =
            connection.execSQL("DROP TABLE IF EXISTS `UserRecipes`")

        override fun onCreate(connection: SQLiteConnection) {}
        // Starts table change tracking on each open, which the tracker built below needs before it
        // can report writes to UserRecipes.
        override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
        override fun onPreMigrate(connection: SQLiteConnection) {}
        override fun onPostMigrate(connection: SQLiteConnection) {}
        // Reports the schema as valid without checking any columns, so a table that differs from
        // the statement above is not caught here.
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, "UserRecipes")

    /**
     * false: the table has no foreign keys to switch off while it is emptied.
     */
    override fun clearAllTables() = performClear(false, "UserRecipes")

    private companion object {
        const val IDENTITY_HASH = "0b6f2f5d8c1e4a7b9d3c6e1f2a4b8c7d"
    }
}

/*
 * Declares the Room access object for the UserRecipes table, whose methods delete, insert or
 * replace recipes and read them as paging sources. Reads are sorted by name, ignoring case.
 * filterRecipes sends a RecipeFilter to RecipeQueryBuilder. The builder either falls back to
 * getAllRecipes or puts together a SQL string and its bound arguments for rawQuery.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import app.query.RecipeFilter
import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.model.UserRecipeEntity

@Dao
interface RecipeDao {

    /**
     * Listing UserRecipeEntity as an observed entity lets Room invalidate the returned
     * PagingSource when that table changes, even though the SQL is only known at run time.
     */
    @RawQuery(observedEntities = [UserRecipeEntity::class])
    fun rawQuery(query: SupportSQLiteQuery): PagingSource<Int, UserRecipeEntity>

    @Query("DELETE FROM UserRecipes")
    fun clearRecipes()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecipes(recipes: List<UserRecipeEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecipe(recipe: UserRecipeEntity)

    @Delete
    fun deleteRecipe(recipe: UserRecipeEntity)

    @Query("SELECT * FROM UserRecipes ORDER BY name COLLATE NOCASE ASC")
    fun getAllRecipes(): PagingSource<Int, UserRecipeEntity>

    fun filterRecipes(filters: RecipeFilter): PagingSource<Int, UserRecipeEntity> =
        RecipeQueryBuilder.build(this, filters)

    object RecipeQueryBuilder {
        fun build(dao: RecipeDao,
            filters: RecipeFilter
        ): PagingSource<Int, UserRecipeEntity> {

            // Each entry pairs a WHERE fragment with the value bound to its placeholder, or with
            // null when the fragment has no placeholder.
            val conditions = mutableListOf<Pair<String, Any?>>()

            filters.name?.let {
                conditions.add("name LIKE '%' || ? || '%'" to it)
            }
            // The flag is written straight into the SQL as 1 or 0 and paired with null, so it
            // takes no slot in the argument array.
            filters.isFavourite?.let {
                conditions.add("is_favourite = ${BooleanConverter.toInt(it)}" to null)
            }
            filters.isPrivate?.let {
                conditions.add("is_private = ${BooleanConverter.toInt(it)}" to null)
            }
            filters.tags?.let {
                conditions.add("tags LIKE '%' || ? || '%'" to it)
            }

            // With no filter set, the fixed query is used, which has the same name ordering as the
            // built one.
            if (conditions.isEmpty()) return dao.getAllRecipes()

            val whereClause = conditions.joinToString(" AND ") { it.first }
            // Dropping the nulls leaves one argument for each placeholder, in the same order as
            // the placeholders in the clause. For example, name "pie" with isFavourite true gives
            // "name LIKE '%' || ? || '%' AND is_favourite = 1" with args ["pie"].
            val args = conditions.mapNotNull { it.second }
            val sql = "SELECT * FROM UserRecipes WHERE $whereClause ORDER BY name COLLATE NOCASE ASC"

            return dao.rawQuery(SimpleSQLiteQuery(sql, args.toTypedArray()))
        }
    }
}

/*
 * Stores and reads recipe rows in one SQLite table through Room. The constructor builds four
 * reusable statements (insert-or-replace, delete by id, update by id, and a whole-table delete),
 * and each public write method runs one of them inside a transaction on the shared RoomDatabase.
 * Reads return paging sources that run the query one LIMIT/OFFSET page at a time and turn each
 * page's cursor into entities. getAllRecipes maps rows with strict column lookup, while rawQuery
 * hands each row to cursorToUserRecipe, which tolerates absent columns. Dates, ingredient and
 * instruction lists, and string lists are kept as text, converted both ways by DateFormatter's
 * methods.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.model.DateFormatter;
import app.model.IngredientEntity;
import app.model.InstructionEntity;
import app.model.UserRecipeEntity;
import app.query.RecipeFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import androidx.paging.PagingSource;

import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room-style DAO over the UserRecipes table. Every write binds the same 18 columns in one fixed
 * order, so the SQL strings, the bind indices and the UserRecipeEntity constructor order must all change
 * together.
 */
public final class UserRecipeDaoImpl implements RecipeDao {
  /**
   * Shared by every adapter, the clear statement and both paging sources, so all reads and writes
   * go through the same connection pool and invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means a row whose id already exists is replaced rather than causing a
   * constraint failure.
   */
  private final EntityInsertionAdapter<UserRecipeEntity> __insertionAdapterOfRecipe;

  /**
   * Binds only the id, so the other 17 fields of the passed entity have no effect on which row is
   * deleted.
   */
  private final EntityDeletionOrUpdateAdapter<UserRecipeEntity> __deletionAdapterOfRecipe;

  /**
   * Binds 19 parameters: the 18 columns for SET, then the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<UserRecipeEntity> __updateAdapterOfRecipe;

  /**
   * Acquired and released around each clearRecipes call so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Only builds the adapters; no SQL runs until one of the DAO methods below uses them.
   */
  public UserRecipeDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecipe = new EntityInsertionAdapter<UserRecipeEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final UserRecipeEntity value) {
        // A null id is bound as SQL NULL instead of calling bindLong, which takes a primitive and
        // would fail on unboxing.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getRemoteId());
        }
        // created_at is stored as the text DateFormatter produces; a null result leaves the column
        // NULL, and reading it back goes through DateFormatter.stringToDate.
        final String _tmp = DateFormatter.INSTANCE.dateToString(value.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        // Booleans are stored as 1 or 0; the readers treat any non-zero value as true.
        final int _tmp_1 = value.isUploaded() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (value.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getName());
        }
        if (value.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDescription());
        }
        if (value.getAuthorId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAuthorId());
        }
        if (value.getAuthorUsername() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getAuthorUsername());
        }
        if (value.getLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getLanguage());
        }
        if (value.getSource() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getSource());
        }
        // time and portions are bound directly with no null branch, so these two values can never
        // be written as NULL.
        statement.bindLong(11, value.getTime());
        statement.bindLong(12, value.getPortions());
        final int _tmp_2 = value.isFavourite() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final int _tmp_3 = value.isPrivate() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        // Each list is flattened into one text column; the matching stringToIngredients and
        // stringToInstructions calls in the readers must undo exactly this encoding.
        final String _tmp_4 = DateFormatter.ingredientsToString(value.getIngredients());
        if (_tmp_4 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_4);
        }
        final String _tmp_5 = DateFormatter.instructionsToString(value.getInstructions());
        if (_tmp_5 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_5);
        }
        // Tags and image ids share one list-to-text converter and are read back with
        // stringToStringList.
        final String _tmp_6 = DateFormatter.stringListToString(value.getTags());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        final String _tmp_7 = DateFormatter.stringListToString(value.getImagesIds());
        if (_tmp_7 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_7);
        }
      }

      @Override
      protected String createQuery() {
        // The 18 placeholders are filled by bind indices 1 to 18 above, in this column order.
        return "INSERT OR REPLACE INTO `UserRecipes` (`id`,`remote_id`,`created_at`,`is_uploaded`,`name`,`description`,`author_id`,`author_username`,`language`,`source`,`time`,`portions`,`is_favourite`,`is_private`,`ingredients`,`instructions`,`tags`,`images_ids`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // With a null id the bound NULL makes `id = NULL`, which is never true in SQL, so no row is
    // deleted.
    this.__deletionAdapterOfRecipe = new EntityDeletionOrUpdateAdapter<UserRecipeEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final UserRecipeEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `UserRecipes` WHERE `id` = ?";
      }
    };
    // Apart from index 19, this binding repeats the insertion adapter's; changing one without the
    // other makes inserts and updates store a field differently.
    this.__updateAdapterOfRecipe = new EntityDeletionOrUpdateAdapter<UserRecipeEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final UserRecipeEntity value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getRemoteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getRemoteId());
        }
        final String _tmp = DateFormatter.INSTANCE.dateToString(value.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final int _tmp_1 = value.isUploaded() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        if (value.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getName());
        }
        if (value.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getDescription());
        }
        if (value.getAuthorId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getAuthorId());
        }
        if (value.getAuthorUsername() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getAuthorUsername());
        }
        if (value.getLanguage() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getLanguage());
        }
        if (value.getSource() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getSource());
        }
        statement.bindLong(11, value.getTime());
        statement.bindLong(12, value.getPortions());
        final int _tmp_2 = value.isFavourite() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final int _tmp_3 = value.isPrivate() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        final String _tmp_4 = DateFormatter.ingredientsToString(value.getIngredients());
        if (_tmp_4 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_4);
        }
        final String _tmp_5 = DateFormatter.instructionsToString(value.getInstructions());
        if (_tmp_5 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_5);
        }
        final String _tmp_6 = DateFormatter.stringListToString(value.getTags());
        if (_tmp_6 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_6);
        }
        final String _tmp_7 = DateFormatter.stringListToString(value.getImagesIds());
        if (_tmp_7 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_7);
        }
        // The WHERE clause matches on the id again.
        if (value.getId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.getId());
        }
      }

      @Override
      protected String createQuery() {
        // OR ABORT stops this statement on a constraint violation, and the exception then escapes
        // update before setTransactionSuccessful, so nothing is committed.
        return "UPDATE OR ABORT `UserRecipes` SET `id` = ?,`remote_id` = ?,`created_at` = ?,`is_uploaded` = ?,`name` = ?,`description` = ?,`author_id` = ?,`author_username` = ?,`language` = ?,`source` = ?,`time` = ?,`portions` = ?,`is_favourite` = ?,`is_private` = ?,`ingredients` = ?,`instructions` = ?,`tags` = ?,`images_ids` = ? WHERE `id` = ?";
      }
    };
    // No WHERE clause, so every row of the table is removed.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        final String _query = "DELETE FROM UserRecipes";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insertRecipes(final List<UserRecipeEntity> recipes) {
    // Each write first runs the database's access check and then opens a transaction. The finally
    // block always ends the transaction, so a throw before setTransactionSuccessful() leaves nothing committed.
    this.__db.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so a failure part way through rolls back the recipes
    // already inserted.
    this.__db.beginTransaction();
    try {
      // The returned ids follow the order of the input list; an empty input list yields an empty
      // result.
      final List<Long> _result = __insertionAdapterOfRecipe.insertAndReturnIdsList(recipes);
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteRecipe(final UserRecipeEntity recipe) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The number of rows deleted is not returned, so callers cannot tell whether the id matched.
      __deletionAdapterOfRecipe.handle(recipe);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insertRecipe(final UserRecipeEntity recipe) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The new row id is discarded here; use insertRecipes with a one-element list when the id is
      // needed.
      __insertionAdapterOfRecipe.insert(recipe);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  public void update(final UserRecipeEntity recipe) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A recipe whose id matches no row changes nothing and reports nothing, since this method
      // returns void.
      __updateAdapterOfRecipe.handle(recipe);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clearRecipes() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, inside
    // finally, so it returns to the adapter even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, UserRecipeEntity> getAllRecipes() {
    // NOCASE folds only ASCII letters, so "apple" sorts before "Banana"; in ascending order SQLite
    // places NULL names first.
    final String _sql = "SELECT * FROM UserRecipes ORDER BY name COLLATE NOCASE ASC";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing the table name lets the source be invalidated when UserRecipes changes, so the pager
    // reloads after any write above.
    return new LimitOffsetPagingSource<UserRecipeEntity>(_statement, __db, "UserRecipes") {
      @Override
      protected List<UserRecipeEntity> convertRows(final Cursor cursor) {
        // Unlike cursorToUserRecipe, a missing column throws here instead of falling back to a
        // default.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(cursor, "remote_id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
        final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(cursor, "is_uploaded");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
        final int _cursorIndexOfAuthorId = CursorUtil.getColumnIndexOrThrow(cursor, "author_id");
        final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(cursor, "author_username");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(cursor, "language");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
        final int _cursorIndexOfPortions = CursorUtil.getColumnIndexOrThrow(cursor, "portions");
        final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(cursor, "is_favourite");
        final int _cursorIndexOfIsPrivate = CursorUtil.getColumnIndexOrThrow(cursor, "is_private");
        final int _cursorIndexOfIngredients = CursorUtil.getColumnIndexOrThrow(cursor, "ingredients");
        final int _cursorIndexOfInstructions = CursorUtil.getColumnIndexOrThrow(cursor, "instructions");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        final int _cursorIndexOfImagesIds = CursorUtil.getColumnIndexOrThrow(cursor, "images_ids");
        // Sized to the page's row count, which LIMIT keeps small.
        final List<UserRecipeEntity> _result = new ArrayList<UserRecipeEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final UserRecipeEntity _item;
          final Long _tmpId;
          // isNull is checked first because reading a NULL with getLong would give a number
          // instead of null.
          if (cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = cursor.getLong(_cursorIndexOfId);
          }
          final String _tmpRemoteId;
          if (cursor.isNull(_cursorIndexOfRemoteId)) {
            _tmpRemoteId = null;
          } else {
            _tmpRemoteId = cursor.getString(_cursorIndexOfRemoteId);
          }
          final Date _tmpCreatedAt;
          final String _tmp;
          if (cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmp = null;
          } else {
            _tmp = cursor.getString(_cursorIndexOfCreatedAt);
          }
          // stringToDate receives null when created_at is NULL.
          _tmpCreatedAt = DateFormatter.stringToDate(_tmp);
          final boolean _tmpIsUploaded;
          final int _tmp_1;
          // No null check on the flag columns; the write side always binds 1 or 0 here.
          _tmp_1 = cursor.getInt(_cursorIndexOfIsUploaded);
          _tmpIsUploaded = _tmp_1 != 0;
          final String _tmpName;
          if (cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          final String _tmpDescription;
          if (cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpAuthorId;
          if (cursor.isNull(_cursorIndexOfAuthorId)) {
            _tmpAuthorId = null;
          } else {
            _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
          }
          final String _tmpAuthorUsername;
          if (cursor.isNull(_cursorIndexOfAuthorUsername)) {
            _tmpAuthorUsername = null;
          } else {
            _tmpAuthorUsername = cursor.getString(_cursorIndexOfAuthorUsername);
          }
          final String _tmpLanguage;
          if (cursor.isNull(_cursorIndexOfLanguage)) {
            _tmpLanguage = null;
          } else {
            _tmpLanguage = cursor.getString(_cursorIndexOfLanguage);
          }
          final String _tmpSource;
          if (cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = cursor.getString(_cursorIndexOfSource);
          }
          // time and portions are read with getInt even though they were bound with bindLong.
          final int _tmpTime;
          _tmpTime = cursor.getInt(_cursorIndexOfTime);
          final int _tmpPortions;
          _tmpPortions = cursor.getInt(_cursorIndexOfPortions);
          final boolean _tmpIsFavourite;
          final int _tmp_2;
          _tmp_2 = cursor.getInt(_cursorIndexOfIsFavourite);
          _tmpIsFavourite = _tmp_2 != 0;
          final boolean _tmpIsPrivate;
          final int _tmp_3;
          _tmp_3 = cursor.getInt(_cursorIndexOfIsPrivate);
          _tmpIsPrivate = _tmp_3 != 0;
          final List<IngredientEntity> _tmpIngredients;
          final String _tmp_4;
          if (cursor.isNull(_cursorIndexOfIngredients)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = cursor.getString(_cursorIndexOfIngredients);
          }
          _tmpIngredients = DateFormatter.stringToIngredients(_tmp_4);
          final List<InstructionEntity> _tmpInstructions;
          final String _tmp_5;
          if (cursor.isNull(_cursorIndexOfInstructions)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = cursor.getString(_cursorIndexOfInstructions);
          }
          _tmpInstructions = DateFormatter.stringToInstructions(_tmp_5);
          final List<String> _tmpTags;
          final String _tmp_6;
          if (cursor.isNull(_cursorIndexOfTags)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = cursor.getString(_cursorIndexOfTags);
          }
          _tmpTags = DateFormatter.stringToStringList(_tmp_6);
          final List<String> _tmpImagesIds;
          final String _tmp_7;
          if (cursor.isNull(_cursorIndexOfImagesIds)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = cursor.getString(_cursorIndexOfImagesIds);
          }
          _tmpImagesIds = DateFormatter.stringToStringList(_tmp_7);
          // Argument order must match UserRecipeEntity's constructor exactly; a swap between the
          // adjacent String parameters would still compile.
          _item = new UserRecipeEntity(_tmpId,_tmpRemoteId,_tmpCreatedAt,_tmpIsUploaded,_tmpName,_tmpDescription,_tmpAuthorId,_tmpAuthorUsername,_tmpLanguage,_tmpSource,_tmpTime,_tmpPortions,_tmpIsFavourite,_tmpIsPrivate,_tmpIngredients,_tmpInstructions,_tmpTags,_tmpImagesIds);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Room is told of no converter classes, because this DAO calls DateFormatter directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public PagingSource<Integer, UserRecipeEntity> filterRecipes(RecipeFilter filter) {
    // Runs RecipeDao's own default implementation; nothing in this class overrides its behaviour.
    return RecipeDao.super.filterRecipes(filter);
  }

  @Override
  public PagingSource<Integer, UserRecipeEntity> rawQuery(SupportSQLiteQuery query) {
    // Only UserRecipes is registered for invalidation, so a query that also reads other tables
    // will not reload when only those tables change.
    return new LimitOffsetPagingSource<UserRecipeEntity>(query, __db, "UserRecipes") {
      @Override
      protected List<UserRecipeEntity> convertRows(final Cursor cursor) {
        final List<UserRecipeEntity> _result = new ArrayList<UserRecipeEntity>(cursor.getCount());
        while (cursor.moveToNext()) {
          final UserRecipeEntity _item;
          // Each row is mapped with cursorToUserRecipe, because a caller-built query may select
          // only some columns.
          _item = UserRecipeDaoImpl.this.cursorToUserRecipe(cursor);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Columns missing from the result set fall back to null, false or 0.
  private UserRecipeEntity cursorToUserRecipe(final Cursor cursor) {
    // getColumnIndex returns -1 for a column absent from the result set, and each field below
    // checks for that before reading.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfRemoteId = cursor.getColumnIndex("remote_id");
    final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("created_at");
    final int _cursorIndexOfIsUploaded = cursor.getColumnIndex("is_uploaded");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfDescription = cursor.getColumnIndex("description");
    final int _cursorIndexOfAuthorId = cursor.getColumnIndex("author_id");
    final int _cursorIndexOfAuthorUsername = cursor.getColumnIndex("author_username");
    final int _cursorIndexOfLanguage = cursor.getColumnIndex("language");
    final int _cursorIndexOfSource = cursor.getColumnIndex("source");
    final int _cursorIndexOfTime = cursor.getColumnIndex("time");
    final int _cursorIndexOfPortions = cursor.getColumnIndex("portions");
    final int _cursorIndexOfIsFavourite = cursor.getColumnIndex("is_favourite");
    final int _cursorIndexOfIsPrivate = cursor.getColumnIndex("is_private");
    final int _cursorIndexOfIngredients = cursor.getColumnIndex("ingredients");
    final int _cursorIndexOfInstructions = cursor.getColumnIndex("instructions");
    final int _cursorIndexOfTags = cursor.getColumnIndex("tags");
    final int _cursorIndexOfImagesIds = cursor.getColumnIndex("images_ids");
    final Long _tmpId;
    // Both an absent column and a NULL value give a null id.
    if (_cursorIndexOfId == -1 || cursor.isNull(_cursorIndexOfId)) {
      _tmpId = null;
    } else {
      _tmpId = cursor.getLong(_cursorIndexOfId);
    }
    final String _tmpRemoteId;
    if (_cursorIndexOfRemoteId == -1 || cursor.isNull(_cursorIndexOfRemoteId)) {
      _tmpRemoteId = null;
    } else {
      _tmpRemoteId = cursor.getString(_cursorIndexOfRemoteId);
    }
    final Date _tmpCreatedAt;
    // An absent column skips the converter entirely, while a present NULL value still passes null
    // to stringToDate.
    if (_cursorIndexOfCreatedAt == -1) {
      _tmpCreatedAt = null;
    } else {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfCreatedAt)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfCreatedAt);
      }
      _tmpCreatedAt = DateFormatter.stringToDate(_tmp);
    }
    final boolean _tmpIsUploaded;
    // Absent flag columns read as false, the same as a stored 0.
    if (_cursorIndexOfIsUploaded == -1) {
      _tmpIsUploaded = false;
    } else {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfIsUploaded);
      _tmpIsUploaded = _tmp_1 != 0;
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1 || cursor.isNull(_cursorIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpDescription;
    if (_cursorIndexOfDescription == -1 || cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = cursor.getString(_cursorIndexOfDescription);
    }
    final String _tmpAuthorId;
    if (_cursorIndexOfAuthorId == -1 || cursor.isNull(_cursorIndexOfAuthorId)) {
      _tmpAuthorId = null;
    } else {
      _tmpAuthorId = cursor.getString(_cursorIndexOfAuthorId);
    }
    final String _tmpAuthorUsername;
    if (_cursorIndexOfAuthorUsername == -1 || cursor.isNull(_cursorIndexOfAuthorUsername)) {
      _tmpAuthorUsername = null;
    } else {
      _tmpAuthorUsername = cursor.getString(_cursorIndexOfAuthorUsername);
    }
    final String _tmpLanguage;
    if (_cursorIndexOfLanguage == -1 || cursor.isNull(_cursorIndexOfLanguage)) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = cursor.getString(_cursorIndexOfLanguage);
    }
    final String _tmpSource;
    if (_cursorIndexOfSource == -1 || cursor.isNull(_cursorIndexOfSource)) {
      _tmpSource = null;
    } else {
      _tmpSource = cursor.getString(_cursorIndexOfSource);
    }
    final int _tmpTime;
    // Absent time or portions columns read as 0, indistinguishable from a stored 0.
    if (_cursorIndexOfTime == -1) {
      _tmpTime = 0;
    } else {
      _tmpTime = cursor.getInt(_cursorIndexOfTime);
    }
    final int _tmpPortions;
    if (_cursorIndexOfPortions == -1) {
      _tmpPortions = 0;
    } else {
      _tmpPortions = cursor.getInt(_cursorIndexOfPortions);
    }
    final boolean _tmpIsFavourite;
    if (_cursorIndexOfIsFavourite == -1) {
      _tmpIsFavourite = false;
    } else {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfIsFavourite);
      _tmpIsFavourite = _tmp_2 != 0;
    }
    final boolean _tmpIsPrivate;
    if (_cursorIndexOfIsPrivate == -1) {
      _tmpIsPrivate = false;
    } else {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfIsPrivate);
      _tmpIsPrivate = _tmp_3 != 0;
    }
    final List<IngredientEntity> _tmpIngredients;
    // An absent list column gives null; a present NULL passes null to the converter, which decides
    // the result.
    if (_cursorIndexOfIngredients == -1) {
      _tmpIngredients = null;
    } else {
      final String _tmp_4;
      if (cursor.isNull(_cursorIndexOfIngredients)) {
        _tmp_4 = null;
      } else {
        _tmp_4 = cursor.getString(_cursorIndexOfIngredients);
      }
      _tmpIngredients = DateFormatter.stringToIngredients(_tmp_4);
    }
    final List<InstructionEntity> _tmpInstructions;
    if (_cursorIndexOfInstructions == -1) {
      _tmpInstructions = null;
    } else {
      final String _tmp_5;
      if (cursor.isNull(_cursorIndexOfInstructions)) {
        _tmp_5 = null;
      } else {
        _tmp_5 = cursor.getString(_cursorIndexOfInstructions);
      }
      _tmpInstructions = DateFormatter.stringToInstructions(_tmp_5);
    }
    final List<String> _tmpTags;
    if (_cursorIndexOfTags == -1) {
      _tmpTags = null;
    } else {
      final String _tmp_6;
      if (cursor.isNull(_cursorIndexOfTags)) {
        _tmp_6 = null;
      } else {
        _tmp_6 = cursor.getString(_cursorIndexOfTags);
      }
      _tmpTags = DateFormatter.stringToStringList(_tmp_6);
    }
    final List<String> _tmpImagesIds;
    if (_cursorIndexOfImagesIds == -1) {
      _tmpImagesIds = null;
    } else {
      final String _tmp_7;
      if (cursor.isNull(_cursorIndexOfImagesIds)) {
        _tmp_7 = null;
      } else {
        _tmp_7 = cursor.getString(_cursorIndexOfImagesIds);
      }
      _tmpImagesIds = DateFormatter.stringToStringList(_tmp_7);
    }
    // Same argument order as in getAllRecipes, so both read paths build identical entities from a
    // full row.
    return new UserRecipeEntity(_tmpId, _tmpRemoteId, _tmpCreatedAt, _tmpIsUploaded, _tmpName, _tmpDescription, _tmpAuthorId, _tmpAuthorUsername, _tmpLanguage, _tmpSource, _tmpTime, _tmpPortions, _tmpIsFavourite, _tmpIsPrivate, _tmpIngredients, _tmpInstructions, _tmpTags, _tmpImagesIds);
  }
}

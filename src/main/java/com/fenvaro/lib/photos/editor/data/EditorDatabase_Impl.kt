/*
 * Implements a Room database over two tables, BackgroundGroup and Background, and hands out one
 * BackgroundDao bound to it. Room calls createOpenHelper to build the SQLite helper through the
 * factory in the configuration, and createInvalidationTracker so that observers of either table
 * hear about writes. clearAllTables empties both tables in one transaction, then checkpoints the
 * write-ahead log and vacuums. The database declares no type converters, auto-migrations or
 * migration specs.
 */
package com.fenvaro.lib.photos.editor.data

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.BackgroundDao

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class EditorDatabase_Impl : EditorDatabase() {
  /**
   * Built on the first getBackgroundDao call and reused after that, so every caller shares one
   * DAO.
   */
  private val _backgroundDao: Lazy<BackgroundDao> = lazy {
    BackgroundDao(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper takes the configuration, a delegate and the two hash strings, which Room
    // compares with the stored schema when the file is opened.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config,
        androidx.work.impl.r_2(this), "2a0107ba2550d34813d807f03453c455", "ae3b3609f5c0792c156328f6576a678f")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The configuration must carry a helper factory; the non-null assertion throws if it does not.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "BackgroundGroup", "Background")
  }

  public override fun clearAllTables() {
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `BackgroundGroup`")
      _db.execSQL("DELETE FROM `Background`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(BackgroundDao::class.java, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> = ArrayList<Migration>()

  public override fun getBackgroundDao(): BackgroundDao = _backgroundDao.value
}

/*
 * Upgrades a Room-managed SQLite database by running one fixed block of SQL, chosen by the step
 * number given at construction rather than by the start and end versions. Room calls migrate with
 * the open database when it upgrades across the version pair passed to the superclass. Each block
 * adds columns to existing tables, creates tables, rebuilds one table, or drops tables. Later
 * blocks assume tables that earlier blocks create already exist, and any failing statement throws
 * out of migrate, leaving the rest of its block unrun.
 */
package app.database.migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;

/**
 * Keeps no state besides the step and the version pair it inherits, which Room reads to decide
 * when this migration applies.
 */
public final class DatabaseMigration extends Migration {
    /**
     * Selects the case in migrate. Values 0 through 20 each have their own block, and every other
     * value, including negatives, falls to default, which drops the sticker tables. Nothing checks
     * it against start or end, so new DatabaseMigration(5, 6, 3) would run the step 3 column
     * additions when Room upgrades from 5 to 6.
     */
    public final int step;

    /**
     * start and end go unchanged to Migration as the versions this instance covers; this
     * constructor adds no check linking them to step.
     */
    public DatabaseMigration(int start, int end, int step) {
        super(start, end);
        this.step = step;
    }

    /**
     * The method only issues execSQL calls on the handle Room passes in, so it returns nothing and
     * reports a failed statement only by the exception that call throws.
     */
    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        // Every case ends in break, so one call runs exactly one block; inside a block the
        // statements run top to bottom and stop at the first one that throws.
        switch (step) {
            case 0:
                // SQLite fills an added column in every existing row with its default, so older
                // ImageItem rows read NULL for these nullable TEXT columns.
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN address TEXT");
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN admin TEXT");
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN locality TEXT");
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT");

                db.execSQL("ALTER TABLE ImageItem ADD COLUMN countryName TEXT");
                // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given;
                // DEFAULT 0 satisfies that and sets clickTimes to 0 on every row already present.
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0");

                // The VideoItem block mirrors the ImageItem one column for column, so both base
                // tables end this step with the same location and click fields.
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN address TEXT");
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN admin TEXT");
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN locality TEXT");
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT");

                db.execSQL("ALTER TABLE VideoItem ADD COLUMN countryName TEXT");
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0");

                //创建FeaturedImageItem表
                String queryImage = "CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT," +
                        "'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL," +
                        "'_data' TEXT,'bucket_id' INTEGER NOT NULL," +
                        "'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL," +
                        "'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL," +
                        "'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT," +
                        "'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)";
                // The featured image table is created with the location and clickTimes columns
                // already in its list, so it needs no ALTER here. IF NOT EXISTS makes the
                // statement do nothing when the table is already there, leaving its existing
                // columns as they are.
                db.execSQL(queryImage);

                //创建FeaturedVideoItem表
                String queryVideo = "CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT," +
                        "'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL," +
                        "'_data' TEXT,'bucket_id' INTEGER NOT NULL," +
                        "'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL," +
                        "'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL," +
                        "'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT," +
                        "'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)";
                // Same column list as FeaturedImageItem except that orientation is replaced by
                // duration and resolution; both end in featuredYear, which the base item tables do
                // not receive in this step.
                db.execSQL(queryVideo);
                break;
            case 1:
                //各表加上label
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN label TEXT");
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN label TEXT");
                db.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT");
                db.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT");
                break;
            case 2:
                //新增CacheImageItem，CacheVideoItem表
                String cacheImage = "CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT," +
                        "'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL," +
                        "'_data' TEXT,'bucket_id' INTEGER NOT NULL," +
                        "'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL," +
                        "'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL," +
                        "'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT," +
                        "'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)";
                // The cache tables are created with label already in their column list, whereas
                // the featured tables get it through step 1, so step 1 never has to touch them.
                db.execSQL(cacheImage);

                String cacheVideo = "CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT," +
                        "'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL," +
                        "'_data' TEXT,'bucket_id' INTEGER NOT NULL," +
                        "'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL," +
                        "'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL," +
                        "'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT," +
                        "'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)";
                // Like CacheImageItem, with orientation replaced by duration and resolution;
                // neither cache table has featuredYear.
                db.execSQL(cacheVideo);

                break;
            case 3:
                //ImageItem
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaYear TEXT");
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaMonth TEXT");
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaDay TEXT");
                db.execSQL("ALTER TABLE ImageItem ADD COLUMN mediaTimelineMonth TEXT");

                //VideoItem
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaYear TEXT");
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaMonth TEXT");
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaDay TEXT");
                db.execSQL("ALTER TABLE VideoItem ADD COLUMN mediaTimelineMonth TEXT");

                // FeaturedImageItem
                db.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaYear TEXT");
                db.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaMonth TEXT");
                db.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaDay TEXT");
                db.execSQL("ALTER TABLE FeaturedImageItem ADD COLUMN mediaTimelineMonth TEXT");

                //FeaturedVideoItem
                db.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaYear TEXT");
                db.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaMonth TEXT");
                db.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaDay TEXT");
                db.execSQL("ALTER TABLE FeaturedVideoItem ADD COLUMN mediaTimelineMonth TEXT");

                //CacheImageItem
                db.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaYear TEXT");
                db.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaMonth TEXT");
                db.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaDay TEXT");
                db.execSQL("ALTER TABLE CacheImageItem ADD COLUMN mediaTimelineMonth TEXT");

                //CacheVideoItem
                db.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaYear TEXT");
                db.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaMonth TEXT");
                db.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaDay TEXT");
                db.execSQL("ALTER TABLE CacheVideoItem ADD COLUMN mediaTimelineMonth TEXT");
                break;
            case 4:
                // bucket_id is the primary key without AUTOINCREMENT, so TopAlbum holds at most
                // one row per bucket_id and inserting a second row with the same bucket_id
                // conflicts.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'TopAlbum' " +
                        "('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0,'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)");
                break;
            case 5:
                //创建JsonStringEntity表，并重建stickerBean表
                db.execSQL("CREATE TABLE IF NOT EXISTS `JsonStringEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " `character_uuid` TEXT NOT NULL, `zh_CN` TEXT NOT NULL, `zh_TW` TEXT NOT NULL, `zh_HK` TEXT NOT NULL, `ar` TEXT NOT NULL, " +
                        "`bn` TEXT NOT NULL, `de` TEXT NOT NULL, `es` TEXT NOT NULL, `fr` TEXT NOT NULL, `hi` TEXT NOT NULL, `_in` TEXT NOT NULL, " +
                        "`it` TEXT NOT NULL, `ja` TEXT NOT NULL, `ko` TEXT NOT NULL, `ms` TEXT NOT NULL, `pt` TEXT NOT NULL, `ru` TEXT NOT NULL, " +
                        "`th` TEXT NOT NULL, `tr` TEXT NOT NULL, `en` TEXT NOT NULL, `fil` TEXT NOT NULL, `ur` TEXT NOT NULL, `vi` TEXT NOT NULL)");

                // SQLite's ALTER TABLE cannot change an existing table's keys or column defaults,
                // so stickerBean is rebuilt in four steps: create the new layout under a temporary
                // name, copy the rows, drop the old table, rename. The rebuilt table makes
                // sticker_id the primary key and gives is_new_or_update DEFAULT 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS `_new_stickerBean` (`sticker_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL, " +
                        "`bundle_type` TEXT NOT NULL, `bundle_name` TEXT NOT NULL, `icon_path` TEXT NOT NULL, `is_pro` INTEGER NOT NULL, " +
                        "`inner_order` INTEGER NOT NULL, `user_count` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, " +
                        "`is_new_or_update` INTEGER NOT NULL DEFAULT 0, `description` TEXT, PRIMARY KEY(`sticker_id`))");
                // The copy runs before the drop so no row is lost. It names all eleven columns on
                // both sides, so the old stickerBean must have each of them, and any other old
                // columns are discarded. Two old rows sharing a sticker_id, or a NULL in any NOT
                // NULL column, make the insert fail.
                db.execSQL("INSERT INTO `_new_stickerBean` (`sticker_id`,`category_name`,`bundle_type`,`bundle_name`,`icon_path`,`is_pro`," +
                        "`inner_order`,`user_count`,`download_status`,`is_new_or_update`,`description`) SELECT `sticker_id`,`category_name`," +
                        "`bundle_type`,`bundle_name`,`icon_path`,`is_pro`,`inner_order`,`user_count`,`download_status`,`is_new_or_update`,`description` FROM `stickerBean`");
                // Dropping the old table frees the name stickerBean for the rename on the next
                // line; the rename would fail while that name is still taken.
                db.execSQL("DROP TABLE `stickerBean`");
                db.execSQL("ALTER TABLE `_new_stickerBean` RENAME TO `stickerBean`");
                break;
            case 6:
                // MosaicGroup and Mosaic share the download bookkeeping columns from fileName
                // through versionCode. The group table adds storeImg, bgColor and enName. Mosaic
                // adds progress, downloadState, isHot, mosaicHeightThumb and mosaicId, and each of
                // its integer columns defaults to 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'MosaicGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'mosaicType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0,'bgColor' TEXT,  'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'Mosaic'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'mosaicType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0  ,'needPay' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0,'downloadState' INTEGER NOT NULL DEFAULT 0,  'isHot' INTEGER NOT NULL DEFAULT 0 , 'mosaicHeightThumb' TEXT,'mosaicId' INTEGER NOT NULL DEFAULT 0 ) ");
                break;
            case 7:
                // Both columns are NOT NULL, so SQLite requires the non-null DEFAULT 0, and
                // existing CutoutBackground rows start with width and height 0. The table must
                // already exist, because ADD COLUMN on a missing table throws.
                db.execSQL("ALTER TABLE CutoutBackground ADD COLUMN width INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE CutoutBackground ADD COLUMN height INTEGER NOT NULL DEFAULT 0");
                break;
            case 8:
                // FontGroup and Font follow the same group and item layout as the mosaic tables in
                // step 6, with fontType in place of mosaicType. Font also carries shopPosition and
                // fontName.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FontGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'fontType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0,'bgColor' TEXT,  'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'Font'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'fontType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0  ,'needPay' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0,'downloadState' INTEGER NOT NULL DEFAULT 0,  'isHot' INTEGER NOT NULL DEFAULT 0 ,'shopPosition' INTEGER NOT NULL DEFAULT 0 , 'fontName' TEXT) ");

                break;
            case 9:
                // stickerSize is NOT NULL with DEFAULT 0, so the ALTER is accepted and existing
                // groups read 0; displayImg and modelImg stay NULL until written.
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN displayImg TEXT");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN modelImg TEXT");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN stickerSize INTEGER NOT NULL DEFAULT 0");
                break;
            case 10:

                // ADD COLUMN throws when the column already exists, so this step succeeds only on
                // a StickerGroup that has neither bgColor nor enName yet.
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
                break;
            case 11:
                // Steps 11 through 14 reuse statements from their neighbours. The CREATE TABLE IF
                // NOT EXISTS lines do nothing when the table exists, but each ADD COLUMN line
                // needs its column to be absent. So each step needs a database where no other step
                // has already added the StickerGroup and Sticker columns it adds.
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
                // FreeGroup and FreeSticker repeat the group and item layout with freeType as the
                // type column. FreeSticker here has no isHot; steps 13 through 15 add that column
                // by ALTER.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ");
                //StickerGroup表添加下载时间
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
                //Sticker表添加点击次数
                db.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
                break;
            case 12:
                // Runs the statements of step 11 without the bgColor and enName additions, so it
                // leaves those two StickerGroup columns as they are.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ");
                //StickerGroup表添加下载时间
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
                //Sticker表添加点击次数
                db.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
                break;
            case 13:
                // PosterSticker is created with isHot in its column list, so, unlike FreeSticker,
                // it needs no later ALTER for that flag.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ");
                // These lines throw if StickerGroup already has bgColor or enName, which steps 10
                // and 11 add; a failure here leaves the rest of the block unrun.
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");

                db.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ");
                //StickerGroup表添加下载时间
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
                //Sticker表添加点击次数
                db.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
                // Follows the FreeSticker CREATE above, whose column list has no isHot. The ALTER
                // therefore succeeds on a freshly created table, but throws if FreeSticker already
                // existed with isHot.
                db.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
                break;
            case 14:
                // Step 14 runs the statements of step 13 without the StickerGroup bgColor and
                // enName additions. The poster and free tables are created only if missing.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ");


                // The free tables are created only when missing. A FreeSticker left by step 11 or
                // 12 keeps its rows and still lacks isHot until the ALTER below.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ");
                //FreeSticker表添加isHot
                db.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");

                //StickerGroup表添加下载时间
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
                //Sticker表添加点击次数
                db.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");

                break;
            case 15:
                // Only the poster tables are created here and FreeSticker is not. The isHot ALTER
                // below therefore needs FreeSticker to exist without isHot, as steps 11 and 12
                // leave it.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ");

                //freeSticker 添加 是否显示hot
                db.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");

                break;
            case 16:
                // SplicingSticker is created already holding isHot and isSvg. The existing Sticker
                // table gets isSvg by the ALTER below, so both sticker tables end with that flag
                // defaulting to 0.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'SplicingGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'SplicingSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0 ,'isSvg' INTEGER NOT NULL DEFAULT 0) ");

                db.execSQL("ALTER TABLE Sticker ADD COLUMN isSvg INTEGER NOT NULL DEFAULT 0");

                // shopPosition defaults to 0 for every existing group, the same column Font
                // received at creation in step 8.
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN shopPosition INTEGER NOT NULL DEFAULT 0");
                break;
            case 17:
                // Creates two group and item pairs, one for cutout backgrounds and one for cutout
                // stencils. Because of IF NOT EXISTS, a CutoutBackground table already altered by
                // step 7 keeps its width and height columns and is not replaced by this shorter
                // definition.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutBackgroundGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutBackground'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0 ,'cutoutGroupName' TEXT ,'isHot' INTEGER NOT NULL DEFAULT 0 ) ");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutStencilGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
                // CutoutStencil holds a whole cutout layout in one row, with text columns for the
                // cover, background and thumb files and integer columns for offsets, size, scale,
                // rotation, stroke and flags. Each integer defaults to 0 and each text column is
                // nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'CutoutStencil'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0 ,'cutoutGroupName' TEXT ,'cutoutThumbPath' TEXT,'cutoutThumbHigh' TEXT,'cutoutCoverPath' TEXT,'cutoutBackgroundPath' TEXT , 'cutoutX' INTEGER NOT NULL DEFAULT 0 ,'cutoutY' INTEGER NOT NULL DEFAULT 0,'isCutoutTransparent' INTEGER NOT NULL DEFAULT 0, 'isHot' INTEGER NOT NULL DEFAULT 0 ,'isBackgroundColor' INTEGER NOT NULL DEFAULT 0 , 'cutoutBackgroundColor' TEXT,'cutoutWidth' INTEGER NOT NULL DEFAULT 0,'cutoutHeight' INTEGER NOT NULL DEFAULT 0 ,'cutoutScale' INTEGER NOT NULL DEFAULT 0 ,'cutoutFilterName' TEXT ,'cutoutStrokePosition' INTEGER NOT NULL DEFAULT 0,'cutoutCoverLocalPath' TEXT, 'cutoutBackgroundLocalPath' TEXT , 'cutoutCoverName' TEXT , 'cutoutBackgroundName' TEXT ,'cutoutThumbName' TEXT , 'cutoutThumbLocalPath' TEXT,'isCutoutCenter' INTEGER NOT NULL DEFAULT 0,'cutoutStrokeColorPosition' INTEGER NOT NULL DEFAULT 0,'cutoutStrokeColor' TEXT,'cutoutRotate' INTEGER NOT NULL DEFAULT 0,'isCutoutShow' INTEGER NOT NULL DEFAULT 0) ");

                break;

            case 18:
                // A single nullable column, so existing CutoutBackground rows read NULL for
                // thumbHigh; the table must exist, as step 17 creates it.
                db.execSQL("ALTER TABLE CutoutBackground ADD COLUMN thumbHigh TEXT");
                break;

            case 19:
                //StickerGroup  网络表
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN netType INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN iconUrl TEXT");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN count INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadCount INTEGER NOT NULL DEFAULT 0");


                // downloaded defaults to 1, not 0, so every StickerGroup row already present, and
                // any later insert that omits it, gets 1. A group that existed before this step
                // reads downloaded=1, payment=0, paid=0 and versionCode NULL.
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN payment INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN paid INTEGER NOT NULL DEFAULT 0");
                // SQLite type names are case-insensitive, so "Text" gives versionCode the same
                // TEXT affinity as the other string columns.
                db.execSQL("ALTER TABLE StickerGroup ADD COLUMN versionCode Text");


                //Sticker 网络表
                db.execSQL("ALTER TABLE Sticker ADD COLUMN iconUrl TEXT");
                db.execSQL("ALTER TABLE Sticker ADD COLUMN highResUrl TEXT");
                db.execSQL("ALTER TABLE Sticker ADD COLUMN netType INTEGER NOT NULL DEFAULT 0");

                db.execSQL("ALTER TABLE Sticker ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1");
                db.execSQL("ALTER TABLE Sticker ADD COLUMN versionCode Text");


                // Background and BackgroundGroup use _id as an autoincrementing key and otherwise
                // only nullable text columns. Step 20 issues the same two CREATE statements, which
                // do nothing if this step already made the tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT)");


                break;
            case 20:
                // DROP TABLE without IF EXISTS throws when the table is missing, so this step
                // needs both Sticker and StickerGroup to exist. Their rows go with them, and
                // nothing in this block recreates them.
                db.execSQL("DROP TABLE Sticker");
                db.execSQL("DROP TABLE StickerGroup");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT)");
                break;
            default:
                // Any step outside 0 to 20 lands here and drops the same two tables as step 20
                // without creating the background tables; both tables must exist, as in step 20.
                db.execSQL("DROP TABLE Sticker");
                db.execSQL("DROP TABLE StickerGroup");
                break;
        }
    }
}

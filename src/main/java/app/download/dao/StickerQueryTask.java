/*
 * Turns the rows of a bound Room query into download model objects and hands them back through
 * Callable.call(). The owning DownloadDao supplies the database, and queryType picks which of
 * fifteen mappings call() runs, either inline or through one of the private load methods. Every
 * mapping opens a cursor, resolves its columns by name, copies each row into a new item and closes
 * the cursor in a finally block. List mappings return an ArrayList, which is empty when nothing
 * matches, and single-row mappings return one item or null. The statement is released only from
 * finalize(), so call() can run repeatedly until then.
 */
package app.download.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import model.DownloadItem;
import model.MosaicItem;
import model.DownloadGroupItem;
import model.SplicingItem;
import model.EditorItem;
import model.EditorGroupItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs one of the download DAO's Room queries; {@code queryType} selects how the rows are mapped.
 */
public final class StickerQueryTask implements Callable {
    /**
     * Selects the mapping in call() and has no other effect, because finalize() releases the
     * statement the same way for every value. 0 and 1 yield one EditorGroupItem or null, 2 an
     * EditorItem list, 3 and 4 EditorGroupItem lists, 5 a DownloadItem list, 6 and 8
     * DownloadGroupItem lists, 7 one DownloadGroupItem or null, 9 a SplicingItem list, 10 one
     * SplicingItem or null, 11 a CutoutBackground list, and 12 and 13 CutoutItem lists. Any other
     * value, negative ones included, yields a MosaicItem list.
     */
    public final int queryType;
    /**
     * Bound query run by every mapping. Nothing here changes it, so each call() re-executes the
     * same SQL with the same arguments. Its result must contain every column name the chosen
     * mapping looks up, or the lookup throws before any row is read.
     */
    public final RoomSQLiteQuery statement;
    /**
     * Only its database field is read here, as the target of every DBUtil.query call; the task
     * never writes to the DAO.
     */
    public final DownloadDao dao;

    /**
     * Stores the three values as given. A null dao or statement only shows up once call() or
     * finalize() dereferences it. The parameters come in the order dao, statement, queryType,
     * which is not the order of the field assignments below.
     */
    public StickerQueryTask(DownloadDao dao, RoomSQLiteQuery statement, int queryType) {
        this.queryType = queryType;
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Used for queryType 3: maps every row to an EditorGroupItem and returns the whole ArrayList,
     * which is empty rather than null when the query matches nothing. It reads the same twenty
     * columns with the same types as the single-row mapping in call() case 0, but it walks all
     * rows instead of stopping at the first.
     */
    private Object loadStoreList() {
        // Runs the statement against the DAO's database on the calling thread. The returned cursor
        // belongs to this method and must reach the close in the finally block on every path,
        // including a throw from a column lookup below.
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            // Column positions are resolved by name once, before the loop. The order of columns in
            // the SELECT therefore does not matter, and each row only does positional reads. If
            // any of these twenty names is missing from the result, getColumnIndexOrThrow throws
            // IllegalArgumentException before a row is read, so no partial list escapes.
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // getCount() presizes the list to the row count, so adding the rows never grows the
            // backing array. With three rows the list starts at capacity 3 and ends at size 3;
            // with zero rows it starts empty and stays empty.
            ArrayList<EditorGroupItem> list = new ArrayList<>(cursor.getCount());
            // A new cursor sits before the first row. moveToNext() therefore lands on row 0 first
            // and returns false after the last row, visiting each row exactly once without a
            // separate moveToFirst().
            while(cursor.moveToNext()) {
                // id is read with getLong and no null check. id, downloadType and fileName go to
                // the constructor in that order, which differs from the lookup order above, so
                // keep the argument order when editing. Text columns are checked with isNull first
                // so that SQL NULL becomes Java null.
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                EditorGroupItem item = new EditorGroupItem(id, downloadType, fileName);
                // The remaining fields are assigned after construction, one per column. Each text
                // column is guarded by isNull, and each numeric column is read directly.
                item.storeImg = cursor.isNull(storeImgIndex) ? null : cursor.getString(storeImgIndex);
                // SQLite has no boolean type, so the flag is stored as an integer and any nonzero
                // value counts as true: 1 gives true, 0 gives false and 2 also gives true. A NULL
                // here is not checked; on Android's SQLite cursors it reads as 0 and so gives
                // false.
                item.needPay = cursor.getInt(needPayIndex) != 0;
                item.type = cursor.getInt(typeIndex);
                // position is read as a long for EditorGroupItem. The poster, splicing, cutout,
                // download and mosaic mappings read their position with getInt.
                item.position = cursor.getLong(positionIndex);
                item.bgColor = cursor.isNull(bgColorIndex) ? null : cursor.getString(bgColorIndex);
                item.enName = cursor.isNull(enNameIndex) ? null : cursor.getString(enNameIndex);
                // downloadTime is read with getLong, so values beyond the int range, such as
                // 3000000000, come through intact.
                item.downloadTime = cursor.getLong(downloadTimeIndex);
                item.shopPosition = cursor.getInt(shopPositionIndex);
                item.displayImg = cursor.isNull(displayImgIndex) ? null : cursor.getString(displayImgIndex);
                item.modelImg = cursor.isNull(modelImgIndex) ? null : cursor.getString(modelImgIndex);
                item.stickerSize = cursor.getInt(stickerSizeIndex);
                item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                item.downloaded = cursor.getInt(downloadedIndex) != 0;
                item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                // versionCode is read as text, not as a number, and is null when the column holds
                // NULL. This holds in every mapping in the class.
                item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                // Rows are appended in cursor order, so the list keeps whatever ordering the
                // statement's SQL produces.
                list.add(item);
            }
            // Returning from inside try still runs the finally block, so the cursor is closed
            // before the caller receives the list.
            return list;
        }
        finally {
            // This close runs on success, on an early return and when a lookup or row read throws.
            // In the failure case the exception still propagates out of call().
            cursor.close();
        }
    }

    /**
     * Used for queryType 4. It reads the same twenty columns with the same types and builds
     * EditorGroupItem objects exactly as loadStoreList does, returning an
     * ArrayList<EditorGroupItem>. Only the statement supplied with each type decides which rows
     * appear. A change to the EditorGroupItem columns touches this method, loadStoreList and
     * call() cases 0 and 1 together.
     */
    private Object loadStoreListFallback() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Capacity follows the row count as in loadStoreList. Zero rows give an empty list,
            // never null.
            ArrayList<EditorGroupItem> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                // Built from the same three values as every mapping, in the order id,
                // downloadType, fileName.
                EditorGroupItem item = new EditorGroupItem(id, downloadType, fileName);
                item.storeImg = cursor.isNull(storeImgIndex) ? null : cursor.getString(storeImgIndex);
                item.needPay = cursor.getInt(needPayIndex) != 0;
                item.type = cursor.getInt(typeIndex);
                item.position = cursor.getLong(positionIndex);
                item.bgColor = cursor.isNull(bgColorIndex) ? null : cursor.getString(bgColorIndex);
                item.enName = cursor.isNull(enNameIndex) ? null : cursor.getString(enNameIndex);
                item.downloadTime = cursor.getLong(downloadTimeIndex);
                item.shopPosition = cursor.getInt(shopPositionIndex);
                item.displayImg = cursor.isNull(displayImgIndex) ? null : cursor.getString(displayImgIndex);
                item.modelImg = cursor.isNull(modelImgIndex) ? null : cursor.getString(modelImgIndex);
                item.stickerSize = cursor.getInt(stickerSizeIndex);
                item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                item.downloaded = cursor.getInt(downloadedIndex) != 0;
                item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                list.add(item);
            }
            return list;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Used for queryType 6: maps every row to a DownloadGroupItem and returns the ArrayList. It
     * needs fifteen columns: six specific to this item (posterType, position, needPay, progress,
     * downloadState, isHot) and the nine that every mapping in the class reads, from id through
     * versionCode.
     */
    private Object loadPosterList() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Presized from getCount(); an empty result yields an empty list that callers can
            // iterate without a null check.
            ArrayList<DownloadGroupItem> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                DownloadGroupItem item = new DownloadGroupItem(id, downloadType, fileName);
                item.posterType = cursor.getInt(posterTypeIndex);
                // position is read with getInt here, so stored values must fit in 32 bits. The
                // EditorGroupItem mappings use getLong for a column of the same name.
                item.position = cursor.getInt(positionIndex);
                item.needPay = cursor.getInt(needPayIndex) != 0;
                // progress and downloadState are copied as raw integers. This class gives them no
                // meaning and applies no range check.
                item.progress = cursor.getInt(progressIndex);
                item.downloadState = cursor.getInt(downloadStateIndex);
                // isHot is an integer flag: 0 gives false and any other value gives true, exactly
                // as needPay above.
                item.isHot = cursor.getInt(isHotIndex) != 0;
                // The shared file columns follow in the same order and with the same null handling
                // as in every other mapping, so the shared part of each item type is filled
                // identically.
                item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                item.downloaded = cursor.getInt(downloadedIndex) != 0;
                item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                list.add(item);
            }
            return list;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Used for queryType 7: the single-row form of loadPosterList. It reads the same fifteen
     * columns but builds at most one DownloadGroupItem, from the first row, and returns null when
     * the result is empty.
     */
    private Object loadPoster() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // moveToFirst() returns false on an empty result, which leads to the null return
            // below. When several rows match, only row 0 is mapped, so the statement's ordering
            // decides which one is returned.
            if(cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                DownloadGroupItem item = new DownloadGroupItem(id, downloadType, fileName);
                item.posterType = cursor.getInt(posterTypeIndex);
                item.position = cursor.getInt(positionIndex);
                item.needPay = cursor.getInt(needPayIndex) != 0;
                item.progress = cursor.getInt(progressIndex);
                item.downloadState = cursor.getInt(downloadStateIndex);
                item.isHot = cursor.getInt(isHotIndex) != 0;
                item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                item.downloaded = cursor.getInt(downloadedIndex) != 0;
                item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                // The return inside try still passes through finally, so the cursor is closed
                // before the item reaches the caller.
                return item;
            }
            // null means no row matched, so callers casting the result of call() for queryType 7
            // have to check for it.
            return null;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Used for queryType 8. It uses the same fifteen columns, the same types and the same
     * DownloadGroupItem building as loadPosterList, and returns an ArrayList<DownloadGroupItem>
     * that is empty when no rows match. Which rows it holds depends only on the statement supplied
     * for this type.
     */
    private Object loadPosterListFallback() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int posterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "posterType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Presizing and the empty-result behaviour match loadPosterList: a capacity equal to
            // the row count, and an empty list for zero rows.
            ArrayList<DownloadGroupItem> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                DownloadGroupItem item = new DownloadGroupItem(id, downloadType, fileName);
                item.posterType = cursor.getInt(posterTypeIndex);
                item.position = cursor.getInt(positionIndex);
                item.needPay = cursor.getInt(needPayIndex) != 0;
                item.progress = cursor.getInt(progressIndex);
                item.downloadState = cursor.getInt(downloadStateIndex);
                item.isHot = cursor.getInt(isHotIndex) != 0;
                item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                item.downloaded = cursor.getInt(downloadedIndex) != 0;
                item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                list.add(item);
            }
            return list;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Used for queryType 9: maps every row to a SplicingItem. It reads sixteen columns, which are
     * the poster columns with splicingType in place of posterType plus isSvg, and returns an
     * ArrayList<SplicingItem>. The list is empty when nothing matches.
     */
    private Object loadSplicingList() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            ArrayList<SplicingItem> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                // Same constructor argument order as the other mappings: id, then downloadType,
                // then fileName.
                SplicingItem item = new SplicingItem(id, downloadType, fileName);
                item.splicingType = cursor.getInt(splicingTypeIndex);
                item.position = cursor.getInt(positionIndex);
                item.needPay = cursor.getInt(needPayIndex) != 0;
                item.progress = cursor.getInt(progressIndex);
                item.downloadState = cursor.getInt(downloadStateIndex);
                item.isHot = cursor.getInt(isHotIndex) != 0;
                // isSvg is stored as an integer flag: 0 gives false, any other value gives true,
                // and NULL reads as 0.
                item.isSvg = cursor.getInt(isSvgIndex) != 0;
                item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                item.downloaded = cursor.getInt(downloadedIndex) != 0;
                item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                list.add(item);
            }
            return list;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Used for queryType 10: the single-row form of loadSplicingList. It returns a SplicingItem
     * built from the first row, or null when the result is empty.
     */
    private Object loadSplicing() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int splicingTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "splicingType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Only the first row is mapped. On an empty cursor, moveToFirst() returns false and
            // control goes to the null return; extra rows are ignored.
            if(cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                SplicingItem item = new SplicingItem(id, downloadType, fileName);
                item.splicingType = cursor.getInt(splicingTypeIndex);
                item.position = cursor.getInt(positionIndex);
                item.needPay = cursor.getInt(needPayIndex) != 0;
                item.progress = cursor.getInt(progressIndex);
                item.downloadState = cursor.getInt(downloadStateIndex);
                item.isHot = cursor.getInt(isHotIndex) != 0;
                item.isSvg = cursor.getInt(isSvgIndex) != 0;
                item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                item.downloaded = cursor.getInt(downloadedIndex) != 0;
                item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                // The finally block closes the cursor before this item is handed back.
                return item;
            }
            return null;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Used for queryType 11: maps every row to a model.CutoutBackground and returns the ArrayList.
     * Besides the nine shared columns it reads ten of its own, including cutoutGroupName and
     * thumbHigh as nullable text and width and height as plain ints.
     */
    private Object loadCutoutBackgroundList() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int cutoutBackgroundTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            int thumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbHigh");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // The item type is written with its fully qualified name because
            // model.CutoutBackground is not among the imports. The list is presized to the row
            // count as elsewhere.
            ArrayList<model.CutoutBackground> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                // Constructed from id, downloadType and fileName. Every other field, including the
                // shared file columns, is assigned afterwards.
                model.CutoutBackground cutoutBackground = new model.CutoutBackground(id, downloadType, fileName);
                cutoutBackground.cutoutBackgroundType = cursor.getInt(cutoutBackgroundTypeIndex);
                cutoutBackground.position = cursor.getInt(positionIndex);
                cutoutBackground.needPay = cursor.getInt(needPayIndex) != 0;
                cutoutBackground.progress = cursor.getInt(progressIndex);
                cutoutBackground.downloadState = cursor.getInt(downloadStateIndex);
                cutoutBackground.isHot = cursor.getInt(isHotIndex) != 0;
                cutoutBackground.cutoutGroupName = cursor.isNull(cutoutGroupNameIndex) ? null : cursor.getString(cutoutGroupNameIndex);
                cutoutBackground.thumbHigh = cursor.isNull(thumbHighIndex) ? null : cursor.getString(thumbHighIndex);
                // width and height are read with getInt and no null check, so a NULL dimension
                // arrives as 0 on Android's SQLite cursors.
                cutoutBackground.width = cursor.getInt(widthIndex);
                cutoutBackground.height = cursor.getInt(heightIndex);
                cutoutBackground.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                cutoutBackground.downloaded = cursor.getInt(downloadedIndex) != 0;
                cutoutBackground.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                cutoutBackground.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                cutoutBackground.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                cutoutBackground.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                list.add(cutoutBackground);
            }
            return list;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Used for queryType 12: maps every row to a model.CutoutItem. This is the widest mapping
     * here, with forty-one columns: thirty-two specific to cutouts plus the nine shared ones. Any
     * of them missing from the statement's result makes the lookups throw before a row is read.
     */
    private Object loadCutoutList() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            // The lookups run in the same order as the field assignments in the loop. Adding a
            // cutout field means adding a lookup here and an assignment below, and the column must
            // exist in the query result.
            int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
            int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
            int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
            int cutoutBackgroundPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
            int cutoutXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
            int cutoutYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
            int isCutoutTransparentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
            int isBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
            int cutoutBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
            int cutoutWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
            int cutoutHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
            int cutoutScaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
            int cutoutFilterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
            int cutoutStrokePositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
            int cutoutCoverLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
            int cutoutBackgroundLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
            int cutoutCoverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
            int cutoutBackgroundNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
            int cutoutThumbNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
            int cutoutThumbLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
            int isCutoutCenterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
            int cutoutStrokeColorPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
            int cutoutStrokeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
            int cutoutRotateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
            int isCutoutShowIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Presized to the row count; for zero rows the returned list is empty.
            ArrayList<model.CutoutItem> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                // The same three constructor values as the other mappings, in the order id,
                // downloadType, fileName.
                model.CutoutItem cutoutItem = new model.CutoutItem(id, downloadType, fileName);
                cutoutItem.cutoutStencilType = cursor.getInt(cutoutStencilTypeIndex);
                cutoutItem.position = cursor.getInt(positionIndex);
                cutoutItem.needPay = cursor.getInt(needPayIndex) != 0;
                cutoutItem.progress = cursor.getInt(progressIndex);
                cutoutItem.downloadState = cursor.getInt(downloadStateIndex);
                cutoutItem.isHot = cursor.getInt(isHotIndex) != 0;
                cutoutItem.cutoutGroupName = cursor.isNull(cutoutGroupNameIndex) ? null : cursor.getString(cutoutGroupNameIndex);
                // The cutout path, name and colour columns are all nullable text: each goes
                // through isNull so that a NULL column becomes a null field.
                cutoutItem.cutoutThumbPath = cursor.isNull(cutoutThumbPathIndex) ? null : cursor.getString(cutoutThumbPathIndex);
                cutoutItem.cutoutThumbHigh = cursor.isNull(cutoutThumbHighIndex) ? null : cursor.getString(cutoutThumbHighIndex);
                cutoutItem.cutoutCoverPath = cursor.isNull(cutoutCoverPathIndex) ? null : cursor.getString(cutoutCoverPathIndex);
                cutoutItem.cutoutBackgroundPath = cursor.isNull(cutoutBackgroundPathIndex) ? null : cursor.getString(cutoutBackgroundPathIndex);
                // cutoutX and cutoutY are read as ints with no null check, so NULL coordinates
                // arrive as 0.
                cutoutItem.cutoutX = cursor.getInt(cutoutXIndex);
                cutoutItem.cutoutY = cursor.getInt(cutoutYIndex);
                // Both flags use the integer convention: 0 gives false and any other value gives
                // true.
                cutoutItem.isCutoutTransparent = cursor.getInt(isCutoutTransparentIndex) != 0;
                cutoutItem.isBackgroundColor = cursor.getInt(isBackgroundColorIndex) != 0;
                cutoutItem.cutoutBackgroundColor = cursor.isNull(cutoutBackgroundColorIndex) ? null : cursor.getString(cutoutBackgroundColorIndex);
                cutoutItem.cutoutWidth = cursor.getInt(cutoutWidthIndex);
                cutoutItem.cutoutHeight = cursor.getInt(cutoutHeightIndex);
                // cutoutScale is read with getInt, like cutoutWidth, cutoutHeight and
                // cutoutRotate, so each arrives as a whole number.
                cutoutItem.cutoutScale = cursor.getInt(cutoutScaleIndex);
                cutoutItem.cutoutFilterName = cursor.isNull(cutoutFilterNameIndex) ? null : cursor.getString(cutoutFilterNameIndex);
                cutoutItem.cutoutStrokePosition = cursor.getInt(cutoutStrokePositionIndex);
                cutoutItem.cutoutCoverLocalPath = cursor.isNull(cutoutCoverLocalPathIndex) ? null : cursor.getString(cutoutCoverLocalPathIndex);
                cutoutItem.cutoutBackgroundLocalPath = cursor.isNull(cutoutBackgroundLocalPathIndex) ? null : cursor.getString(cutoutBackgroundLocalPathIndex);
                cutoutItem.cutoutCoverName = cursor.isNull(cutoutCoverNameIndex) ? null : cursor.getString(cutoutCoverNameIndex);
                cutoutItem.cutoutBackgroundName = cursor.isNull(cutoutBackgroundNameIndex) ? null : cursor.getString(cutoutBackgroundNameIndex);
                cutoutItem.cutoutThumbName = cursor.isNull(cutoutThumbNameIndex) ? null : cursor.getString(cutoutThumbNameIndex);
                cutoutItem.cutoutThumbLocalPath = cursor.isNull(cutoutThumbLocalPathIndex) ? null : cursor.getString(cutoutThumbLocalPathIndex);
                cutoutItem.isCutoutCenter = cursor.getInt(isCutoutCenterIndex) != 0;
                // The stroke colour comes in two columns, an int position and a nullable String.
                // They are copied independently and never checked against each other.
                cutoutItem.cutoutStrokeColorPosition = cursor.getInt(cutoutStrokeColorPositionIndex);
                cutoutItem.cutoutStrokeColor = cursor.isNull(cutoutStrokeColorIndex) ? null : cursor.getString(cutoutStrokeColorIndex);
                cutoutItem.cutoutRotate = cursor.getInt(cutoutRotateIndex);
                cutoutItem.isCutoutShow = cursor.getInt(isCutoutShowIndex) != 0;
                cutoutItem.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                cutoutItem.downloaded = cursor.getInt(downloadedIndex) != 0;
                cutoutItem.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                cutoutItem.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                cutoutItem.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                cutoutItem.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                list.add(cutoutItem);
            }
            return list;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Used for queryType 13. It reads the same forty-one columns with the same types as
     * loadCutoutList and returns an ArrayList<model.CutoutItem>, empty when no rows match. Which
     * rows it yields depends only on the statement supplied for this type, so a change to
     * CutoutItem's columns has to be made in both methods.
     */
    private Object loadCutoutListFallback() {
        Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
        try {
            int cutoutStencilTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStencilType");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
            int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
            int cutoutGroupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutGroupName");
            int cutoutThumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbPath");
            int cutoutThumbHighIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbHigh");
            int cutoutCoverPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverPath");
            int cutoutBackgroundPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundPath");
            int cutoutXIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutX");
            int cutoutYIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutY");
            int isCutoutTransparentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutTransparent");
            int isBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isBackgroundColor");
            int cutoutBackgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundColor");
            int cutoutWidthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutWidth");
            int cutoutHeightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutHeight");
            int cutoutScaleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutScale");
            int cutoutFilterNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutFilterName");
            int cutoutStrokePositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokePosition");
            int cutoutCoverLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverLocalPath");
            int cutoutBackgroundLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundLocalPath");
            int cutoutCoverNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutCoverName");
            int cutoutBackgroundNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutBackgroundName");
            int cutoutThumbNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbName");
            int cutoutThumbLocalPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutThumbLocalPath");
            int isCutoutCenterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutCenter");
            int cutoutStrokeColorPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColorPosition");
            int cutoutStrokeColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutStrokeColor");
            int cutoutRotateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cutoutRotate");
            int isCutoutShowIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isCutoutShow");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            ArrayList<model.CutoutItem> list = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                // Built exactly as in loadCutoutList: the constructor takes id, downloadType and
                // fileName, and every other field is set from its column afterwards.
                model.CutoutItem cutoutItem = new model.CutoutItem(id, downloadType, fileName);
                cutoutItem.cutoutStencilType = cursor.getInt(cutoutStencilTypeIndex);
                cutoutItem.position = cursor.getInt(positionIndex);
                cutoutItem.needPay = cursor.getInt(needPayIndex) != 0;
                cutoutItem.progress = cursor.getInt(progressIndex);
                cutoutItem.downloadState = cursor.getInt(downloadStateIndex);
                cutoutItem.isHot = cursor.getInt(isHotIndex) != 0;
                cutoutItem.cutoutGroupName = cursor.isNull(cutoutGroupNameIndex) ? null : cursor.getString(cutoutGroupNameIndex);
                cutoutItem.cutoutThumbPath = cursor.isNull(cutoutThumbPathIndex) ? null : cursor.getString(cutoutThumbPathIndex);
                cutoutItem.cutoutThumbHigh = cursor.isNull(cutoutThumbHighIndex) ? null : cursor.getString(cutoutThumbHighIndex);
                cutoutItem.cutoutCoverPath = cursor.isNull(cutoutCoverPathIndex) ? null : cursor.getString(cutoutCoverPathIndex);
                cutoutItem.cutoutBackgroundPath = cursor.isNull(cutoutBackgroundPathIndex) ? null : cursor.getString(cutoutBackgroundPathIndex);
                cutoutItem.cutoutX = cursor.getInt(cutoutXIndex);
                cutoutItem.cutoutY = cursor.getInt(cutoutYIndex);
                cutoutItem.isCutoutTransparent = cursor.getInt(isCutoutTransparentIndex) != 0;
                cutoutItem.isBackgroundColor = cursor.getInt(isBackgroundColorIndex) != 0;
                cutoutItem.cutoutBackgroundColor = cursor.isNull(cutoutBackgroundColorIndex) ? null : cursor.getString(cutoutBackgroundColorIndex);
                cutoutItem.cutoutWidth = cursor.getInt(cutoutWidthIndex);
                cutoutItem.cutoutHeight = cursor.getInt(cutoutHeightIndex);
                cutoutItem.cutoutScale = cursor.getInt(cutoutScaleIndex);
                cutoutItem.cutoutFilterName = cursor.isNull(cutoutFilterNameIndex) ? null : cursor.getString(cutoutFilterNameIndex);
                cutoutItem.cutoutStrokePosition = cursor.getInt(cutoutStrokePositionIndex);
                cutoutItem.cutoutCoverLocalPath = cursor.isNull(cutoutCoverLocalPathIndex) ? null : cursor.getString(cutoutCoverLocalPathIndex);
                cutoutItem.cutoutBackgroundLocalPath = cursor.isNull(cutoutBackgroundLocalPathIndex) ? null : cursor.getString(cutoutBackgroundLocalPathIndex);
                cutoutItem.cutoutCoverName = cursor.isNull(cutoutCoverNameIndex) ? null : cursor.getString(cutoutCoverNameIndex);
                cutoutItem.cutoutBackgroundName = cursor.isNull(cutoutBackgroundNameIndex) ? null : cursor.getString(cutoutBackgroundNameIndex);
                cutoutItem.cutoutThumbName = cursor.isNull(cutoutThumbNameIndex) ? null : cursor.getString(cutoutThumbNameIndex);
                cutoutItem.cutoutThumbLocalPath = cursor.isNull(cutoutThumbLocalPathIndex) ? null : cursor.getString(cutoutThumbLocalPathIndex);
                cutoutItem.isCutoutCenter = cursor.getInt(isCutoutCenterIndex) != 0;
                cutoutItem.cutoutStrokeColorPosition = cursor.getInt(cutoutStrokeColorPositionIndex);
                cutoutItem.cutoutStrokeColor = cursor.isNull(cutoutStrokeColorIndex) ? null : cursor.getString(cutoutStrokeColorIndex);
                cutoutItem.cutoutRotate = cursor.getInt(cutoutRotateIndex);
                cutoutItem.isCutoutShow = cursor.getInt(isCutoutShowIndex) != 0;
                cutoutItem.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                cutoutItem.downloaded = cursor.getInt(downloadedIndex) != 0;
                cutoutItem.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                cutoutItem.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                cutoutItem.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                cutoutItem.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                list.add(cutoutItem);
            }
            return list;
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Runs the mapping chosen by queryType on the calling thread and returns its result as a plain
     * Object, so the caller must know the queryType in order to cast it. Each invocation opens a
     * new cursor on the same statement, so the task can be called more than once before finalize()
     * releases the statement. Exceptions from the query or from a column lookup pass straight
     * through.
     */
    @Override
    public final Object call() {
        // Cases 0, 1, 2, 5 and the default map inline; cases 3, 4 and 6 to 13 delegate to the
        // private load methods. For example, queryType 7 goes to loadPoster and yields one
        // DownloadGroupItem or null, while 14 or -1 falls to the default and yields a MosaicItem
        // list.
        switch(this.queryType) {
            // Case 0 returns the first row as one EditorGroupItem, or null when there is none. It
            // reads the same twenty columns with the same types as loadStoreList.
            case 0: {
                Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                    int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
                    int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
                    int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
                    int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
                    int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
                    int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
                    int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // moveToFirst() selects only row 0. Further rows are ignored, and an empty
                    // cursor falls through to the null return.
                    if(cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                        String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                        EditorGroupItem item = new EditorGroupItem(id, downloadType, fileName);
                        item.storeImg = cursor.isNull(storeImgIndex) ? null : cursor.getString(storeImgIndex);
                        item.needPay = cursor.getInt(needPayIndex) != 0;
                        item.type = cursor.getInt(typeIndex);
                        item.position = cursor.getLong(positionIndex);
                        item.bgColor = cursor.isNull(bgColorIndex) ? null : cursor.getString(bgColorIndex);
                        item.enName = cursor.isNull(enNameIndex) ? null : cursor.getString(enNameIndex);
                        item.downloadTime = cursor.getLong(downloadTimeIndex);
                        item.shopPosition = cursor.getInt(shopPositionIndex);
                        item.displayImg = cursor.isNull(displayImgIndex) ? null : cursor.getString(displayImgIndex);
                        item.modelImg = cursor.isNull(modelImgIndex) ? null : cursor.getString(modelImgIndex);
                        item.stickerSize = cursor.getInt(stickerSizeIndex);
                        item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                        item.downloaded = cursor.getInt(downloadedIndex) != 0;
                        item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                        item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                        item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                        // Leaving through this return still runs finally, so the cursor is closed
                        // before the item is handed back.
                        return item;
                    }
                    return null;
                }
                finally {
                    cursor.close();
                }
            }
            // Case 1 runs the same single-row EditorGroupItem mapping as case 0; only the
            // statement supplied with queryType 1 distinguishes the two.
            case 1: {
                Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
                    int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
                    int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
                    int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
                    int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
                    int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
                    int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
                    int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    if(cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                        String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                        EditorGroupItem item = new EditorGroupItem(id, downloadType, fileName);
                        item.storeImg = cursor.isNull(storeImgIndex) ? null : cursor.getString(storeImgIndex);
                        item.needPay = cursor.getInt(needPayIndex) != 0;
                        item.type = cursor.getInt(typeIndex);
                        item.position = cursor.getLong(positionIndex);
                        item.bgColor = cursor.isNull(bgColorIndex) ? null : cursor.getString(bgColorIndex);
                        item.enName = cursor.isNull(enNameIndex) ? null : cursor.getString(enNameIndex);
                        item.downloadTime = cursor.getLong(downloadTimeIndex);
                        item.shopPosition = cursor.getInt(shopPositionIndex);
                        item.displayImg = cursor.isNull(displayImgIndex) ? null : cursor.getString(displayImgIndex);
                        item.modelImg = cursor.isNull(modelImgIndex) ? null : cursor.getString(modelImgIndex);
                        item.stickerSize = cursor.getInt(stickerSizeIndex);
                        item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                        item.downloaded = cursor.getInt(downloadedIndex) != 0;
                        item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                        item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                        item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                        return item;
                    }
                    // null here means the query found no row, just as in case 0.
                    return null;
                }
                finally {
                    cursor.close();
                }
            }
            // Case 2 maps every row to an EditorItem and returns an ArrayList<EditorItem>, empty
            // when the query matches nothing. It reads fourteen columns: type, position,
            // lastClickTime, clickCount and isSvg, plus the nine shared ones.
            case 2: {
                Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int lastClickTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastClickTime");
                    int clickCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "clickCount");
                    int isSvgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isSvg");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    // Presized to getCount(), so zero rows give a capacity of 0 and an empty list.
                    ArrayList<EditorItem> list = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                        String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                        EditorItem item = new EditorItem(id, downloadType, fileName);
                        item.type = cursor.getInt(typeIndex);
                        // position, lastClickTime and clickCount are all read as longs, so values
                        // beyond the int range, such as 5000000000, are kept intact. A NULL in any
                        // of them reads as 0.
                        item.position = cursor.getLong(positionIndex);
                        item.lastClickTime = cursor.getLong(lastClickTimeIndex);
                        item.clickCount = cursor.getLong(clickCountIndex);
                        // isSvg follows the integer flag convention: nonzero gives true, zero or
                        // NULL gives false.
                        item.isSvg = cursor.getInt(isSvgIndex) != 0;
                        item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                        item.downloaded = cursor.getInt(downloadedIndex) != 0;
                        item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                        item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                        item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                        list.add(item);
                    }
                    return list;
                }
                finally {
                    cursor.close();
                }
            }
            // Cases 3 and 4 both produce an ArrayList<EditorGroupItem>, through methods with the
            // same column mapping.
            case 3:
                return loadStoreList();
            case 4:
                return loadStoreListFallback();
            // Case 5 maps every row to a DownloadItem and returns an ArrayList<DownloadItem>. It
            // uses fifteen columns: freeType and five other item columns, plus the nine shared
            // ones.
            case 5: {
                Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int freeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "freeType");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                    int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    ArrayList<DownloadItem> list = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                        String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                        DownloadItem item = new DownloadItem(id, downloadType, fileName);
                        // freeType is copied as a raw int; this class assigns its values no
                        // meaning.
                        item.freeType = cursor.getInt(freeTypeIndex);
                        item.position = cursor.getInt(positionIndex);
                        item.needPay = cursor.getInt(needPayIndex) != 0;
                        item.progress = cursor.getInt(progressIndex);
                        item.downloadState = cursor.getInt(downloadStateIndex);
                        item.isHot = cursor.getInt(isHotIndex) != 0;
                        item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                        item.downloaded = cursor.getInt(downloadedIndex) != 0;
                        item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                        item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                        item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                        list.add(item);
                    }
                    // The list is empty, not null, when nothing matched; the finally block closes
                    // the cursor before it is returned.
                    return list;
                }
                finally {
                    cursor.close();
                }
            }
            // Cases 6 and 8 return an ArrayList<DownloadGroupItem>, and case 7 returns a single
            // DownloadGroupItem or null. All three use the same fifteen poster columns.
            case 6:
                return loadPosterList();
            case 7:
                return loadPoster();
            case 8:
                return loadPosterListFallback();
            // Case 9 returns an ArrayList<SplicingItem>, and case 10 returns one SplicingItem or
            // null.
            case 9:
                return loadSplicingList();
            case 10:
                return loadSplicing();
            // Case 11 returns CutoutBackground objects. Cases 12 and 13 both return an
            // ArrayList<model.CutoutItem> built by the same forty-one-column mapping.
            case 11:
                return loadCutoutBackgroundList();
            case 12:
                return loadCutoutList();
            case 13:
                return loadCutoutListFallback();
            // Every other queryType, including values above 13 and negative ones, lands here and
            // maps each row to a MosaicItem using seventeen columns. The statement's result must
            // therefore carry the mosaic columns, or the lookups throw.
            default: {
                Cursor cursor = DBUtil.query(this.dao.database, this.statement, false);
                try {
                    int mosaicTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicType");
                    int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
                    int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int downloadStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadState");
                    int isHotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isHot");
                    int mosaicHeightThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicHeightThumb");
                    // mosaicId is its own column, separate from the shared id column read below.
                    // Both are copied, mosaicId as an int and id as a long.
                    int mosaicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mosaicId");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
                    int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
                    int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
                    int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
                    int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
                    int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
                    ArrayList<MosaicItem> list = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                        String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                        MosaicItem item = new MosaicItem(id, downloadType, fileName);
                        item.mosaicType = cursor.getInt(mosaicTypeIndex);
                        item.position = cursor.getInt(positionIndex);
                        item.needPay = cursor.getInt(needPayIndex) != 0;
                        item.progress = cursor.getInt(progressIndex);
                        item.downloadState = cursor.getInt(downloadStateIndex);
                        item.isHot = cursor.getInt(isHotIndex) != 0;
                        // mosaicHeightThumb is nullable text, guarded by isNull like the other
                        // string columns.
                        item.mosaicHeightThumb = cursor.isNull(mosaicHeightThumbIndex) ? null : cursor.getString(mosaicHeightThumbIndex);
                        item.mosaicId = cursor.getInt(mosaicIdIndex);
                        item.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                        item.downloaded = cursor.getInt(downloadedIndex) != 0;
                        item.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        item.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                        item.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                        item.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
                        list.add(item);
                    }
                    // Returns an ArrayList<MosaicItem>, which is empty when no rows matched.
                    return list;
                }
                finally {
                    // The cursor is closed here whether the mapping returned or threw.
                    cursor.close();
                }
            }
        }
    }

    // Releases the query statement back to Room's pool.
    @Override
    public final void finalize() {
        // Each of the fifteen branches, 0 to 13 and the default, makes the same single release
        // call and returns, so the outcome does not depend on queryType. The release happens only
        // when the garbage collector finalizes this task, and until then the statement stays bound
        // and available to call().
        switch(this.queryType) {
            case 0: {
                this.statement.release();
                return;
            }
            case 1: {
                this.statement.release();
                return;
            }
            case 2: {
                this.statement.release();
                return;
            }
            case 3: {
                this.statement.release();
                return;
            }
            case 4: {
                this.statement.release();
                return;
            }
            case 5: {
                this.statement.release();
                return;
            }
            case 6: {
                this.statement.release();
                return;
            }
            case 7: {
                this.statement.release();
                return;
            }
            case 8: {
                this.statement.release();
                return;
            }
            case 9: {
                this.statement.release();
                return;
            }
            case 10: {
                this.statement.release();
                return;
            }
            case 11: {
                this.statement.release();
                return;
            }
            case 12: {
                this.statement.release();
                return;
            }
            case 13: {
                this.statement.release();
                return;
            }
            // Values outside 0 to 13 reach this default and release the statement in the same way,
            // just as they reach the mosaic mapping in call().
            default: {
                this.statement.release();
            }
        }
    }
}

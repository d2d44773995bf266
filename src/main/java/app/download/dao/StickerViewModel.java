/*
 * A ViewModel that offers three observable sticker lists from the shared download database. Each
 * getter takes the dao from DownloadDatabaseHolder, builds a RoomSQLiteQuery with its bind
 * arguments and wraps it in a StickerQueryTask. It then asks Room's invalidation tracker for
 * LiveData that reruns the task whenever the watched table changes.
 */
package app.download.dao;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import model.DownloadGroupItem;
import model.DownloadItem;
import model.SplicingItem;

import java.util.List;

public class StickerViewModel extends androidx.lifecycle.AndroidViewModel {

    public StickerViewModel(Application application) {
        super(application);
    }

    public final DownloadDao getDownloadDao() {
        // Goes through the synchronized getInstance on every call, which also refreshes the
        // holder's stored context.
        return DownloadDatabaseHolder.getInstance(getApplication()).getDao();
    }

    @SuppressWarnings("unchecked")
    public final LiveData<List<DownloadItem>> getFreeStickers() {
        DownloadDao dao = getDownloadDao();
        // Dereferences dao, so a null dao fails here with NullPointerException before any query is
        // acquired.
        dao.getClass();
        // The second argument to acquire is the number of bind arguments; this query has none.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FreeSticker ORDER BY position", 0);
        RoomDatabase database = dao.database;
        StickerQueryTask task = new StickerQueryTask(dao, query, 5);
        // false means the query does not run inside a transaction. The cast widens the tracker's
        // LiveData to the declared list type.
        return (LiveData) database.getInvalidationTracker().createLiveData(new String[]{"FreeSticker"}, false, task);
    }

    @SuppressWarnings("unchecked")
    public final LiveData<List<DownloadGroupItem>> getPosterStickers(String str) {
        DownloadDao dao = getDownloadDao();
        dao.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position", 1);
        // A null group binds SQL NULL, and groupName = NULL is never true, so the list comes back
        // empty.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        RoomDatabase database = dao.database;
        StickerQueryTask task = new StickerQueryTask(dao, query, 6);
        return (LiveData) database.getInvalidationTracker().createLiveData(new String[]{"PosterSticker"}, false, task);
    }

    @SuppressWarnings("unchecked")
    public final LiveData<List<SplicingItem>> getSplicingStickers(String str) {
        DownloadDao dao = getDownloadDao();
        dao.getClass();
        // There is no ORDER BY here, so rows come back in whatever order SQLite returns them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE groupName = ?", 1);
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        RoomDatabase database = dao.database;
        StickerQueryTask task = new StickerQueryTask(dao, query, 9);
        return (LiveData) database.getInvalidationTracker().createLiveData(new String[]{"SplicingSticker"}, false, task);
    }
}

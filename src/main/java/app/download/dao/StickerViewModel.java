package app.download.dao;

import android.app.Application;

import androidx.room.B_2;
import androidx.room.x_2;
import androidx.room.y_2;

public class StickerViewModel extends androidx.lifecycle.a_2 {

    public StickerViewModel(Application application) {
        super(application);
    }

    public final DownloadDao getDownloadDao() {
        return DownloadDatabaseHolder.getInstance(e()).getDao();
    }

    public final B_2 getFreeStickers() {
        DownloadDao dao = getDownloadDao();
        dao.getClass();
        // Returns every FreeSticker row ordered by position; no parameter is bound.
        y_2 query = y_2.c(0, "SELECT * FROM FreeSticker ORDER BY position");
        x_2 database = dao.database;
        StickerQueryTask task = new StickerQueryTask(dao, query, 5);
        // The table array names what the SQL reads; keep the two in step when the query changes.
        return database.e.b(new String[]{"FreeSticker"}, false, task);
    }

    public final B_2 getPosterStickers(String str) {
        DownloadDao dao = getDownloadDao();
        dao.getClass();
        y_2 query = y_2.c(1, "SELECT * FROM PosterSticker WHERE groupName = ? ORDER BY position");
        if (str == null) {
            query.L(1);
        } else {
            query.m(1, str);
        }
        x_2 database = dao.database;
        StickerQueryTask task = new StickerQueryTask(dao, query, 6);
        return database.e.b(new String[]{"PosterSticker"}, false, task);
    }

    public final B_2 getSplicingStickers(String str) {
        DownloadDao dao = getDownloadDao();
        dao.getClass();
        // Unlike the poster query there is no ORDER BY, so row order is not specified.
        y_2 query = y_2.c(1, "SELECT * FROM SplicingSticker WHERE groupName = ?");
        if (str == null) {
            query.L(1);
        } else {
            query.m(1, str);
        }
        x_2 database = dao.database;
        StickerQueryTask task = new StickerQueryTask(dao, query, 9);
        return database.e.b(new String[]{"SplicingSticker"}, false, task);
    }
}

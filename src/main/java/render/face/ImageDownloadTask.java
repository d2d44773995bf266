package render.face;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import model.DownloadGroupItem;
import model.SplicingItem;

/**
 * Runs off the main thread when a fetched template's file is found missing: the item goes back
 * to state 1 (not fetched) and its row is saved, so the shop offers it for download again.
 * Kind 13: a poster template (DownloadGroupItem) of a poster panel fragment. Kind 14: a splicing
 * template (SplicingItem) of the splicing panel fragment.
 */
public final class ImageDownloadTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object item;
    public final boolean flag;

    public ImageDownloadTask(Object owner, int kind, Object item, boolean flag) {
        this.owner = owner;
        this.kind = kind;
        this.item = item;
        this.flag = flag;
    }

    private DownloadDao dao() {
        if (owner instanceof Fragment) {
            Context context = ((Fragment) owner).getContext();
            if (context != null) {
                return DownloadDatabaseHolder.getInstance(context).getDao();
            }
        }
        return null;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                DownloadGroupItem poster = (DownloadGroupItem) item;
                poster.posterType = 1;
                poster.downloadState = 1;
                poster.progress = 0;
                DownloadDao dao = dao();
                if (dao != null) {
                    dao.updateDownloadGroupItem(poster);
                }
                return;
            }
            case 14: {
                SplicingItem splicing = (SplicingItem) item;
                splicing.downloadState = 1;
                splicing.progress = 0;
                DownloadDao dao = dao();
                if (dao != null) {
                    dao.updateSplicingItems(java.util.Collections.singletonList(splicing));
                }
                return;
            }
            default:
        }
    }
}

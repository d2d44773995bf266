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
 * template (SplicingItem) of the splicing panel fragment. Kind 15: a free background (DownloadItem) of
 * the background panel (owner ChangeObserver2 kind 4), which is also fetched again. Kind 27 is no
 * download: the cutout background panel's exported file (owner FinalImageProcessor) goes to its editor.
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
        Object host = owner instanceof app.sticker.ui.ChangeObserver2 ? ((app.sticker.ui.ChangeObserver2) owner).target : owner;
        if (host instanceof Fragment) {
            Context context = ((Fragment) host).getContext();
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
            case 15: {
                model.DownloadItem background = (model.DownloadItem) item;
                background.downloadState = 1;
                background.progress = 0;
                DownloadDao dao = dao();
                if (dao != null) {
                    dao.updateDownloadItem(background);
                    Fragment panel = (Fragment) ((app.sticker.ui.ChangeObserver2) owner).target;
                    com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork.enqueueDownload(panel.requireActivity(), background);
                }
                return;
            }
            case 27: {
                // The cutout background panel's exported picture (a temporary PNG of FinalImageProcessor):
                // handed to the panel's editor, and the panel closed.
                com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment panel = ((editor.loader.FinalImageProcessor) owner).editorView;
                if (panel.getMEditorCallback() != null) {
                    panel.getMEditorCallback().onEditorResult(android.graphics.BitmapFactory.decodeFile(((java.io.File) item).getPath()));
                    panel.dismissAllowingStateLoss();
                }
                return;
            }
            default:
        }
    }
}

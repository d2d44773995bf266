/*
 * Mirrors loading progress onto the shared FinalImageResult, and once progress reaches 100 it
 * posts message code 2 to a worker handler. The constructor starts a background thread named
 * FinalProcessor and binds an EditorHandler to its looper. That handler holds only a weak
 * reference back to this processor, so the handler alone does not keep the processor reachable.
 */
package editor.loader;

import processing.ImageProcessorBase;

import app.camera.gesture.EditorHandler;

import elements.ElementItem;
import elements.ProgressListener;

import android.os.Handler;
import android.os.HandlerThread;

import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;

import java.lang.ref.WeakReference;

public final class FinalImageProcessor extends ImageProcessorBase implements ProgressListener {
    //最终图片处理结果
    public final FinalImageResult result;
    //编辑器
    public final CutoutBackgroundFragment editorView;
    //构造线程的handler
    public final Handler handler = new Handler();
    //子线程handler
    public final EditorHandler workerHandler;

    public FinalImageProcessor(FinalImageResult imageResult, CutoutBackgroundFragment view) {
        super();
        result = imageResult;
        editorView = view;
        // The thread is started first because getLooper() can only return a looper once the thread
        // is running.
        HandlerThread handlerThread = new HandlerThread("FinalProcessor");
        handlerThread.start();
        EditorHandler editorHandler = new EditorHandler(handlerThread.getLooper(), 9);
        editorHandler.target = new WeakReference<>(this);
        workerHandler = editorHandler;
    }

    @Override
    public final void onProgress(ElementItem imageRequest, int n) {
        ElementItem element = result;
        // Only progress 100 also wakes the worker thread; any other value just updates the result.
        if (n == 100) {
            element.setProgress(100);
            workerHandler.obtainMessage(2).sendToTarget();
        } else {
            element.setProgress(n);
        }
    }
}

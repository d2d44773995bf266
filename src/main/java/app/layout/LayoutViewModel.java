package app.layout;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.callback.ResultCallback;
import app.util2.NullChecks;
import app.delegate.TaggedDelegate;
import app.bridge.TypedHolder;
import app.adapter.MultiAdapter;
import app.reactive.Scheduler;
import app.schedulers.Schedulers;

import io.reactivex.internal.operators.observable.d_2;
import io.reactivex.internal.operators.observable.h;
import io.reactivex.internal.schedulers.j_2;

/**
 * Each load method returns a new MutableLiveData at once. The asset is read on Schedulers.IO and the result
 * reaches that MutableLiveData through the callback object built around it.
 */
public class LayoutViewModel extends AndroidViewModel {

    public LayoutViewModel(Application application) {
        super(application);
    }


    /**
     * isChinese is copied onto the loader and selects the "_cn" poster asset.
     */
    public final MutableLiveData loadPosterLayouts(int layoutId, boolean isChinese) {
        MutableLiveData liveData = new MutableLiveData();
        PosterLayoutLoader loader = new PosterLayoutLoader();
        loader.owner = this;
        loader.layoutId = layoutId;
        loader.chinese = isChinese;
        Scheduler scheduler = Schedulers.IO;
        // Fails with "scheduler is null" before any part of the chain is built.
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        new h(
            new d_2(loader)
            ,scheduler
        ).l(
            new j_2()
        ).q(
            new ResultCallback(liveData, 2)
        );
        return liveData;
    }

    /**
     * Type 0 reads from "editor_layouts".
     */
    public final MutableLiveData loadLayouts(int layoutId) {
        MutableLiveData liveData = new MutableLiveData();
        LayoutLoader loader = new LayoutLoader(this,layoutId,0);
        Scheduler scheduler = Schedulers.IO;
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        new h(
                new d_2(loader)
                ,scheduler
        ).l(
                new j_2()
        ).q(
                new TaggedDelegate(liveData, 1)
        );
        return liveData;
    }

    /**
     * Type 2 reaches the default branch, which reads from "editor_splicing".
     */
    public final MutableLiveData loadSplicingLayouts(int layoutId) {
        MutableLiveData liveData = new MutableLiveData();
        LayoutLoader loader = new LayoutLoader(this,layoutId,2);
        Scheduler scheduler = Schedulers.IO;
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        new h(
                new d_2(loader)
                ,scheduler
        ).l(
                new j_2()
        ).q(
                new TypedHolder(liveData, 2)
        );
        return liveData;
    }

    /**
     * Type 1 reads from "editor_free".
     */
    public final MutableLiveData loadFreeLayouts(int layoutId) {
        MutableLiveData liveData = new MutableLiveData();
        LayoutLoader loader = new LayoutLoader(this,layoutId,1);
        Scheduler scheduler = Schedulers.IO;
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        new h(
                new d_2(loader)
                ,scheduler
        ).l(
                new j_2()
        ).q(
                new MultiAdapter(liveData, 2)
        );
        return liveData;
    }
}

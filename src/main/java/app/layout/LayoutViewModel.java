/*
 * Android view model that starts asset layout loads and returns a LiveData for each one.
 * loadLayouts, loadFreeLayouts and loadSplicingLayouts wrap a LayoutLoader with types 0, 1 and 2.
 * loadPosterLayouts sets the fields of a PosterLayoutLoader instead, passing itself as owner so
 * the loader can reach the Application's assets.
 */
package app.layout;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.util2.NullChecks;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


/**
 * Each load method returns a new MutableLiveData at once. The asset is read on the IO scheduler and the result
 * is set on that MutableLiveData on the main thread.
 */
public class LayoutViewModel extends AndroidViewModel {

    public LayoutViewModel(Application application) {
        super(application);
    }


    /**
     * isChinese becomes the loader's chinese flag, which chooses the _cn.json asset over .json.
     */
    public final MutableLiveData loadPosterLayouts(int layoutId, boolean isChinese) {
        MutableLiveData liveData = new MutableLiveData();
        PosterLayoutLoader loader = new PosterLayoutLoader();
        // owner must be this view model, because the loader's subscribe casts it to
        // LayoutViewModel.
        loader.owner = this;
        loader.layoutId = layoutId;
        loader.chinese = isChinese;
        Scheduler scheduler = Schedulers.io();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        // If the loader emits nothing, setValue is never called and observers of the returned
        // LiveData receive no value.
        Observable.create(loader).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue);
        return liveData;
    }

    public final MutableLiveData loadLayouts(int layoutId) {
        MutableLiveData liveData = new MutableLiveData();
        // Type 0 selects the editor_layouts folder and the CollageData parser.
        LayoutLoader loader = new LayoutLoader(this,layoutId,0);
        Scheduler scheduler = Schedulers.io();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        Observable.create(loader).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue);
        return liveData;
    }

    public final MutableLiveData loadSplicingLayouts(int layoutId) {
        MutableLiveData liveData = new MutableLiveData();
        // Type 2 falls to LayoutLoader's default branch, which reads editor_splicing.
        LayoutLoader loader = new LayoutLoader(this,layoutId,2);
        Scheduler scheduler = Schedulers.io();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        Observable.create(loader).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue);
        return liveData;
    }

    public final MutableLiveData loadFreeLayouts(int layoutId) {
        MutableLiveData liveData = new MutableLiveData();
        // Type 1 selects the editor_free folder and the SplicingData parser.
        LayoutLoader loader = new LayoutLoader(this,layoutId,1);
        Scheduler scheduler = Schedulers.io();
        NullChecks.requireNonNull(scheduler, "scheduler is null");
        Observable.create(loader).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue);
        return liveData;
    }
}

/*
 * A single Runnable type serves many unrelated background and UI jobs: the kind field picks a
 * branch of run(), and payload and target hold whatever objects that branch casts them to. Jobs
 * include passing a future's outcome to a callback, chaining dispatch tasks and their listeners,
 * loading ads, inserting sticker records, posting event-bus entries, tracking vertical drags,
 * setting a wallpaper and scheduling work. For kind 22 it acts as the worker of a SerialExecutor:
 * drainQueue() keeps the task it is running in payload, and toString() reads that field. Each
 * constructor sets kind, so the types passed in must match the branch that kind selects.
 */
package com.google.common.util.concurrent;

import bus.EventBus;
import bus.FontRequest;
import bus.PendingPost;
import compat.ActivityCallback;
import compat.ActivityRecreator;
import app.download.dao.DownloadDao;
import dialog.DialogHolder;
import dialog.DialogHost;
import dispatch.Chain;
import dispatch.ChainedTask;
import dispatch.ContinuationTask;
import dispatch.DispatchException;
import dispatch.DispatchResult;
import dispatch.DispatchTask;
import dispatch.ExceptionSink;
import dispatch.ResultCallback;
import dispatch.Subscriber;
import dispatch.TransitionDefaults;
import java.util.concurrent.Executor;
import errors.ErrorReporter;
import events.AdEventLogger;
import exec.SerialExecutor;
import exec.WorkerState;
import font.FontCallback;
import androidx.core.util.Consumer;
import glide.GlideRunnable;
import loader.AdLoader;
import loader.AdRequestInfo;
import adlog.AdLogger;
import model.DownloadGroupItem;
import model.DownloadItem;
import model.SplicingItem;
import androidx.viewpager.widget.ViewPager;
import prefs.ErrorLogger;
import prefs.SharedPrefsManager;
import adrequest.AdRequestFactory;
import request.ClientState;
import request.ContainerHolder;
import adrequest.RequestConfig;
import runtime.AdsRuntime;
import sticker.BackgroundDownloadTask;
import app.sticker.ui.BackgroundPickerFragment;
import app.sticker.ui.EditorAsyncTask;
import app.sticker.ui.ShopObserver;
import app.sticker.ui.StickerShopFragment2;
import app.sticker.ui.StickerTabFragment;
import app.sticker.ui.VisibilityUpdater;
import work.WorkDispatcher;
import wrapper.ViewFactory;
import wrapper.ViewSpec;

import androidx.work.Logger;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.stickershop.view.VerticalViewPager;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.internal.ads.Nk;
import com.google.android.gms.internal.ads.ac_2;
import com.google.android.gms.internal.ads.l8_2;
import com.google.android.gms.internal.ads.rd_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务 Runnable。
 */
public final class r_2 implements Runnable {

    /**
     * Picks the branch of run() and toString(). Kinds 0 to 28 have their own cases, and any other
     * value reaches the default branch, which schedules a WorkSpec.
     */
    public final int kind;

    /* 字段（按 kind 复用）。 */
    public Object payload;
    /**
     * Final, unlike payload, which stays mutable because the kind 22 worker overwrites it with the
     * task it is currently running.
     */
    public final Object target;
    /** Kind 20: whether the view is dismissed once the settling ends. */
    private boolean dismiss;

    /** 通用构造：按 kind 保存两个字段。 */
    public r_2(int kind, Object payload, Object target) {
        // Nothing is checked here; a payload or target of the wrong type for the kind fails only
        // later, as a ClassCastException inside run().
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /** kind 15：计时记录任务。 */
    public r_2(AdEventLogger owner, Nk session, Long startMs) {
        // The owner is not stored, and run() calls recordTiming statically. startMs must come from
        // SystemClock.elapsedRealtime(), because run() subtracts it from that clock.
        this.kind = 15;
        this.payload = session;
        this.target = startMs;
    }

    /** 参数次序与通用构造不同的构造，布尔参数未使用。 */
    public r_2(Object target, int kind, Object payload, boolean flag) {
        // Same fields as the general constructor, with target first; dismiss keeps its default of
        // false.
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /** kind 14：发送事件总线。 */
    public r_2(EventBus bus) {
        // Each instance gets a fresh queue, and one run() takes exactly one post from it, so a
        // post must be queued in payload before the runnable executes.
        this.kind = 14;
        this.target = bus;
        this.payload = new bus.PendingPostQueue();
    }

    /** kind 22：执行器工作任务。 */
    public r_2(SerialExecutor executor) {
        // payload starts out null; drainQueue() fills it with each task in turn and clears it
        // after the task.
        this.kind = 22;
        this.target = executor;
    }

    /** kind 20：滑动释放任务。 */
    public r_2(SwipeDismissBehavior behavior, View child, boolean dismiss) {
        // dismiss is read only by kind 20, once the drag helper stops settling.
        this.kind = 20;
        this.target = behavior;
        this.dismiss = dismiss;
        this.payload = child;
    }

    /** 在后台线程读取广告相关的偏好设置。 */
    private void loadAdSettings() {
        // Each read passes the manager's current field as its default, so a key missing from
        // storage leaves that field at its existing value.
        SharedPrefsManager manager = (SharedPrefsManager) payload;
        // Mode 0 is Context.MODE_PRIVATE, for the preference file named "admob".
        SharedPreferences sharedPreferences = ((Context) target).getSharedPreferences("admob", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            Object lock = manager.lock;
            // All of these assignments and the final onPreferencesLoaded() call take place inside
            // one block that holds the manager's lock.
            synchronized (lock) {
                manager.preferences = sharedPreferences;
                manager.editor = editor;
                NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                manager.useHttps = manager.preferences.getBoolean("use_https", manager.useHttps);
                manager.contentUrlOptedOut = manager.preferences.getBoolean("content_url_opted_out", manager.contentUrlOptedOut);
                manager.contentUrlHashes = manager.preferences.getString("content_url_hashes", manager.contentUrlHashes);
                manager.gadIdless = manager.preferences.getBoolean("gad_idless", manager.gadIdless);
                manager.contentVerticalOptedOut = manager.preferences.getBoolean("content_vertical_opted_out", manager.contentVerticalOptedOut);
                manager.contentVerticalHashes = manager.preferences.getString("content_vertical_hashes", manager.contentVerticalHashes);
                manager.versionCode = manager.preferences.getInt("version_code", manager.versionCode);
                // When both the flag value and the client option are true, stored app settings are
                // ignored and replaced by an empty settings object with timestamp 0.
                if ((Boolean) l8_2.g.m() && ClientState.current.options.skipStoredAppSettings) {
                    manager.appSettings = new rd_2("", 0L);
                } else {
                    // Otherwise the stored JSON and its timestamp are used, falling back to the
                    // current appSettings values e and f.
                    String settingsJson = manager.preferences.getString("app_settings_json", manager.appSettings.e);
                    long lastUpdateMs = manager.preferences.getLong("app_settings_last_update_ms", manager.appSettings.f);
                    manager.appSettings = new rd_2(settingsJson, lastUpdateMs);
                }
                manager.appLastBackgroundTimeMs = manager.preferences.getLong("app_last_background_time_ms", manager.appLastBackgroundTimeMs);
                manager.requestInSessionCount = manager.preferences.getInt("request_in_session_count", manager.requestInSessionCount);
                manager.firstAdRequestTimeMs = manager.preferences.getLong("first_ad_req_time_ms", manager.firstAdRequestTimeMs);
                manager.neverPoolSlots = manager.preferences.getStringSet("never_pool_slots", manager.neverPoolSlots);
                manager.displayCutout = manager.preferences.getString("display_cutout", manager.displayCutout);
                manager.appMeasurementNpa = manager.preferences.getInt("app_measurement_npa", manager.appMeasurementNpa);
                manager.sdAppMeasureNpa = manager.preferences.getInt("sd_app_measure_npa", manager.sdAppMeasureNpa);
                manager.sdAppMeasureNpaTimestamp = manager.preferences.getLong("sd_app_measure_npa_ts", manager.sdAppMeasureNpaTimestamp);
                manager.inspectorInfo = manager.preferences.getString("inspector_info", manager.inspectorInfo);
                manager.linkedDevice = manager.preferences.getBoolean("linked_device", manager.linkedDevice);
                manager.linkedAdUnit = manager.preferences.getString("linked_ad_unit", manager.linkedAdUnit);
                manager.inspectorUiStorage = manager.preferences.getString("inspector_ui_storage", manager.inspectorUiStorage);
                manager.tcString = manager.preferences.getString("IABTCF_TCString", manager.tcString);
                manager.hasConsentForCookies = manager.preferences.getInt("gad_has_consent_for_cookies", manager.hasConsentForCookies);
                try {
                    // A missing key parses "{}" into an empty object. Malformed JSON is logged and
                    // leaves nativeAdvancedSettings as it was.
                    manager.nativeAdvancedSettings = new JSONObject(manager.preferences.getString("native_advanced_settings", "{}"));
                } catch (JSONException exception) {
                    AdLogger.warn("Could not convert native advanced settings to json object", exception);
                }
                // Runs last, once every field above has been assigned, and still under the lock.
                manager.onPreferencesLoaded();
            }
        } catch (Throwable t) {
            // Any failure is reported twice and swallowed, so fields assigned before the failure
            // keep their new values and onPreferencesLoaded() may not have run.
            AdsRuntime.instance.errorTracker.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", t);
            ErrorLogger.error("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", t);
        }
    }

    /** 依次执行队列中的任务，直到队列为空。 */
    public void drainQueue() {
        // workerStarted makes the RUNNING check and the run-count increment happen once per call,
        // on the first pass of the loop. If another worker is already RUNNING, this call returns
        // without taking any task.
        boolean workerStarted = false;
        boolean interruptedDuringTask = false;
        try {
            while (true) {
                // The queue object is the lock for both polling and the executor's state field.
                synchronized (((SerialExecutor) target).queue) {
                    if (!workerStarted) {
                        SerialExecutor executor = (SerialExecutor) target;
                        if (executor.state == WorkerState.RUNNING) {
                            return;
                        }
                        executor.workerRunCount += 1L;
                        executor.state = WorkerState.RUNNING;
                        workerStarted = true;
                    }
                    // The emptiness check and the switch to IDLE share one lock hold, so no task
                    // can be polled between them.
                    if ((payload = (Runnable) ((SerialExecutor) target).queue.poll()) == null) {
                        ((SerialExecutor) target).state = WorkerState.IDLE;
                        return;
                    }
                }
                // Clears the thread's interrupt flag before each task so an interrupt does not
                // carry into the next task, while remembering that one happened.
                interruptedDuringTask |= Thread.interrupted();
                try {
                    ((Runnable) payload).run();
                } catch (RuntimeException exception) {
                    // A RuntimeException is logged and the loop moves on to the next task. An
                    // Error propagates out to the catch in run() for kind 22.
                    SerialExecutor.log.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) payload, exception);
                } finally {
                    // Cleared even when the task throws, so toString() reports the executor's
                    // state instead of a finished task.
                    payload = null;
                }
            }
        } finally {
            // Restores the interrupt flag swallowed during the loop before control returns to the
            // caller.
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Kind 0 delivers a ListenableFuture's outcome to a FutureCallback, calling
                // exactly one of onSuccess or onFailure.
                ListenableFuture<?> future = (ListenableFuture<?>) payload;
                FutureCallback<Object> sink = (FutureCallback<Object>) target;
                if (future instanceof com.google.common.util.concurrent.internal.InternalFutureFailureAccess) {
                    // 快速路径：直接读取已失败 future 中保存的异常
                    // Only a future that exposes its failure yields a stored throwable. Any other
                    // future falls through to the blocking read.
                    Throwable throwable = com.google.common.util.concurrent.internal.InternalFutures.tryInternalFastPathGetFailure(
                            (com.google.common.util.concurrent.internal.InternalFutureFailureAccess) future);
                    if (throwable != null) {
                        sink.onFailure(throwable);
                        return;
                    }
                }
                Object result;

                try {
                    // Blocks until the future completes and ignores interrupts. An
                    // ExecutionException is unwrapped to its cause, and any other throwable, such
                    // as a CancellationException, goes to onFailure unchanged.
                    result = Uninterruptibles.getUninterruptibly(future);
                } catch (ExecutionException exception) {
                    sink.onFailure(exception.getCause());
                    return;
                } catch (Throwable t) {
                    sink.onFailure(t);
                    return;
                }
                // Reached only on success, so onSuccess and onFailure are never both called for one
                // run.
                sink.onSuccess(result);
                break;
            }
            case 1: {
                // Kind 1 builds a request from the loader's context and the config, then hands it
                // to the delegate.
                AdLoader adLoader = (AdLoader) payload;
                RequestConfig config = (RequestConfig) target;

                try {
                    adLoader.delegate.K0(AdRequestFactory.create(adLoader.context, config));
                } catch (RemoteException remoteException) {
                    AdLogger.error("Failed to load ad.", remoteException);
                }

                break;
            }
            case 2: {
                // Kind 2 loads the ad request into the view's field a.
                BaseAdView baseAdView = (BaseAdView) payload;
                AdRequestInfo adRequestInfo = (AdRequestInfo) target;

                try {
                    baseAdView.a.loadAd(adRequestInfo.request);
                } catch (IllegalStateException exception) {
                    // An IllegalStateException is passed to ac_2 with the tag "BaseAdView.loadAd"
                    // and does not propagate.
                    ac_2.a(baseAdView.getContext()).c("BaseAdView.loadAd", exception);
                }

                break;
            }
            case 3: {
                ContinuationTask continuationTask = (ContinuationTask) target;

                // Kind 3: a cancelled antecedent cancels the result without calling the
                // continuation. Otherwise the continuation's return value becomes the result.
                if (((DispatchResult) (DispatchTask) payload).cancelled) {
                    continuationTask.result.cancel();
                } else {
                    Object continuationResult;

                    try {
                        continuationResult = continuationTask.continuation.apply((DispatchTask) payload);
                    } catch (DispatchException e) {
                        // A DispatchException that wraps an Exception is unwrapped to it. Any
                        // other DispatchException is stored as it is.
                        if (e.getCause() instanceof Exception) {
                            continuationTask.result.setException((Exception) e.getCause());
                            return;
                        }
                        continuationTask.result.setException(e);
                        return;
                    } catch (Exception e) {
                        continuationTask.result.setException(e);
                        return;
                    }
                    continuationTask.result.setResult(continuationResult);
                }
                break;
            }
            case 4: {
                // Kind 4: the continuation returns another task, and the outcome of that inner
                // task is forwarded to continuationTask, not set directly.
                ContinuationTask continuationTask = (ContinuationTask) target;
                DispatchTask taskResult;

                try {
                    taskResult = (DispatchTask) continuationTask.continuation.apply((DispatchTask) payload);
                } catch (DispatchException e) {
                    if (e.getCause() instanceof Exception) {
                        continuationTask.result.setException((Exception) e.getCause());
                        return;
                    }
                    continuationTask.result.setException(e);
                    return;
                } catch (Exception e) {
                    continuationTask.result.setException(e);
                    return;
                }

                // A null inner task is reported through onFailure as a NullPointerException.
                if (taskResult == null) {
                    NullPointerException exception = new NullPointerException("Continuation returned null");

                    continuationTask.onFailure(exception);
                } else {
                    Executor transitionDefaults = TransitionDefaults.DEFAULT;

                    // continuationTask is registered as the success, failure and completion
                    // listener of the inner task, all running on the default executor.
                    taskResult.addOnSuccessListener(transitionDefaults, continuationTask);
                    taskResult.addOnFailureListener(transitionDefaults, continuationTask);
                    taskResult.addOnCompleteListener(transitionDefaults, continuationTask);
                }

                break;
            }
            case 5: {
                ChainedTask chainedTask = (ChainedTask) target;

                synchronized (chainedTask.owner) {
                    // Kind 5: the completion listener is read and called while holding the owner's
                    // lock.
                    Subscriber subscriber = (Subscriber) chainedTask.next;

                    subscriber.onComplete((DispatchTask) payload);
                }
                break;
            }
            case 6: {
                ChainedTask chainedTask = (ChainedTask) target;

                synchronized (chainedTask.owner) {
                    // Kind 6: a null listener skips both the error report and the callback.
                    ExceptionSink onFailureListener = (ExceptionSink) chainedTask.next;

                    if (onFailureListener != null) {
                        Exception exception = ((DispatchTask) payload).getException();

                        ErrorReporter.report(exception);
                        onFailureListener.onFailure(exception);
                    }
                }
                break;
            }
            case 7: {
                ChainedTask chainedTask = (ChainedTask) target;

                synchronized (chainedTask.owner) {
                    // Kind 7: the result is fetched only when a callback is present.
                    ResultCallback callback = (ResultCallback) chainedTask.next;

                    if (callback != null) {
                        callback.onResult(((DispatchTask) payload).getResult());
                    }
                }
                break;
            }
            case 8: {
                // Kind 8 resolves the antecedent's result through the owning Chain and forwards
                // the resolved task's outcome to chainedTask.
                ChainedTask chainedTask = (ChainedTask) target;
                DispatchResult dispatch;

                try {
                    dispatch = ((Chain) chainedTask.owner).resolve(((DispatchTask) payload).getResult());
                } catch (DispatchException e) {
                    if (e.getCause() instanceof Exception) {
                        chainedTask.onFailure((Exception) e.getCause());
                        return;
                    }
                    chainedTask.onFailure(e);
                    return;
                } catch (CancellationException e) {
                    chainedTask.onCanceled();
                    return;
                } catch (Exception e) {
                    chainedTask.onFailure(e);
                    return;
                }

                // A null resolved task is reported as a NullPointerException, the same way kind 4
                // handles it.
                if (dispatch == null) {
                    chainedTask.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }

                Executor options = TransitionDefaults.DEFAULT;

                dispatch.addOnSuccessListener(options, chainedTask);
                dispatch.addOnFailureListener(options, chainedTask);
                dispatch.addOnCompleteListener(options, chainedTask);
                break;
            }
            case 9: {
                // Kind 9: the callable's return value is set as the result. An Exception is stored
                // directly, and any other Throwable is wrapped in a RuntimeException because
                // setException takes an Exception.
                DispatchResult taskFuture = (DispatchResult) payload;

                try {
                    taskFuture.setResult(((Callable) target).call());
                } catch (Exception exception) {
                    taskFuture.setException(exception);
                } catch (Throwable t) {
                    RuntimeException cause = new RuntimeException(t);

                    taskFuture.setException(cause);
                }
                break;
            }
            case 10: {
                // Kinds 10 to 13 insert one sticker record through a DAO and skip the insert when
                // the DAO is null.
                DownloadDao backgroundDao = ((BackgroundDownloadTask) target).owner.configStore;

                if (backgroundDao != null) {
                    backgroundDao.insertFreeStickerEntity((DownloadItem) payload);
                }
                break;
            }
            case 11: {
                DownloadDao backgroundDao = ((BackgroundPickerFragment) target).configStore;

                if (backgroundDao != null) {
                    backgroundDao.insertFreeStickerEntity((DownloadItem) payload);
                }
                break;
            }
            case 12: {
                // Target is an EditorAsyncTask whose own target must be a StickerShopFragment2, or
                // the cast fails.
                DownloadDao stickerDao = ((StickerShopFragment2) ((EditorAsyncTask) target).getTarget()).getDao();

                if (stickerDao != null) {
                    stickerDao.insertPosterStickerEntity((DownloadGroupItem) payload);
                }
                break;
            }
            case 13: {
                DownloadDao itemDao = ((ShopObserver) target).getOwner().getStickerConfig();

                if (itemDao != null) {
                    itemDao.insertSplicingStickerEntity((SplicingItem) payload);
                }
                break;
            }
            case 14: {
                // Kind 14: one run() invokes one subscriber. An empty queue throws, meaning more
                // runs were scheduled than posts were queued.
                PendingPost post = ((bus.PendingPostQueue) payload).poll();

                if (post == null) {
                    throw new IllegalStateException("No pending post available");
                }
                ((EventBus) target).invokeSubscriber(post);
                break;
            }
            case 15: {
                // For example, a startMs of 10000 and a current clock of 10250 record 250 ms under
                // "cld_r".
                long time = SystemClock.elapsedRealtime() - (Long) target;

                AdEventLogger.recordTiming((Nk) payload, "cld_r", time);
                break;
            }
            // Kind 16 stores target as the callback's activity.
            case 16:
                ((ActivityCallback) payload).activity = target;

                break;
            case 17: {
                Application application = (Application) payload;
                ActivityCallback callback2 = (ActivityCallback) target;

                // Kind 17 removes the lifecycle callback from the application.
                application.unregisterActivityLifecycleCallbacks(callback2);
                break;
            }
            case 18:
                try {
                    // Kind 18 stops an activity by reflection. It uses the three-argument method
                    // with a reason string when it exists, and otherwise the two-argument one.
                    Method performStopActivity3 = ActivityRecreator.performStopActivity3;
                    Object activity = payload;
                    Object token = target;

                    if (performStopActivity3 != null) {
                        performStopActivity3.invoke(activity, token, false, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopActivity.invoke(activity, token, false);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Subclasses and other messages are swallowed without logging.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                        && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable t) {
                    // Other throwables, such as reflection failures, are logged and swallowed.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }

                break;
            case 19: {
                // Kind 19 builds a view from the spec and adds it to the holder's container.
                View root = (View) ViewFactory.create((ViewSpec) target);
                ContainerHolder holder = (ContainerHolder) payload;

                holder.container.addView(root);
                break;
            }
            case 20: {
                // Kind 20 reads the drag helper from the behavior; the branch below handles a null
                // helper.
                androidx.customview.widget.ViewDragHelper helper =
                        com.google.android.material.behavior.SwipeDismissAccess.helperOf((SwipeDismissBehavior<?>) target);

                // Reposts itself each animation frame while the helper keeps settling. It stops
                // once settling ends or when the helper is null, then tells a dismissed view's
                // listener.
                if (helper != null && helper.continueSettling(true)) {
                    ((View) payload).postOnAnimation(this);
                } else if (dismiss && ((SwipeDismissBehavior<?>) target).getListener() != null) {
                    ((SwipeDismissBehavior<?>) target).getListener().onDismiss((View) payload);
                }
                break;
            }
            case 21: {
                // Kind 21 decodes the file at the path in target, forcing ARGB_8888, and sets it
                // as the wallpaper.
                WallpaperManager imageUri = (WallpaperManager) payload;

                try {
                    BitmapFactory.Options myBitmap = new BitmapFactory.Options();
                    myBitmap.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile((String) target, myBitmap);
                    imageUri.setBitmap(bitmap);
                } catch (Exception e) {
                    Log.e("r_2", "Failed to set wallpaper", e);
                } catch (OutOfMemoryError outOfMemoryError) {
                    // An OutOfMemoryError only triggers a GC request and is otherwise swallowed,
                    // so the wallpaper stays unchanged.
                    System.gc();
                }
                break;
            }
            case 22:
                try {
                    // Kind 22 drains the executor's queue on the current thread.
                    drainQueue();
                } catch (Error e) {
                    // An Error resets the state to IDLE before rethrowing. Without this the state
                    // would stay RUNNING, and every later drainQueue() would return at once
                    // without running any task.
                    synchronized (((SerialExecutor) target).queue) {
                        ((SerialExecutor) target).state = WorkerState.IDLE;
                    }
                    throw e;
                }

                break;
            // Kind 23 uses target as the window background of the host's activity.
            case 23:
                ((DialogHost) ((DialogHolder) payload).host).activity.getWindow().setBackgroundDrawable((BitmapDrawable) target);

                break;
            case 24:
                // Kind 24 loads the ad preferences; it blocks on storage and the manager's lock.
                loadAdSettings();

                break;
            case 25: {
                // Kind 25 runs a wrapped request on the current thread.
                GlideRunnable glideRunnable = (GlideRunnable) target;

                if (glideRunnable.strictMode) {
                    // With strictMode set, any network access on this thread kills the process.
                    // The policy stays on the thread after the task finishes.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    Runnable runnable1 = (Runnable) payload;
                    runnable1.run();
                } catch (Throwable t) {
                    // Level 6 is Log.ERROR. When that level is not loggable, a throwable from the
                    // task is swallowed without any trace.
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                    }
                }
                break;
            }
            case 26: {
                // Kind 26 tracks vertical drag direction. Action 0 is ACTION_DOWN, 2 is
                // ACTION_MOVE and 1 is ACTION_UP.
                MotionEvent event = (MotionEvent) payload;
                VerticalViewPager verticalViewPager = (VerticalViewPager) target;

                if (event.getAction() == 0) {
                    // A new touch resets both the start point and the last turning point to the
                    // touch's raw y.
                    verticalViewPager.startY = event.getRawY();
                    verticalViewPager.lastY = verticalViewPager.startY;
                } else if (event.getAction() == 2) {
                    verticalViewPager.currentY = event.getRawY();

                    // While swiping up, lastY follows the highest point reached (the smallest y),
                    // and a move back down of more than 50 px flips to down. Example: lastY 300,
                    // move to 280 gives lastY 280, then a move to 335 is 55 px, so it flips.
                    if (verticalViewPager.swipedUp) {
                        if (verticalViewPager.currentY < verticalViewPager.lastY) {
                            verticalViewPager.lastY = verticalViewPager.currentY;
                        } else if (verticalViewPager.currentY - verticalViewPager.lastY > 50.0F) {
                            verticalViewPager.swipedDown = true;
                            verticalViewPager.swipedUp = false;
                            verticalViewPager.lastY = verticalViewPager.currentY;
                            ViewPager.OnPageChangeListener listener = verticalViewPager.pageChangeListener;
                            if (listener != null) {
                                StickerTabFragment tabFragment = (StickerTabFragment) listener;
                                // Switching to down posts the update to the UI thread. Switching
                                // to up calls measureListHeights directly on the calling thread.
                                tabFragment.requireActivity().runOnUiThread(new VisibilityUpdater(tabFragment, 1));
                            }
                        }
                    } else if (verticalViewPager.swipedDown) {
                        // The mirror case: lastY follows the lowest point, and a move back up of
                        // more than 50 px flips to up.
                        if (verticalViewPager.currentY > verticalViewPager.lastY) {
                            verticalViewPager.lastY = verticalViewPager.currentY;
                        } else if (verticalViewPager.lastY - verticalViewPager.currentY > 50.0F) {
                            verticalViewPager.swipedUp = true;
                            verticalViewPager.swipedDown = false;
                            verticalViewPager.lastY = verticalViewPager.currentY;
                            ViewPager.OnPageChangeListener listener = verticalViewPager.pageChangeListener;
                            if (listener != null) {
                                ((StickerTabFragment) listener).measureListHeights();
                            }
                        }
                    } else if (verticalViewPager.startY - verticalViewPager.currentY > 50.0F) {
                        // With no direction yet, the first 50 px away from startY decides it.
                        // Example: startY 400, currentY 340 is 60 px up, so up is chosen.
                        verticalViewPager.swipedUp = true;
                        verticalViewPager.swipedDown = false;
                        verticalViewPager.lastY = verticalViewPager.currentY;
                        ViewPager.OnPageChangeListener listener = verticalViewPager.pageChangeListener;
                        if (listener != null) {
                            ((StickerTabFragment) listener).measureListHeights();
                        }
                    } else if (verticalViewPager.currentY - verticalViewPager.startY > 50.0F) {
                        verticalViewPager.swipedDown = true;
                        verticalViewPager.swipedUp = false;
                        verticalViewPager.lastY = verticalViewPager.currentY;
                        ViewPager.OnPageChangeListener listener = verticalViewPager.pageChangeListener;
                        if (listener != null) {
                            StickerTabFragment tabFragment = (StickerTabFragment) listener;
                            tabFragment.requireActivity().runOnUiThread(new VisibilityUpdater(tabFragment, 1));
                        }
                    }
                } else if (event.getAction() == 1) {
                    // Lifting the finger ends the drag; the direction flags are left as they are.
                    verticalViewPager.endDrag();
                }
                break;
            }
            case 27: {
                FontRequest fontRequest = (FontRequest) payload;
                // Kind 27 passes the loaded typeface to the request's callback, if one is set.
                FontCallback fontCallback = (FontCallback) fontRequest.callback;

                if (fontCallback != null) {
                    fontCallback.onTypefaceLoaded((Typeface) target);
                }
                break;
            }
            case 28:
                ((Consumer<Object>) payload).accept(target);
                break;
            default: {
                // Any kind outside 0 to 28 lands here and schedules the WorkSpec in payload with
                // the dispatcher's scheduler after logging its id.
                Logger logger = Logger.get();
                String tag = WorkDispatcher.TAG;
                androidx.work.impl.model.WorkSpec requestSpec = (androidx.work.impl.model.WorkSpec) payload;
                logger.debug(tag, "Scheduling work " + requestSpec.id);
                ((WorkDispatcher) target).scheduler.schedule(requestSpec);
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Kind 0 prints the class name and callback. Kind 22 prints the running task while one
        // runs and the executor's state otherwise, and every other kind uses Object's default.
        switch (kind) {
            case 0: {
                return com.google.common.base.MoreObjects.toStringHelper(r_2.class.getSimpleName())
                        .addValue((FutureCallback<?>) target).toString();
            }
            case 22: {
                Runnable running = (Runnable) payload;
                return running != null ? "SequentialExecutorWorker{running=" + running + "}"
                        : "SequentialExecutorWorker{state=" + ((SerialExecutor) target).state + "}";
            }
            default:
                return super.toString();
        }
    }
}

/*
 * Packs many small background jobs into one Runnable. The int a selects a branch of run(), and b
 * and c carry that branch's arguments, cast to whatever types the branch expects. Most
 * constructors fix the kind and decide which argument goes into b and which into c, while two
 * generic constructors accept any kind. Most branches serve the app measurement runtime: screen
 * reporting, consent and DMA storage, session id lookups, trigger and upload queueing,
 * connection-failure handling, and, in kind 5, the full ordered startup of the runtime's
 * components, prefs and consent. The remaining branches resume a coroutine with a failure, decode
 * and cache a bitmap, dispatch a live value and run a delayed task.
 */
package retrofit2;

import android.app.Service;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.media3.exoplayer.j0_2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.J5_2;
import com.google.android.gms.internal.ads.Ya_2;
import com.google.android.gms.internal.measurement.T3_2;
import com.google.android.gms.internal.measurement.o1;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzoh;
import com.google.android.gms.measurement.internal.zzr;

import fenvaro.iab.lib.vip.PreferenceListener;

import apps.AppEnvironment;
import apps.PackageCheck;
import checks.Checks;
import app.dispatch4.TaskDispatcher;
import events.EventInterceptor;
import health.HealthMonitor;
import imaging.ImageRequest;
import messaging.ImageHandler;
import observable.LiveValue;
import observable.LiveValueSupport;
import observable.ObserverIterator;
import observable.ObserverMap;
import prefs.StringPreference;
import app.sticker.ui.EventReceiver;

import java.lang.ref.SoftReference;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import config.cache.AppIdResolver;
import config.cache.AppIdentity;
import config.cache.ColorEditor;
import config.cache.ComponentHost;
import config.cache.ConsentSettings;
import config.cache.ConsentStatus;
import config.cache.ConsentType;
import config.cache.DataComponent;
import config.cache.DelayedTask;
import config.cache.DmaConsent;
import config.cache.FlagsHolder;
import config.cache.FrontendTask;
import config.cache.InitParams;
import config.cache.InstallReferrerClient;
import config.cache.JobCallback;
import config.cache.MeasurementConfig;
import config.cache.MeasurementFrontend;
import config.cache.MeasurementLog;
import config.cache.MeasurementPrefs;
import config.cache.MeasurementRuntime;
import config.cache.MeasurementService;
import config.cache.MeasurementUtils;
import config.cache.ScreenInfo;
import config.cache.SendConsentTask;
import config.cache.ServiceClient;
import config.cache.ServiceConnectionHandler;
import config.cache.ServiceHandler;
import config.cache.ServiceInterface;
import config.cache.ServiceTask;
import config.cache.SessionManager;
import config.cache.StateComponent;
import config.cache.UploadJobScheduler;

/**
 * All three fields are final and written once by a constructor, so an instance that is posted
 * again repeats the same branch with the same arguments; kind 3 relies on this when it reposts
 * itself. Any kind not matched in run(), from 17 upwards or below 0, falls through to the
 * job-finished branch at the end.
 */
public final class w_2 implements Runnable {
    /** Selects which task {@link #run()} performs. */
    public final int a;
    /** First argument of the selected task. */
    public final Object b;
    /** Second argument of the selected task. */
    public final Object c;

    /** Sends the current screen to the measurement service. */
    private final void a() {
        // Kind 13 helper. c is the service client and b the screen, as placed by the ServiceClient
        // constructor. The bound service is read into a local once, so a later clearing of
        // client.service does not affect this call.
        ServiceClient client = (ServiceClient) c;
        ServiceInterface service = client.service;
        MeasurementRuntime runtime = (MeasurementRuntime) client.runtime;
        // With no bound service the screen is dropped after an error log, and markActive is never
        // reached, so the client's activity state stays as it was.
        if (service == null) {
            MeasurementLog log = runtime.log;
            MeasurementRuntime.requireComponent(log);
            log.error.f("Failed to send current screen to service");
            return;
        }
        try {
            ScreenInfo screen = (ScreenInfo) b;
            // A null screen is still forwarded, encoded as id 0 with a null name and class,
            // instead of being skipped.
            if (screen == null) {
                service.setCurrentScreen(0L, null, null, runtime.context.getPackageName());
            } else {
                service.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, runtime.context.getPackageName());
            }
            // Reached only when the remote call returned without a RemoteException; a failed call
            // skips it and goes to the error log below.
            client.markActive();
        } catch (RemoteException e) {
            MeasurementLog log = runtime.log;
            MeasurementRuntime.requireComponent(log);
            log.error.g(e, "Failed to send current screen to the service");
        }
    }

    /** Queues the runnable on the service and runs the pending queue. */
    private final void b() {
        // Kind 16 helper. b holds the service and c the runnable, as placed by the three-argument
        // upload constructor. ensureReady and the worker-thread check run before the queue is
        // touched, so the pending list is only changed on the worker thread.
        MeasurementService service = (MeasurementService) b;
        service.ensureReady();
        service.getWorker().checkOnWorkerThread();
        // The pending list is created lazily, because it is null until something has first been
        // queued.
        if (service.pendingTasks == null) {
            service.pendingTasks = new ArrayList<>();
        }
        service.pendingTasks.add((Runnable) c);
        // The new runnable is appended at the end, so it comes after anything already waiting when
        // runPendingTasks works through the list.
        service.runPendingTasks();
    }

    /**
     * Generic constructor: any kind can be built this way. The caller must pass b and c of the
     * types that branch of run() casts them to; a mismatch shows up as a ClassCastException only
     * when run() executes.
     */
    public w_2(int kind, Object first, Object second) {
        a = kind;
        b = first;
        c = second;
    }

    /**
     * Works like the generic constructor with the argument order changed: the first value goes to
     * c and the third to b.
     */
    public w_2(Object second, int kind, Object first, boolean flag) {
        a = kind;
        c = second;
        b = first;
    }

    /**
     * Kind 10 installs the interceptor on the frontend reached through the dynamite service. The
     * service is null-checked here, so a null fails at construction rather than later on the
     * worker thread.
     */
    public w_2(AppMeasurementDynamiteService service, EventInterceptor interceptor) {
        a = 10;
        b = interceptor;
        Objects.requireNonNull(service);
        c = service;
    }

    /**
     * Kind 16: b gets the measurement service and c the task that b() appends to its pending
     * queue.
     */
    public w_2(com.google.android.material.internal.b_2 uploadConfig, MeasurementService service, Runnable task) {
        a = 16;
        b = service;
        c = task;
        Objects.requireNonNull(uploadConfig);
    }

    /**
     * Kind 3: the host goes to b and the delayed task to c, which is the reverse of the parameter
     * order and matches what run() reads.
     */
    public w_2(DelayedTask task, ComponentHost host) {
        a = 3;
        b = host;
        Objects.requireNonNull(task);
        c = task;
    }

    /**
     * Kind 4: b carries the referrer binder that is called, and c the client whose host runtime
     * and package name are used.
     */
    public w_2(InstallReferrerClient client, com.google.android.gms.internal.measurement.B_2 referrerService, InstallReferrerClient other) {
        a = 4;
        b = referrerService;
        c = client;
    }

    /**
     * Kind 5 performs the full runtime startup. c is the runtime and b the init parameters, whose
     * version and optional params feed the app identity.
     */
    public w_2(MeasurementRuntime runtime, InitParams params) {
        a = 5;
        b = params;
        Objects.requireNonNull(runtime);
        c = runtime;
    }

    /**
     * Kind 6 applies the property record in b through the service behind handler c, either as a
     * set or as a clear depending on whether its value is null.
     */
    public w_2(ServiceHandler handler, zzah property) {
        a = 6;
        b = property;
        Objects.requireNonNull(handler);
        c = handler;
    }

    /**
     * Kind 7 answers a session id request by writing the result, or null, to receiver b.
     */
    public w_2(MeasurementFrontend frontend, com.google.android.gms.internal.measurement.L_2 receiver) {
        a = 7;
        b = receiver;
        Objects.requireNonNull(frontend);
        c = frontend;
    }

    /**
     * Kind 8 forwards the Boolean to the frontend's setMeasurementEnabled together with true; a
     * null Boolean is passed on unchanged.
     */
    public w_2(MeasurementFrontend frontend, Boolean enabled) {
        a = 8;
        b = enabled;
        Objects.requireNonNull(frontend);
        c = frontend;
    }

    /**
     * Kind 9 stores the proposed DMA consent only when its source has precedence over the stored
     * source.
     */
    public w_2(MeasurementFrontend frontend, DmaConsent consent) {
        a = 9;
        b = consent;
        Objects.requireNonNull(frontend);
        c = frontend;
    }

    /**
     * Kind 15 reacts to a connection result by scheduling a delayed reconnect or starting one at
     * once.
     */
    public w_2(ServiceConnectionHandler handler, ConnectionResult result) {
        a = 15;
        b = result;
        Objects.requireNonNull(handler);
        c = handler;
    }

    /**
     * Kind 13 sends the screen through a(). The screen may be null, but the client must not be.
     */
    public w_2(ServiceClient client, ScreenInfo screen) {
        a = 13;
        b = screen;
        Objects.requireNonNull(client);
        c = client;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 resumes the continuation in b through its intercepted form, so its interceptor
        // decides where it resumes. The result is a failure wrapping the throwable in c.
        if (a == 0) {
            kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted((kotlin.coroutines.Continuation<Object>) b).resumeWith(kotlin.ResultKt.createFailure((Throwable) c));
        } else if (a == 1) {
            // Kind 1 decodes the request's bitmap from its source. An exception in this first
            // decode abandons the request apart from the stack trace: no message is sent and
            // nothing is cached.
            ImageRequest request = (ImageRequest) b;
            Bitmap bitmap;
            try {
                bitmap = request.bitmap = androidx.work.impl.model.c_2.o(request.source);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            androidx.work.impl.model.c_2 loader = (androidx.work.impl.model.c_2) c;
            try {
                // A null first decode triggers the loader's other path for the key and source, and
                // then decoding is retried once. The retried result may itself be null, and it is
                // still sent and cached.
                if (bitmap == null) {
                    androidx.work.impl.model.c_2.c(loader, request.key, request.source);
                    request.bitmap = androidx.work.impl.model.c_2.o(request.source);
                }
                // The handler receives message 0 with the request as obj, so it reads the bitmap
                // from request.bitmap and not from the message itself.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = request;
                ((ImageHandler) loader.b).sendMessage(msg);
                // Cache entries are SoftReferences keyed by request key, so the garbage collector
                // may clear them and a later lookup can find an empty reference. A duplicate key
                // replaces the older entry.
                HashMap cache = (HashMap) loader.a;
                cache.put(request.key, new SoftReference<>(request.bitmap));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (a == 2) {
            LiveValue liveData = (LiveValue) c;
            LiveValueSupport.instance.getClass();
            // Dispatching is confined to the main thread. Called from any other thread, it throws
            // before touching the live value's state.
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                throw new IllegalStateException("Cannot invoke setValue on a background thread");
            }
            liveData.getClass();
            // Re-entrancy guard: if a dispatch is already running, this call only marks it
            // invalidated, so the outer loop takes another pass instead of nesting a second
            // dispatch.
            if (liveData.dispatching) {
                liveData.dispatchInvalidated = true;
                return;
            }
            liveData.dispatching = true;
            do {
                // Each pass clears the flag first, so only invalidations raised during this pass
                // cause another iteration. Once the loop exits, dispatching is released for the
                // next caller.
                liveData.dispatchInvalidated = false;
                ObserverMap observers = liveData.observers;
                observers.getClass();
                ObserverIterator iterator = new ObserverIterator(observers);
                observers.iterators.put(iterator, Boolean.FALSE);
                iterator.hasNext();
            } while (liveData.dispatchInvalidated);
            liveData.dispatching = false;
        } else if (a == 3) {
            // Kind 3 runs a delayed task at most once per scheduling. The host must be ready
            // before anything else is checked.
            ComponentHost host = (ComponentHost) b;
            host.checkReady();
            // When the static check returns true, the runnable reposts itself to the host
            // scheduler and returns. The task's scheduled time is left untouched, so the reposted
            // run still sees it.
            if (androidx.work.impl.b_2.z()) {
                host.getScheduler().post(this);
                return;
            }
            DelayedTask task = (DelayedTask) c;
            // The scheduled time is read and zeroed before execute. A task whose time is already 0
            // is skipped, and a second run of this runnable does nothing. Example: scheduledTime
            // 5000 gives z true, the field becomes 0 and execute runs; a rerun finds 0 and exits.
            boolean z = task.scheduledTime != 0L;
            task.scheduledTime = 0L;
            if (z) {
                task.execute();
            }
        } else if (a == 4) {
            // Kind 4 queries the referrer binder on the worker thread with a bundle that holds
            // only the client's package name.
            InstallReferrerClient client = (InstallReferrerClient) c;
            MeasurementRuntime runtime = (MeasurementRuntime) client.host.runtime;
            ColorEditor worker = runtime.worker;
            MeasurementRuntime.requireComponent(worker);
            worker.checkOnWorkerThread();
            Bundle bundle = new Bundle();
            bundle.putString("package_name", client.packageName);
            com.google.android.gms.internal.measurement.B_2 referrerService = (com.google.android.gms.internal.measurement.B_2) b;
            try {
                J5_2 binder = (com.google.android.gms.internal.measurement.z_2) referrerService;
                // Raw transaction with code 1: the bundle is written into the request parcel, and
                // the reply is read back as a Bundle through Bundle.CREATOR. The reply parcel is
                // recycled once the bundle has been extracted.
                Parcel request = binder.g0();
                com.google.android.gms.internal.measurement.y_2.b(request, bundle);
                Parcel reply = binder.Y(request, 1);
                Bundle response = (Bundle) com.google.android.gms.internal.measurement.y_2.a(reply, Bundle.CREATOR);
                reply.recycle();
                // A null response is logged as an error. Any exception in the transaction is
                // caught and logged with its message.
                if (response == null) {
                    MeasurementLog log = runtime.log;
                    MeasurementRuntime.requireComponent(log);
                    log.error.f("Install Referrer Service returned a null response");
                }
            } catch (Exception e3) {
                MeasurementLog log = runtime.log;
                MeasurementRuntime.requireComponent(log);
                log.error.g(e3.getMessage(), "Exception occurred while retrieving the Install Referrer");
            }
            ColorEditor worker2 = runtime.worker;
            MeasurementRuntime.requireComponent(worker2);
            worker2.checkOnWorkerThread();
            throw new IllegalStateException("Unexpected call on client side");
        } else if (a == 5) {
            // Kind 5 builds and initializes the runtime's components in a fixed order on the
            // worker thread. Each init step checks its own initialized flag, throws on a second
            // attempt and increments the runtime's initializedCount, which is compared against
            // componentCount further down.
            MeasurementRuntime runtime = (MeasurementRuntime) c;
            ColorEditor worker = runtime.worker;
            MeasurementRuntime.requireComponent(worker);
            worker.checkOnWorkerThread();
            MeasurementConfig config = runtime.config;
            ((MeasurementRuntime) config.runtime).getClass();
            // The state component is built, registered and stored on the runtime first, followed
            // in turn by the app identity, the data component and the service client.
            StateComponent stateComponent = new StateComponent(runtime);
            stateComponent.registerStandalone();
            runtime.stateComponent = stateComponent;
            InitParams initParams = (InitParams) b;
            zzdd params = initParams.params;
            // With no init params, the identity receives 0 as its second version value.
            long j = params == null ? 0L : params.a;
            AppIdentity identity = new AppIdentity(runtime, initParams.version, j);
            identity.register();
            runtime.identity = identity;
            DataComponent dataComponent = new DataComponent(runtime);
            dataComponent.register();
            runtime.dataComponent = dataComponent;
            ServiceClient serviceClient = new ServiceClient(runtime);
            serviceClient.register();
            runtime.serviceClient = serviceClient;
            MeasurementUtils utils = runtime.utils;
            // Utils are initialized next. Running kind 5 a second time on the same runtime fails
            // here with an IllegalStateException, before the random seed is replaced.
            if (utils.initialized) {
                throw new IllegalStateException("Can't initialize twice");
            }
            utils.checkOnWorkerThread();
            // The seed comes from SecureRandom. A zero draw is retried once, and only a second
            // zero in a row reaches the notice log.
            Random random = new SecureRandom();
            long time = random.nextLong();
            if (time == 0L) {
                time = random.nextLong();
                if (time == 0L) {
                    MeasurementLog utilsLog = ((MeasurementRuntime) utils.runtime).log;
                    MeasurementRuntime.requireComponent(utilsLog);
                    utilsLog.notice.f("Utils falling back to Random for random id");
                }
            }
            utils.randomSeed.set(time);
            MeasurementRuntime utilsRuntime = (MeasurementRuntime) utils.runtime;
            utilsRuntime.initializedCount.incrementAndGet();
            utils.initialized = true;
            MeasurementPrefs prefs = runtime.prefs;
            if (prefs.initialized) {
                throw new IllegalStateException("Can't initialize twice");
            }
            // The prefs file is opened and assigned to prefs.preferences in the same expression
            // that reads has_been_opened, so every later prefs call in this method depends on this
            // line having run.
            prefs.hasBeenOpened = (prefs.preferences = ((MeasurementRuntime) prefs.runtime).context
                    .getSharedPreferences("com.google.android.gms.measurement.prefs", 0))
                    .getBoolean("has_been_opened", false);
            // On a fresh install has_been_opened is written through apply, while hasBeenOpened
            // keeps the value read before that write, so it stays false for this whole run.
            if (!prefs.hasBeenOpened) {
                SharedPreferences.Editor edit = prefs.preferences.edit();
                edit.putBoolean("has_been_opened", true);
                edit.apply();
            }
            // The health monitor limit comes from a flag clamped at 0, and checkArgument then
            // requires it to be positive. A flag of 0 or below, for example -5 clamped to 0, makes
            // initialization throw here. The three keys share the prefix checked just above.
            long max = Math.max(0L, ((Long) FlagsHolder.healthMonitorLimit.get(null)).longValue());
            HealthMonitor monitor = new HealthMonitor();
            Objects.requireNonNull(prefs);
            monitor.prefs = prefs;
            Checks.checkNotEmpty("health_monitor");
            Checks.checkArgument(max > 0L);
            monitor.startKey = "health_monitor:start";
            monitor.countKey = "health_monitor:count";
            monitor.valueKey = "health_monitor:value";
            monitor.limit = max;
            prefs.healthMonitor = monitor;
            ((MeasurementRuntime) prefs.runtime).initializedCount.incrementAndGet();
            prefs.initialized = true;
            // App identity initialization collects the package name, installer, version, label,
            // app id and event safelist. Unknown and Integer.MIN_VALUE stand in for anything that
            // cannot be read.
            AppIdentity appIdentity = runtime.identity;
            if (appIdentity.initialized) {
                throw new IllegalStateException("Can't initialize twice");
            }
            MeasurementRuntime identityRuntime = (MeasurementRuntime) appIdentity.runtime;
            MeasurementLog identityLog = identityRuntime.log;
            MeasurementRuntime.requireComponent(identityLog);
            Long sdkVersion = appIdentity.sdkVersion;
            Long dynamiteVersion = appIdentity.dynamiteVersion;
            identityLog.verbose.h("sdkVersion bundled with app, dynamiteVersion", sdkVersion, dynamiteVersion);
            Context context = identityRuntime.context;
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            MeasurementLog appLog = identityRuntime.log;
            String installer = "unknown";
            int versionCode;
            String versionName;
            String appName;
            // Without a PackageManager, all package details fall back to placeholders, the
            // installer stays unknown, and restrictedFlag is later forced to 0.
            if (packageManager == null) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.error.g(MeasurementLog.safeId(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
                versionCode = Integer.MIN_VALUE;
                versionName = "Unknown";
                appName = "Unknown";
            } else {
                versionName = "Unknown";
                try {
                    // An IllegalArgumentException here is logged and leaves the installer at
                    // unknown, which the mapping below passes through unchanged.
                    installer = packageManager.getInstallerPackageName(packageName);
                } catch (IllegalArgumentException e) {
                    MeasurementRuntime.requireComponent(appLog);
                    appLog.error.g(MeasurementLog.safeId(packageName), "Error retrieving app installer package name. appId");
                }
                // Installer mapping: null becomes manual_install, com.android.vending becomes an
                // empty string, and any other name is kept verbatim. Example: a null installer is
                // stored as manual_install.
                if (installer == null) {
                    installer = "manual_install";
                } else if ("com.android.vending".equals(installer)) {
                    installer = "";
                }
                appName = "Unknown";
                try {
                    // Flags 0 requests no optional package details. An empty or missing label
                    // keeps Unknown, and versionName is copied as is and may be null.
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                        if (!TextUtils.isEmpty(applicationLabel)) {
                            appName = applicationLabel.toString();
                        } else {
                            appName = "Unknown";
                        }
                        versionName = packageInfo.versionName;
                        versionCode = packageInfo.versionCode;
                    } else {
                        versionCode = Integer.MIN_VALUE;
                        versionName = "Unknown";
                        appName = "Unknown";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    MeasurementRuntime.requireComponent(appLog);
                    appLog.error.h("Error retrieving package info. appId, appName", MeasurementLog.safeId(packageName), appName);
                    versionCode = Integer.MIN_VALUE;
                }
            }
            appIdentity.packageName = packageName;
            appIdentity.installerPackage = installer;
            appIdentity.versionName = versionName;
            appIdentity.versionCode = versionCode;
            appIdentity.appName = appName;
            appIdentity.installTime = 0L;
            // States 0, 1, 3, 4, 6, 7 and 8 each have their own log line. Any other value, such as
            // 2 or 5, is logged as disabled and also reported as an internal error, and
            // initialization still continues.
            int state = identityRuntime.getMeasurementState();
            if (state == 0) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.verbose.f("App measurement collection enabled");
            } else if (state == 1) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.info.f("App measurement deactivated via the manifest");
            } else if (state == 3) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.info.f("App measurement disabled by setAnalyticsCollectionEnabled(false)");
            } else if (state == 4) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.info.f("App measurement disabled via the manifest");
            } else if (state == 6) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.warning.f("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
            } else if (state == 7) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.info.f("App measurement disabled via the global data collection setting");
            } else if (state == 8) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.info.f("App measurement disabled due to denied storage consent");
            } else {
                MeasurementRuntime.requireComponent(appLog);
                appLog.info.f("App measurement disabled");
                MeasurementRuntime.requireComponent(appLog);
                appLog.internalError.f("Invalid scion state in identity");
            }
            // The app id is reset to empty first, so a resolver exception leaves it empty rather
            // than holding an earlier value. An empty or null result is also stored as empty,
            // which later branches test with TextUtils.isEmpty.
            appIdentity.googleAppId = "";
            try {
                String resolved = AppIdResolver.resolve(context, identityRuntime.appIdHint);
                appIdentity.googleAppId = TextUtils.isEmpty(resolved) ? "" : resolved;
                if (state == 0) {
                    MeasurementRuntime.requireComponent(appLog);
                    appLog.verbose.h("App measurement enabled for app package, google app id", appIdentity.packageName, appIdentity.googleAppId);
                }
            } catch (IllegalStateException e4) {
                MeasurementRuntime.requireComponent(appLog);
                appLog.error.h("Fetching Google App Id failed with exception. appId", MeasurementLog.safeId(packageName), e4);
            }
            List list = null;
            appIdentity.safelistedEvents = null;
            MeasurementConfig identityConfig = identityRuntime.config;
            identityConfig.getClass();
            Checks.checkNotEmpty("analytics.safelisted_events");
            // The metadata entry holds a resource id, not the list itself; it is resolved to a
            // string array below. A missing bundle is logged and a missing key is not, and both
            // leave the list null.
            BaseBundle metadata = identityConfig.getMetadata();
            MeasurementRuntime configRuntime = (MeasurementRuntime) identityConfig.runtime;
            Integer resourceId;
            if (metadata == null) {
                MeasurementLog configLog = configRuntime.log;
                MeasurementRuntime.requireComponent(configLog);
                configLog.error.f("Failed to load metadata: Metadata bundle is null");
                resourceId = null;
            } else if (metadata.containsKey("analytics.safelisted_events")) {
                resourceId = metadata.getInt("analytics.safelisted_events");
            } else {
                resourceId = null;
            }
            if (resourceId != null) {
                try {
                    // An unknown resource id is caught and logged, leaving list null.
                    String[] stringArray = configRuntime.context.getResources().getStringArray(resourceId);
                    if (stringArray != null) {
                        list = Arrays.asList(stringArray);
                    }
                } catch (Resources.NotFoundException e5) {
                    MeasurementLog configLog = configRuntime.log;
                    MeasurementRuntime.requireComponent(configLog);
                    configLog.error.g(e5, "Failed to load string array from metadata: resource not found");
                }
            }
            // The safelist is kept only when every entry is a valid event name.
            boolean keepList = true;
            // A null list passes with keepList still true, which simply stores null. An empty list
            // is rejected with a warning. Otherwise the first name that fails validation stops the
            // scan and discards the whole list, so one bad entry among ten leaves nothing stored.
            if (list != null) {
                if (list.isEmpty()) {
                    MeasurementRuntime.requireComponent(appLog);
                    appLog.warning.f("Safelisted event list is empty. Ignoring");
                    keepList = false;
                } else {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        MeasurementUtils nameUtils = identityRuntime.utils;
                        MeasurementRuntime.requirePresent(nameUtils);
                        if (!nameUtils.isValidName("safelisted event", name)) {
                            keepList = false;
                            break;
                        }
                    }
                }
            }
            if (keepList) {
                appIdentity.safelistedEvents = list;
            }
            // restrictedFlag comes from AppEnvironment only when a PackageManager was available;
            // without one it is 0.
            if (packageManager != null) {
                appIdentity.restrictedFlag = AppEnvironment.isRestricted(context) ? 1 : 0;
            } else {
                appIdentity.restrictedFlag = 0;
            }
            ((MeasurementRuntime) appIdentity.runtime).initializedCount.incrementAndGet();
            appIdentity.initialized = true;
            // The upload scheduler is the last component initialized in this sequence, and it too
            // throws if initialized twice. Its JobScheduler is taken from the jobscheduler system
            // service.
            UploadJobScheduler uploadScheduler = new UploadJobScheduler(runtime);
            uploadScheduler.register();
            runtime.uploadScheduler = uploadScheduler;
            if (uploadScheduler.initialized) {
                throw new IllegalStateException("Can't initialize twice");
            }
            uploadScheduler.jobScheduler = (JobScheduler) ((MeasurementRuntime) uploadScheduler.runtime).context.getSystemService("jobscheduler");
            ((MeasurementRuntime) uploadScheduler.runtime).initializedCount.incrementAndGet();
            uploadScheduler.initialized = true;
            MeasurementLog runtimeLog = runtime.log;
            MeasurementRuntime.requireComponent(runtimeLog);
            // config.prepare runs before config.debugApp is compared below.
            config.prepare();
            Long l = 133005L;
            Ya_2 info = runtimeLog.info;
            info.g(l, "App measurement initialized, version");
            MeasurementRuntime.requireComponent(runtimeLog);
            info.f("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
            String appPackage = identity.getPackageName();
            // The identity's package is compared with the debug app setting to pick which of the
            // two debug hints to log.
            if (utils.matchesDebugApp(appPackage, config.debugApp)) {
                MeasurementRuntime.requireComponent(runtimeLog);
                info.f("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                MeasurementRuntime.requireComponent(runtimeLog);
                info.f("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appPackage)));
            }
            MeasurementRuntime.requireComponent(runtimeLog);
            Ya_2 debug = runtimeLog.debug;
            debug.f("Debug-level message logging enabled");
            // A count mismatch is only logged. initialized is still set to true below, so a
            // missing component does not stop startup.
            int componentCount = runtime.componentCount;
            AtomicInteger initializedCount = runtime.initializedCount;
            int initialized = initializedCount.get();
            Ya_2 error = runtimeLog.error;
            if (componentCount != initialized) {
                MeasurementRuntime.requireComponent(runtimeLog);
                error.h("Not all components initialized", runtime.componentCount, initializedCount.get());
            }
            runtime.initialized = true;
            ColorEditor worker2 = runtime.worker;
            MeasurementRuntime.requireComponent(worker2);
            worker2.checkOnWorkerThread();
            MeasurementRuntime.requireService(runtime.uploadScheduler);
            // Upload eligibility and the trigger flag decide whether the app receiver is needed.
            // triggersAvailable is evaluated only when the flag is on, and then requires trigger
            // mode 1.
            o1 uploadStatus = runtime.uploadScheduler.getUploadStatus();
            o1 eligible = o1.CLIENT_UPLOAD_ELIGIBLE;
            T3_2.a();
            boolean triggersFlag = config.getBoolean(null, FlagsHolder.triggersFlag);
            boolean uploadEligible = uploadStatus == eligible;
            boolean triggersAvailable = false;
            if (triggersFlag) {
                utils.checkOnWorkerThread();
                triggersAvailable = utils.getTriggerMode() == 1L;
            }
            // The receiver is registered when either condition holds, but an upload job is
            // scheduled only when uploads are eligible, with its delay taken from the uploadDelay
            // flag. Trigger availability alone registers the receiver without scheduling a job.
            if (triggersAvailable || uploadEligible) {
                utils.checkOnWorkerThread();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                intentFilter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                EventReceiver appReceiver = new EventReceiver(17, utilsRuntime, false);
                Context receiverContext = utilsRuntime.context;
                if (Build.VERSION.SDK_INT >= 33) {
                    // Flag 2 registers the receiver as exported.
                    receiverContext.registerReceiver(appReceiver, intentFilter, null, null, 2);
                } else {
                    receiverContext.registerReceiver(appReceiver, intentFilter, null, null, 0);
                }
                MeasurementLog receiverLog = utilsRuntime.log;
                MeasurementRuntime.requireComponent(receiverLog);
                receiverLog.debug.f("Registered app receiver");
                if (uploadEligible) {
                    MeasurementRuntime.requireService(runtime.uploadScheduler);
                    runtime.uploadScheduler.scheduleUpload((Long) FlagsHolder.uploadDelay.get(null));
                }
            }
            // Consent resolution starts from the stored settings. Manifest defaults replace them
            // when those defaults exist and source -10 has precedence over the stored
            // consent_source, which reads as 100 when nothing is stored.
            ConsentSettings consent = prefs.getConsentSettings();
            ConsentStatus adStorage = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
            ConsentStatus analyticsStorage = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
            ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
            MeasurementFrontend frontend = runtime.frontend;
            ConsentSettings manifestConsent;
            // At least one of ad storage and analytics storage must be set in the manifest; an
            // unset one is still put in the map as UNINITIALIZED.
            if ((adStorage != uninitialized || analyticsStorage != uninitialized)
                    && ConsentSettings.hasPrecedence(-10, prefs.getPreferences().getInt("consent_source", 100))) {
                EnumMap map = new EnumMap<>(ConsentType.class);
                map.put(ConsentType.AD_STORAGE, adStorage);
                map.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
                manifestConsent = new ConsentSettings(map, -10);
            } else if (!TextUtils.isEmpty(runtime.getIdentity().getGoogleAppId())) {
                // With no usable manifest defaults but a non-empty app id, stored consent from
                // source 0, 30, 10 or 40 is replaced by empty settings from source -10 with the
                // flag false. manifestConsent stays null, so the stored settings are still the
                // ones applied below.
                int source = consent.source;
                if (source == 0 || source == 30 || source == 10 || source == 40) {
                    MeasurementRuntime.requireInitialized(frontend);
                    frontend.setConsent(new ConsentSettings(-10), false);
                }
                manifestConsent = null;
            } else {
                manifestConsent = null;
            }
            // Manifest defaults are set with the flag true and also become the settings passed to
            // applyConsent, so every path ends in exactly one applyConsent call.
            if (manifestConsent != null) {
                MeasurementRuntime.requireInitialized(frontend);
                frontend.setConsent(manifestConsent, true);
                consent = manifestConsent;
            }
            MeasurementRuntime.requireInitialized(frontend);
            frontend.applyConsent(consent);
            prefs.checkOnWorkerThread();
            // The DMA source is taken from the stored serialized settings; parse receives null
            // when nothing is stored.
            int dmaSource = DmaConsent.parse(prefs.getPreferences().getString("dma_consent_settings", null)).source;
            ConsentStatus adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
            Ya_2 verbose = runtimeLog.verbose;
            // The ad personalization default is only logged here and does not feed the DMA consent
            // set below.
            if (adPersonalization != uninitialized) {
                MeasurementRuntime.requireComponent(runtimeLog);
                verbose.g(adPersonalization, "Default ad personalization consent from Manifest");
            }
            ConsentStatus adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
            // DMA consent: a manifest ad user data default wins when source -10 has precedence
            // over the stored source. Otherwise, with an app id and a stored source of 0 or 30, an
            // all-null DMA consent from source -10 is set. Without an app id, the init bundle's
            // consent at source 30 is tried instead.
            if (adUserData != uninitialized && ConsentSettings.hasPrecedence(-10, dmaSource)) {
                MeasurementRuntime.requireInitialized(frontend);
                EnumMap map = new EnumMap<>(ConsentType.class);
                map.put(ConsentType.AD_USER_DATA, adUserData);
                frontend.setDmaConsent(new DmaConsent(map, -10, null, null), true);
            } else if (!TextUtils.isEmpty(runtime.getIdentity().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                MeasurementRuntime.requireInitialized(frontend);
                frontend.setDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
            } else if (TextUtils.isEmpty(runtime.getIdentity().getGoogleAppId())) {
                zzdd initArgs = initParams.params;
                if (initArgs != null) {
                    Bundle consentBundle = initArgs.d;
                    // The bundle consent is applied only when source 30 outranks the stored source
                    // and at least one of its values is not UNINITIALIZED. The loop stops at the
                    // first such value, so setDmaConsent runs at most once.
                    if (consentBundle != null && ConsentSettings.hasPrecedence(30, dmaSource)) {
                        DmaConsent bundleConsent = DmaConsent.fromBundle(30, consentBundle);
                        Iterator values = bundleConsent.values.values().iterator();
                        while (values.hasNext()) {
                            if ((ConsentStatus) values.next() != ConsentStatus.UNINITIALIZED) {
                                MeasurementRuntime.requireInitialized(frontend);
                                frontend.setDmaConsent(bundleConsent, true);
                                break;
                            }
                        }
                    }
                }
            }
            // A missing metadata value counts as enabled, so only an explicit false skips the TCF
            // listener.
            Boolean tcfEnabled = config.getMetaBoolean("google_analytics_tcf_data_enabled");
            MeasurementRuntime frontendRuntime = (MeasurementRuntime) frontend.runtime;
            if (tcfEnabled == null || tcfEnabled) {
                MeasurementRuntime.requireComponent(runtimeLog);
                debug.f("TCF client enabled.");
                MeasurementRuntime.requireInitialized(frontend);
                frontend.checkOnWorkerThread();
                MeasurementLog frontendLog = frontendRuntime.log;
                MeasurementRuntime.requireComponent(frontendLog);
                frontendLog.debug.f("Register tcfPrefChangeListener.");
                // The task and listener are created once per frontend and reused on later runs, so
                // registering again adds the same listener instance rather than a second one.
                if (frontend.tcfListener == null) {
                    frontend.tcfTask = new FrontendTask(frontend, frontendRuntime, 2);
                    frontend.tcfListener = new PreferenceListener(frontend, 1);
                }
                MeasurementPrefs frontendPrefs = frontendRuntime.prefs;
                MeasurementRuntime.requirePresent(frontendPrefs);
                frontendPrefs.getDefaultPreferences().registerOnSharedPreferenceChangeListener(frontend.tcfListener);
                MeasurementRuntime.requireInitialized(frontend);
                frontend.refreshTcf();
            }
            j0_2 firstOpen = prefs.firstOpenTime;
            // First open time is written only when the stored value is 0, so the first startup
            // fixes it. An app id change below overwrites it with this start time.
            long storedFirstOpen = firstOpen.c();
            long startTime = runtime.startTime;
            if (storedFirstOpen == 0L) {
                MeasurementRuntime.requireComponent(runtimeLog);
                verbose.g(startTime, "Persisting first open");
                firstOpen.d(startTime);
            }
            MeasurementRuntime.requireInitialized(frontend);
            com.google.android.material.internal.b_2 uploadConfig = (com.google.android.material.internal.b_2) frontend.uploadConfig;
            // When both checks on the upload config pass, the stored upload value is cleared to
            // null.
            if (uploadConfig.p() && uploadConfig.e()) {
                MeasurementPrefs configPrefs = ((MeasurementRuntime) uploadConfig.a).prefs;
                MeasurementRuntime.requirePresent(configPrefs);
                configPrefs.uploadValue.set(null);
            }
            // If uploading is not possible, diagnostics are logged only while measurement is
            // enabled: missing permissions, and, for apps that are neither exempt nor using a
            // local service, a missing receiver or service. The final disabled line is logged in
            // every enabled case.
            if (!runtime.canUpload()) {
                if (runtime.isEnabled()) {
                    if (!utils.hasPermission("android.permission.INTERNET")) {
                        MeasurementRuntime.requireComponent(runtimeLog);
                        error.f("App is missing INTERNET permission");
                    }
                    if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                        MeasurementRuntime.requireComponent(runtimeLog);
                        error.f("App is missing ACCESS_NETWORK_STATE permission");
                    }
                    Context appContext = runtime.context;
                    if (!PackageCheck.of(appContext).isExempt() && !config.isLocalService()) {
                        if (!MeasurementUtils.isReceiverEnabled(appContext)) {
                            MeasurementRuntime.requireComponent(runtimeLog);
                            error.f("AppMeasurementReceiver not registered/enabled");
                        }
                        if (!MeasurementUtils.isServiceEnabled(appContext)) {
                            MeasurementRuntime.requireComponent(runtimeLog);
                            error.f("AppMeasurementService not registered/enabled");
                        }
                    }
                    MeasurementRuntime.requireComponent(runtimeLog);
                    error.f("Uploading is not possible. App measurement disabled");
                }
            } else {
                // The uploadable path reconciles the stored app id with the current one before
                // collection starts.
                boolean empty = TextUtils.isEmpty(runtime.getIdentity().getGoogleAppId());
                StringPreference cachedId = prefs.cachedId;
                if (!empty) {
                    String appId = runtime.getIdentity().getGoogleAppId();
                    prefs.checkOnWorkerThread();
                    String storedAppId = prefs.getPreferences().getString("gmp_app_id", null);
                    boolean appIdEmpty = TextUtils.isEmpty(appId);
                    boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                    // A change is detected only when both ids are non-empty and differ; a first
                    // run with nothing stored just records the current id below. On a change all
                    // prefs are wiped except measurement_enabled, which is read before the clear
                    // and written back after it.
                    if (!appIdEmpty && !storedEmpty) {
                        Checks.checkNotNull(appId);
                        if (!appId.equals(storedAppId)) {
                            MeasurementRuntime.requireComponent(runtimeLog);
                            info.f("Rechecking which service to use due to a GMP App Id change");
                            prefs.checkOnWorkerThread();
                            prefs.checkOnWorkerThread();
                            Boolean measurementEnabled;
                            if (prefs.getPreferences().contains("measurement_enabled")) {
                                measurementEnabled = prefs.getPreferences().getBoolean("measurement_enabled", true);
                            } else {
                                measurementEnabled = null;
                            }
                            SharedPreferences.Editor editor = prefs.getPreferences().edit();
                            editor.clear();
                            editor.apply();
                            if (measurementEnabled != null) {
                                prefs.checkOnWorkerThread();
                                SharedPreferences.Editor editor2 = prefs.getPreferences().edit();
                                editor2.putBoolean("measurement_enabled", measurementEnabled);
                                editor2.apply();
                            }
                            // After the wipe, the local store is cleared, the service connection
                            // is disconnected and reconnected, first open is reset to this start
                            // time and the cached id is cleared.
                            runtime.getStore().clear();
                            runtime.serviceClient.disconnect();
                            runtime.serviceClient.reconnectIfNeeded();
                            firstOpen.d(startTime);
                            cachedId.set(null);
                        }
                    }
                    // The current id is written whenever there is one, not only when it changed.
                    String currentAppId = runtime.getIdentity().getGoogleAppId();
                    prefs.checkOnWorkerThread();
                    SharedPreferences.Editor editor = prefs.getPreferences().edit();
                    editor.putString("gmp_app_id", currentAppId);
                    editor.apply();
                }
                // Without analytics storage consent, the cached id is cleared before being copied,
                // so the frontend then receives whatever cachedId.get returns after the clear.
                if (!prefs.getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    cachedId.set(null);
                }
                MeasurementRuntime.requireInitialized(frontend);
                String cached = cachedId.get();
                frontend.cachedId.set(cached);
                try {
                    // Loading the remote config class by name checks whether that library is
                    // present. When it is absent, any stored feature rollouts are cleared and a
                    // notice is logged.
                    utilsRuntime.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                } catch (ClassNotFoundException e) {
                    StringPreference rollouts = prefs.featureRollouts;
                    if (!TextUtils.isEmpty(rollouts.get())) {
                        MeasurementRuntime.requireComponent(runtimeLog);
                        runtimeLog.notice.f("Remote config removed with active feature rollouts");
                        rollouts.set(null);
                    }
                }
                // Deferred collection is set to the opposite of enabled only when neither the
                // prefs key nor a config value exists, so an existing choice is left as it is.
                if (!TextUtils.isEmpty(runtime.getIdentity().getGoogleAppId())) {
                    boolean enabled = runtime.isEnabled();
                    SharedPreferences storedPreferences = prefs.preferences;
                    if ((storedPreferences == null || !storedPreferences.contains("deferred_analytics_collection"))
                            && !config.hasDeferredCollection()) {
                        prefs.setDeferredCollection(!enabled);
                    }
                    // Collection starts only when enabled. The session tracker is started and a
                    // value fetched and sent through the service client whenever there is an app
                    // id, enabled or not.
                    if (enabled) {
                        MeasurementRuntime.requireInitialized(frontend);
                        frontend.startCollection();
                    }
                    SessionManager sessionManager = runtime.sessionManager;
                    MeasurementRuntime.requireInitialized(sessionManager);
                    sessionManager.tracker.start();
                    runtime.getServiceClient().fetchValue(new AtomicReference<>());
                    runtime.getServiceClient().sendValue(prefs.storedData.read());
                }
            }
            T3_2.a();
            if (config.getBoolean(null, FlagsHolder.triggersFlag)) {
                utils.checkOnWorkerThread();
                if (utils.getTriggerMode() == 1L) {
                    // Trigger fetch delay is the flag in seconds times 1000, plus a random 0 to
                    // 4999 ms, minus the time since boot, with a floor of 500 ms. Example: flag
                    // 90, random 2000 and 60000 ms since boot give 92000 - 60000 = 32000 ms, which
                    // is logged; a device up for hours gets 500 ms and no log.
                    long delay = ((Integer) FlagsHolder.triggerBootDelay.get(null)).intValue() * 1000L + new Random().nextInt(5000);
                    runtime.clock.getClass();
                    long delayMillis = Math.max(500L, delay - SystemClock.elapsedRealtime());
                    if (delayMillis > 500L) {
                        MeasurementRuntime.requireComponent(runtimeLog);
                        verbose.g(delayMillis, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                    }
                    MeasurementRuntime.requireInitialized(frontend);
                    frontend.checkOnWorkerThread();
                    // The trigger task is created once and scheduled again with the new delay on
                    // each startup run.
                    if (frontend.triggerTask == null) {
                        frontend.triggerTask = new FrontendTask(frontend, frontendRuntime, 0);
                    }
                    frontend.triggerTask.schedule(delayMillis);
                }
            }
            // The startup flag is set last, after every earlier step has finished without
            // throwing.
            prefs.startupFlag.set(true);
        } else {
            boolean z = false;
            if (a == 6) {
                // Kind 6: a null value from the property's holder means the property is being
                // cleared, and anything else means it is being set. Both cases need app info for
                // the property's app id, and with none the property is dropped without a log.
                ServiceHandler handler = (ServiceHandler) c;
                handler.service.ensureReady();
                zzah property = (zzah) b;
                Object value = property.c.i();
                MeasurementService service = handler.service;
                if (value == null) {
                    service.getClass();
                    String appId = property.a;
                    Checks.checkNotNull(appId);
                    zzr appInfo = service.getAppInfo(appId);
                    if (appInfo != null) {
                        service.handleCleared(property, appInfo);
                    }
                    return;
                }
                service.getClass();
                String appId2 = property.a;
                Checks.checkNotNull(appId2);
                zzr appInfo2 = service.getAppInfo(appId2);
                if (appInfo2 != null) {
                    service.handleSet(property, appInfo2);
                }
            } else if (a != 7) {
                if (a == 8) {
                    ((MeasurementFrontend) c).setMeasurementEnabled((Boolean) b, true);
                } else if (a == 9) {
                    // Kind 9 compares the proposed consent with the stored one by source
                    // precedence, as hasPrecedence(proposed, stored). A losing proposal is only
                    // logged, together with its source.
                    MeasurementFrontend frontend = (MeasurementFrontend) c;
                    MeasurementRuntime runtime = (MeasurementRuntime) frontend.runtime;
                    MeasurementPrefs prefs = runtime.prefs;
                    MeasurementRuntime.requirePresent(prefs);
                    prefs.checkOnWorkerThread();
                    prefs.checkOnWorkerThread();
                    DmaConsent stored = DmaConsent.parse(prefs.getPreferences().getString("dma_consent_settings", null));
                    DmaConsent proposed = (DmaConsent) b;
                    int storedSource = stored.source;
                    int proposedSource = proposed.source;
                    boolean precedence = ConsentSettings.hasPrecedence(proposedSource, storedSource);
                    MeasurementLog log = runtime.log;
                    // The winner's serialized form is persisted before the service client is told.
                    // If the client supports consent updates, a dedicated task is queued;
                    // otherwise, when sending is possible, app info is built and a consent task is
                    // queued with it.
                    if (precedence) {
                        SharedPreferences.Editor edit2 = prefs.getPreferences().edit();
                        edit2.putString("dma_consent_settings", proposed.serialized);
                        edit2.apply();
                        MeasurementRuntime.requireComponent(log);
                        log.verbose.g(proposed, "Setting DMA consent(FE)");
                        MeasurementRuntime owner = (MeasurementRuntime) frontend.runtime;
                        if (owner.getServiceClient().supportsConsentUpdate()) {
                            ServiceClient client = owner.getServiceClient();
                            client.checkOnWorkerThread();
                            client.checkInitialized();
                            client.enqueue(new ServiceTask(client, 1));
                        } else {
                            ServiceClient client2 = owner.getServiceClient();
                            client2.checkOnWorkerThread();
                            client2.checkInitialized();
                            if (client2.canSend()) {
                                zzr appInfo = client2.buildAppInfo(false);
                                client2.enqueue(new SendConsentTask(client2, appInfo));
                            }
                        }
                    } else {
                        MeasurementRuntime.requireComponent(log);
                        Integer source = proposedSource;
                        log.info.g(source, "Lower precedence consent source ignored, proposed source");
                    }
                } else if (a == 10) {
                    // Kind 10 allows at most one interceptor per frontend. Setting the same
                    // instance again passes, and a different one is accepted only while none is
                    // set; otherwise checkState fails, which also happens when null is set over an
                    // existing interceptor.
                    MeasurementFrontend frontend = ((AppMeasurementDynamiteService) c).a.frontend;
                    MeasurementRuntime.requireInitialized(frontend);
                    EventInterceptor interceptor = (EventInterceptor) b;
                    frontend.checkOnWorkerThread();
                    frontend.checkInitialized();
                    if (interceptor != frontend.eventInterceptor) {
                        if (frontend.eventInterceptor == null) {
                            z = true;
                        }
                        Checks.checkState("EventInterceptor already set.", z);
                    }
                    frontend.eventInterceptor = interceptor;
                } else if (a == 11) {
                    MeasurementFrontend frontend = (MeasurementFrontend) b;
                    frontend.checkOnWorkerThread();
                    // Kind 11 ignores the trigger list below API 30. A trigger is queued when its
                    // id has no stored entry or the stored value is lower than trigger.b. Example:
                    // with 100 stored for id 3, a trigger with b 150 is queued and one with b 100
                    // is not. processTriggers runs even if nothing new was added.
                    if (Build.VERSION.SDK_INT >= 30) {
                        MeasurementPrefs prefs = ((MeasurementRuntime) frontend.runtime).prefs;
                        MeasurementRuntime.requirePresent(prefs);
                        SparseArray triggerData = prefs.getTriggerData();
                        for (zzoh trigger : (List<zzoh>) c) {
                            int id = trigger.c;
                            if (!triggerData.contains(id) || ((Long) triggerData.get(id)).longValue() < trigger.b) {
                                frontend.getPendingTriggers().add(trigger);
                            }
                        }
                        frontend.processTriggers();
                    }
                } else if (a == 12) {
                    // Kind 12 refreshes the id only when a previous non-null value differs from
                    // the new one. A first assignment from null never refreshes, while a change to
                    // null does.
                    MeasurementRuntime runtime = (MeasurementRuntime) ((MeasurementFrontend) b).runtime;
                    AppIdentity identity = runtime.getIdentity();
                    String current = identity.externalId;
                    String value = (String) c;
                    if (current != null && !current.equals(value)) {
                        z = true;
                    }
                    identity.externalId = value;
                    if (z) {
                        runtime.getIdentity().refreshId();
                    }
                } else if (a == 13) {
                    a();
                } else if (a == 14) {
                    // Kind 14 forwards the disconnected component name to the client.
                    ServiceConnectionHandler handler = (ServiceConnectionHandler) c;
                    handler.client.onServiceDisconnected((ComponentName) b);
                } else if (a == 15) {
                    ServiceConnectionHandler handler = (ServiceConnectionHandler) c;
                    ServiceClient client = handler.client;
                    // Kind 15 drops the bound service first, so a() and other callers see no
                    // service while reconnecting. Error code 7777 reconnects after the
                    // reconnectDelay flag in milliseconds, on a single-thread scheduled executor
                    // that is created lazily and then reused. Any other code reconnects at once.
                    client.service = null;
                    ConnectionResult connectionResult = (ConnectionResult) b;
                    if (connectionResult.b == 7777) {
                        if (client.executor == null) {
                            client.executor = Executors.newScheduledThreadPool(1);
                        }
                        // The delayed work is a TaskDispatcher wrapping this runnable with
                        // argument 19; what it runs after the delay is decided by TaskDispatcher.
                        client.executor.schedule(new TaskDispatcher(this, 19), ((Long) FlagsHolder.reconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                    } else {
                        client.reconnect();
                    }
                } else if (a == 16) {
                    b();
                } else {
                    // Fallback for every kind not matched above: b is a config whose a field is
                    // the job service, and c holds the job parameters passed to onJobFinished
                    // after a verbose log line.
                    com.google.android.material.internal.b_2 jobConfig = (com.google.android.material.internal.b_2) b;
                    Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
                    ((JobCallback) (Service) jobConfig.a).onJobFinished((JobParameters) c);
                }
            } else {
                // Kind 7 returns a session id only with analytics storage consent, an unexpired
                // session at the current wall-clock time and a non-zero stored id; anything else
                // answers null.
                MeasurementFrontend frontend = (MeasurementFrontend) c;
                SessionManager sessionManager = ((MeasurementRuntime) frontend.runtime).sessionManager;
                MeasurementRuntime.requireInitialized(sessionManager);
                MeasurementRuntime runtime = (MeasurementRuntime) sessionManager.runtime;
                MeasurementPrefs prefs = runtime.prefs;
                MeasurementRuntime.requirePresent(prefs);
                Long sessionId;
                if (!prefs.getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    MeasurementLog log = runtime.log;
                    MeasurementRuntime.requireComponent(log);
                    log.warning.f("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    MeasurementPrefs sessionPrefs = runtime.prefs;
                    MeasurementRuntime.requirePresent(sessionPrefs);
                    runtime.clock.getClass();
                    if (!sessionPrefs.isSessionExpired(System.currentTimeMillis())) {
                        j0_2 stored = sessionPrefs.sessionId;
                        if (stored.c() != 0L) {
                            sessionId = stored.c();
                        } else {
                            sessionId = null;
                        }
                    } else {
                        sessionId = null;
                    }
                }
                MeasurementRuntime owner = (MeasurementRuntime) frontend.runtime;
                com.google.android.gms.internal.measurement.L_2 receiver = (com.google.android.gms.internal.measurement.L_2) b;
                // A found id goes through utils.sendLong and returns at once. The null answer is
                // sent directly on the receiver, where a RemoteException is caught and logged.
                if (sessionId != null) {
                    MeasurementUtils utils = owner.utils;
                    MeasurementRuntime.requirePresent(utils);
                    utils.sendLong(receiver, sessionId);
                    return;
                }
                try {
                    receiver.X(null);
                } catch (RemoteException e9) {
                    MeasurementLog log = owner.log;
                    MeasurementRuntime.requireComponent(log);
                    log.error.g(e9, "getSessionId failed with exception");
                }
            }
        }
    }
}

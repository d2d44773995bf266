/*
 * Lazy provider whose get result depends on kind, with source and context cast to types that suit
 * that kind. Kind 0 builds a DataCollectionConfig for an AppInstanceProvider from device-protected
 * preferences or manifest meta-data. Kind 1 submits a MelriVanPreviewBinding for a TaskRequest to
 * a TaskRunner's executor and returns what submit returns. Any other kind, including the 2 set by
 * the two-argument constructor, builds a ContextStorage.
 */
package app.startup;

import app.config.DataCollectionConfig;
import app.events.ConfigPublisher;
import app.inject.Provider;
import app.preview.MelriVanPreviewBinding;
import app.state.ContextStorage;
import app.tasks.TaskRequest;
import app.tasks.TaskRunner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

public final class ComponentProvider implements Provider {
    /**
     * Cast to Context for kind 0 and the default branch, and to TaskRunner for kind 1.
     */
    public final Object context;
    public final int kind;
    /**
     * Holds an AppInstanceProvider, a TaskRequest or an application id String, depending on kind.
     */
    public final Object source;

    public ComponentProvider(int kind, Object source, Object context) {
        this.kind = kind;
        this.source = source;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                AppInstanceProvider app = (AppInstanceProvider) source;
                // The persistence key is appended to the preferences file name, so each app
                // instance reads its own file.
                String c = app.getPersistenceKey();
                ConfigPublisher publisher = (ConfigPublisher) app.components.get(ConfigPublisher.class);
                DataCollectionConfig config = new DataCollectionConfig();
                // Device-protected storage can be read before the user unlocks the device.
                Context storageContext = ((Context) context).createDeviceProtectedStorageContext();
                SharedPreferences sharedPreferences = storageContext.getSharedPreferences("com.google.firebase.common.prefs:"
                        + c, 0);
                boolean contains = sharedPreferences.contains("firebase_data_collection_default_enabled");
                // Stays true when neither the stored preference nor the meta-data key is present.
                boolean enabled = true;
                // A stored preference wins over the manifest meta-data default
                if (contains) {
                    enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
                } else {
                    // A NameNotFoundException is swallowed, which leaves enabled at true.
                    try {
                        PackageManager packageManager = storageContext.getPackageManager();
                        if (packageManager != null) {
                            // 128 is PackageManager.GET_META_DATA; without it the metaData bundle
                            // is not filled in.
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(storageContext.getPackageName(),
                                    128);
                            if (applicationInfo != null) {
                                BaseBundle metaData = applicationInfo.metaData;
                                if (metaData != null
                                        && metaData.containsKey("firebase_data_collection_default_enabled")) {
                                    enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {}
                }
                config.dataCollectionEnabled = enabled;
                return config;
            }
            case 1:
                TaskRequest request = (TaskRequest) source;
                // getClass throws a NullPointerException on a null request before any work is
                // submitted.
                request.getClass();
                TaskRunner runner = (TaskRunner) context;
                return runner.executor.submit(new MelriVanPreviewBinding(runner, request));
            default:
                return new ContextStorage((Context) context, (String)source);
        }
    }

    /**
     * Fixes kind 2, so get returns a ContextStorage for this context and application id.
     */
    public ComponentProvider(Context context, String applicationId) {
        this.kind = 2;
        this.context = context;
        this.source = applicationId;
    }
}

// Stand-in for the measurement SDK's parsed EES config, reached only from config.cache.ConfigCache,
// which nothing in the app constructs.
package com.google.android.gms.internal.measurement

open class D_2

/*
 * Lazily creates one PackageManagerWrapper and hands the same object to every caller of
 * getService. The static initializer builds the holder with an empty slot. The first call fills
 * that slot inside the lock, and later calls return the stored wrapper.
 */
package app.platform;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

import android.content.Context;

public final class ServiceHolder {

    public static final ServiceHolder instance;

    static {
        ServiceHolder serviceHolder = new ServiceHolder();
        serviceHolder.service = null;
        instance = serviceHolder;
    }

    public PackageManagerWrapper service;

    public static PackageManagerWrapper getService(Context context) {
        // Locking on the shared instance lets only one PackageManagerWrapper be created across threads.
        synchronized (ServiceHolder.instance) {
            if (ServiceHolder.instance.service == null) {
                // Falls back to the given context only when getApplicationContext returns null.
                Context context2 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                ServiceHolder.instance.service = new PackageManagerWrapper(context2);
            }
            return ServiceHolder.instance.service;
        }
    }
}

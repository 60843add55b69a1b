package app.platform;

import H1.n_2;

import android.content.Context;

public final class ServiceHolder {

    public static final ServiceHolder instance;

    static {
        ServiceHolder serviceHolder = new ServiceHolder();
        serviceHolder.service = null;
        instance = serviceHolder;
    }

    public n_2 service;

    public static n_2 getService(Context context) {
        // Locking on the shared instance lets only one n_2 be created across threads.
        synchronized (ServiceHolder.instance) {
            if (ServiceHolder.instance.service == null) {
                // The application context is preferred so no activity is held; contexts from later
                // calls are ignored.
                Context context2 = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                ServiceHolder.instance.service = new n_2(context2, (byte) 0);
            }
            return ServiceHolder.instance.service;
        }
    }
}

/*
 * Base controller that a host drives through create, start, resume, pause, stop and destroy.
 * create stores the activity and context, builds a rotation manager once, and starts a location
 * request that calls back into onAddressAvailable. Each address that arrives is merged into the
 * persisted AddressModel. start puts an analytics-reporting wrapper in front of the JVM default
 * uncaught-exception handler, and stop removes it again, so the two calls are meant to be paired.
 */
package com.ixrerex;

import android.app.Activity;
import android.content.Context;
import android.location.Address;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.ixrerex.analytics.DismissType;
import com.ixrerex.analytics.IxrerexAnalytics;
import com.ixrerex.analytics.MobileEvents;
import com.ixrerex.commons.enums.Rotation;
import com.ixrerex.commons.log.Log;
import com.ixrerex.commons.utils.DeviceRotationManager;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.models.AddressModel;
import com.ixrerex.sdk.models.CredentialsModel;
import com.ixrerex.sdk.util.LocationUtil;

public abstract class MobileController implements LocationUtil.LocationCallback {

    // Reports uncaught exceptions to analytics, then passes them on to the wrapped handler.
    public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Handler that was the default when this wrapper was built, possibly null; every throwable
         * is passed on to it after reporting.
         */
        private final Thread.UncaughtExceptionHandler interceptedExceptionHandler;

        public ExceptionHandler(Thread.UncaughtExceptionHandler interceptedExceptionHandler) {
            super();

            Log.v("Analytics", "Wrapping handler :" + (interceptedExceptionHandler != null ? interceptedExceptionHandler.getClass().toString() : "null"));

            this.interceptedExceptionHandler = interceptedExceptionHandler;
        }

        public void delete() {
            // Restores the previous handler only while this wrapper is still the default, so a
            // handler installed later on top of it is not dropped.
            if (Thread.getDefaultUncaughtExceptionHandler() == this) Thread.setDefaultUncaughtExceptionHandler(interceptedExceptionHandler);
        }

        @Override
        public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
            // Only Exception subclasses are reported; Errors skip analytics and are only
            // forwarded. The flush comes before forwarding because the wrapped handler may end the
            // process.
            if (e instanceof Exception) {
                Log.d("Analytics", "uncaught exception: " + e);

                IxrerexAnalytics.add(MobileEvents.exception(IxrerexAnalytics.getSessionId(), (Exception) e));
                IxrerexAnalytics.add(MobileEvents.sdkLifecycle(IxrerexAnalytics.getSessionId(), DismissType.ABORTED, null));
                IxrerexAnalytics.flush();
            }

            // With no wrapped handler, the throwable goes no further than the analytics report.
            if (interceptedExceptionHandler != null) interceptedExceptionHandler.uncaughtException(t, e);
        }
    }

    public Activity activity;
    public Context context;

    public DeviceRotationManager rotationManager;

    public LocationUtil locationUtil = null;

    public void create(Activity activity, Context context, CredentialsModel credentialsModel, boolean restart) {
        this.activity = activity;
        this.context = context;

        // Built only on the first create; later create calls keep the existing manager even when
        // they pass a different activity.
        if (rotationManager == null) {
            rotationManager = new DeviceRotationManager(this.activity, Rotation.NATIVE);
        }

        // destroy sets this back to null, so create after destroy starts a fresh location request;
        // repeated create calls without destroy start just one.
        if (locationUtil == null) {
            locationUtil = new LocationUtil(context, this);
            locationUtil.requestLocation(true, true);
        }
    }

    @CallSuper
    public void destroy() {
        if (locationUtil != null) {
            locationUtil.shutdown();
            locationUtil = null;
        }

        activity = null;
    }

    @CallSuper
    public void start() {
        // Wraps whatever handler is current, possibly null; calling start twice without stop nests
        // two wrappers.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @CallSuper
    public void resume() { }

    @CallSuper
    public void pause() { }

    @CallSuper
    public void stop() {
        // Removes only the outermost wrapper, so with nested wrappers each stop call unwinds one
        // layer.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler instanceof ExceptionHandler) {
            final ExceptionHandler exceptionHandler = (ExceptionHandler) handler;
            exceptionHandler.delete();
        }
    }

    @Override
    @CallSuper
    public void onAddressAvailable(Address address) {
        // A null address leaves the stored model unchanged.
        if (address == null) return;

        // Load-or-create followed by update keeps any other fields of the stored model and changes
        // only the address.
        AddressModel addressModel = DataAccess.load(context, AddressModel.class);
        if (addressModel == null) addressModel = new AddressModel();
        addressModel.setAddress(address);
        DataAccess.update(context, AddressModel.class, addressModel);
    }

    public DeviceRotationManager getRotationManager() {
        return rotationManager;
    }
}

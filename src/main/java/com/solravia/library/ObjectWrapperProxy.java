/*
 * Keeps the IBinder given at construction and returns that same binder from asBinder.
 */
package com.solravia.library;

import android.os.IBinder;

/**
 * An ObjectWrapper for a binder of another process.
 */
public class ObjectWrapperProxy implements ObjectWrapper {

    public IBinder remote;

    public ObjectWrapperProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}

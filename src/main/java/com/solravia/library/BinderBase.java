/*
 * Binder that hands itself back from asBinder, so one object serves as both the interface and its
 * binder.
 */
package com.solravia.library;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A Binder that is its own IInterface.
 */
public class BinderBase extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}

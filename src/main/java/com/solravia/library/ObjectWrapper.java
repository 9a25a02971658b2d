/*
 * Binder interface whose Stub registers under a descriptor string and turns an IBinder into an
 * ObjectWrapper.
 */
package com.solravia.library;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {

  public static class Stub extends BinderBase implements ObjectWrapper {

    public Stub() {
      attachInterface(this, "com.google.android.gms.dynamic.IObjectWrapper");
    }

    public static ObjectWrapper asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      // An in-process binder returns its own object; any other binder gets wrapped in a proxy.
      if (localInterface instanceof ObjectWrapper)
        return (ObjectWrapper) localInterface;
      return new ObjectWrapperProxy(binder);
    }
  }
}

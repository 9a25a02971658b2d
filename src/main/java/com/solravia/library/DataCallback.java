/*
 * Callback that loads a Target and reports through Listener.Callback.
 */
package com.solravia.library;

public interface DataCallback extends BaseCallback {
  void load(Target target, Listener.Callback callback);
}

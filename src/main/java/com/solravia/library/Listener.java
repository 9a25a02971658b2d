/*
 * Empty interface nesting an empty Callback interface.
 */
package com.solravia.library;

public interface Listener {

    interface Callback {}
}

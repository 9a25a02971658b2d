/*
 * Empty marker interface with no methods.
 */
package com.solravia.library;

public interface BaseCallback {}

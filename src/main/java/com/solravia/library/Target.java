/*
 * Empty marker interface declaring no methods, so implementers gain no behavior.
 */
package com.solravia.library;

public interface Target {}

/*
 * Holds one fixed integer resource identifier for Play services.
 */
package com.solravia.library;

public final class GoogleServicesResources {

    public static final int common_google_play_services_unknown_issue = 2131623969;
}

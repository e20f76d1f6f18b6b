// Stand-in for Google Play services, which can't be had here: Play services are missing.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

    /**
     * Takes no error code, unlike Play services' exception.
     */
    public GooglePlayServicesNotAvailableException() {
        super("Google Play services are not available");
    }
}

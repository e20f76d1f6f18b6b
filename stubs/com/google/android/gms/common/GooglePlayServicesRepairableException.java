// Stand-in for Google Play services, which can't be had here: Play services need a user's repair.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    /**
     * Takes no status code or repair intent, unlike Play services' exception.
     */
    public GooglePlayServicesRepairableException() {
        super("Google Play services need to be repaired");
    }
}

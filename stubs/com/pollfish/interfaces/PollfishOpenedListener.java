// Stand-in for the Pollfish SDK, which can't be had here: a survey event listener.
package com.pollfish.interfaces;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}

// Stand-in for the host app's base swipe delegate (com.chinaums.umsswipe.api.UMSSwipeBasicDelegate):
// the type the driver's setDelegate takes; the driver calls it only as a UMSSwipeICCDelegate.
package com.chinaums.umsswipe.api;

public interface UMSSwipeBasicDelegate {
}

package com.pelbelia.UI.format;

import android.util.Pair;

/**
 * Receives analytics events: an event name, optionally with one property.
 */
public interface ItemActionListener {

    void trackEvent(String event, Pair property);

    void trackEvent(String event);

}

/*
 * A setup screen that reports whether it is available and ready; checkReady returns isReady unless
 * overridden.
 */
package com.pelbelia.UI.setup;

public abstract class CheckableFragment extends BaseFragment {
    public abstract boolean isAvailable();
    public abstract boolean isReady();

    public boolean checkReady() {
        return isReady();
    }
}

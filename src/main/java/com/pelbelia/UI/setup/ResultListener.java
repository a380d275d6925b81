/*
 * Three callbacks a host implements: busy state, reset and confirmation.
 */
package com.pelbelia.UI.setup;

public interface ResultListener
{
    public void setBusy(boolean busy);
    public void onReset();
    public void onConfirm();
}

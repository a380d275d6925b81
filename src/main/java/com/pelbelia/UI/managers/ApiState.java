/*
 * Base class for state loaded from the server. refresh starts at most one fetch, from the network
 * or, in demo mode, from sample JSON in a string resource, and the parsed result is stored and
 * sent to read listeners. Two flags gate refresh: fetching covers a load in flight, and busy
 * covers an outside write such as a preference send. While busy, a response still marks the state
 * ready but does not replace data. Readiness, read and error listeners keep pending and removed
 * lists, so callbacks can add or remove listeners during a notification; these changes are applied
 * after the loop.
 */
package com.pelbelia.UI.managers;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.pelbelia.UI.core.HubSession;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiState<T> {
    /**
     * Lock for fetching, busy and data. FetchErrorHandler locks the same string literal, and this
     * works because equal Java string literals are one interned object.
     */
    private final String lock = "stateMutex";
    protected T data;
    /**
     * Set once a sample response has been delivered; in demo mode, refresh then does nothing more.
     */
    private boolean usingSample = false;
    /**
     * Set by refresh and cleared only by a non-null parse or by the fetch error handler; while it
     * is set, refresh does nothing.
     */
    boolean fetching = false;
    /**
     * Set by markFetching and cleared by finishFetch or onFetchError; while it is set, refresh
     * does nothing and responses do not replace data.
     */
    boolean busy = false;
    protected JSONObject sampleJson = null;
    private final List readListeners = new ArrayList();
    private final List errorListeners = new ArrayList();
    private List pendingReadListeners = new ArrayList();
    private List pendingErrorListeners = new ArrayList();
    private List removedReadListeners = new ArrayList();
    private List removedErrorListeners = new ArrayList();
    private boolean notifyingReads = false;
    private boolean notifyingErrors = false;
    private boolean ready = false;
    private final List stateListeners = new ArrayList();
    private List pendingStateListeners = new ArrayList();
    private List removedStateListeners = new ArrayList();
    private boolean notifyingState = false;

    /**
     * In demo mode the sample is loaded here, so the subclass's sampleResId runs before the
     * subclass constructor body.
     */
    public ApiState(Context context) {
        if (HubSession.demoMode) {
            loadSample(context, false);
        }
    }

    private void notifyReady(boolean isReady) {
        // Listeners hear only changes; a repeat call with the current value does nothing.
        if (ready != isReady) {
            ready = isReady;
            synchronized (stateListeners) {
                notifyingState = true;
                for (Response.Listener connectionStateListener : (List<Response.Listener>) stateListeners) {
                    connectionStateListener.onResponse(isReady);
                }
                // Listeners added during the loop are notified here too and then joined to the
                // main list; removals requested during the loop are applied last.
                for (Response.Listener connectionStateListener : (List<Response.Listener>) pendingStateListeners) {
                    connectionStateListener.onResponse(isReady);
                    stateListeners.add(connectionStateListener);
                }
                pendingStateListeners.clear();
                for (Response.Listener connectionStateListener : (List<Response.Listener>) removedStateListeners) {
                    stateListeners.remove(connectionStateListener);
                }
                removedStateListeners.clear();
                notifyingState = false;
            }
        }
    }

    /**
     * usingSample is cleared so that the next refresh delivers this sample. With reset, data is
     * cleared first and then a non-remote, no-retry refresh sends the sample to listeners.
     */
    public void loadSample(Context context, boolean reset) {
        if (reset) {
            clearData();
        }
        try {
            sampleJson = new JSONObject(context.getString(sampleResId()));
            usingSample = false;
        } catch (JSONException e) {
        }
        if (reset) {
            refresh(false, false);
        }
    }

    public void handleError(VolleyError error) {
        // Only no-connection, timeout and HTTP 504 errors mark the state not ready; a null error
        // or any other failure, such as a 401, counts as ready.
        boolean ready = error == null || !(error instanceof NoConnectionError || error instanceof TimeoutError
                || (error.networkResponse != null
                        && error.networkResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT));
        notifyReady(ready);
    }

    /**
     * The pending branch is reachable only from the notifying thread itself, because notification
     * holds this same lock; such a listener is then called later in that same loop.
     */
    public void addErrorListener(Response.ErrorListener errorListener) {
        synchronized (this.errorListeners) {
            (this.notifyingErrors ? this.pendingErrorListeners : this.errorListeners).add(errorListener);
        }
    }

    public void addReadListener(Response.Listener listener) {
        synchronized (this.readListeners) {
            (this.notifyingReads ? this.pendingReadListeners : this.readListeners).add(listener);
        }
    }

    public void applyResponse(JSONObject response, boolean update) {
        // Parsing runs outside the lock; a null parse leaves fetching set and readiness unchanged.
        Object parsedData = parseResponse(response);
        if (parsedData != null) {
            synchronized (lock) {
                this.fetching = false;
                markReady();
                // When update is false because the state was busy, the response only marks
                // readiness, and data and read listeners are left alone.
                if (update) {
                    // Subclasses may persist the raw response here, just before the data is
                    // replaced; the return value is ignored.
                    shouldPersist(response);
                    this.data = (T) parsedData;
                    notifyReadListeners();
                }
            }
        }
    }

    public void finishFetch(boolean isDataChanged) {
        synchronized (lock) {
            this.busy = false;
        }
        // A change notice re-sends the current data to read listeners without reloading it.
        if (isDataChanged) {
            notifyReadListeners();
        }
    }

    public void refresh(boolean remote, boolean retry) {
        // Skips when busy or already fetching, and in demo mode once a sample has been served.
        if (!this.busy && !this.fetching && (!HubSession.demoMode || !this.usingSample)) {
            this.fetching = true;
            // New listeners are made on each call: the error handler clears fetching, and the read
            // listener applies the response unless the state is busy.
            fetchOrSample(remote, retry, new SampleReadListener(this), new FetchErrorHandler(this));
        }
    }

    protected abstract void fetchRemote(boolean remote, boolean retry,
            Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener);

    protected abstract int sampleResId();

    protected abstract Object parseResponse(JSONObject response);

    public abstract void clearData();

    /**
     * Clears busy and forwards the error to error listeners; readiness is not changed here.
     */
    public void onFetchError(VolleyError error) {
        synchronized (lock) {
            this.busy = false;
        }
        if (error != null) {
            notifyErrors(error);
        }
    }

    public void removeErrorListener(Response.ErrorListener errorListener) {
        synchronized (this.errorListeners) {
            if (this.notifyingErrors) {
                this.removedErrorListeners.add(errorListener);
            } else {
                this.errorListeners.remove(errorListener);
            }
        }
    }

    public void removeReadListener(Response.Listener listener) {
        synchronized (this.readListeners) {
            if (this.notifyingReads) {
                this.removedReadListeners.add(listener);
            } else {
                this.readListeners.remove(listener);
            }
        }
    }

    protected void fetchOrSample(boolean remote, boolean retry,
            Response.Listener responseListener, Response.ErrorListener errorListener) {
        // Demo mode delivers the sample synchronously on the calling thread, and errorListener is
        // never called.
        if (HubSession.demoMode) {
            this.usingSample = true;
            responseListener.onResponse(this.sampleJson);
            return;
        }
        fetchRemote(remote, retry, responseListener, errorListener);
    }

    protected void notifyErrors(VolleyError error) {
        synchronized (this.errorListeners) {
            this.notifyingErrors = true;
            for (Response.ErrorListener errorListener : (List<Response.ErrorListener>) this.errorListeners) {
                errorListener.onErrorResponse(error);
            }
            for (Response.ErrorListener errorListener : (List<Response.ErrorListener>) this.pendingErrorListeners) {
                errorListener.onErrorResponse(error);
                this.errorListeners.add(errorListener);
            }
            this.pendingErrorListeners.clear();
            for (Response.ErrorListener errorListener : (List<Response.ErrorListener>) this.removedErrorListeners) {
                this.errorListeners.remove(errorListener);
            }
            this.removedErrorListeners.clear();
            this.notifyingErrors = false;
        }
    }

    public void addStateListener(Response.Listener listener) {
        synchronized (this.stateListeners) {
            (notifyingState ? pendingStateListeners : stateListeners).add(listener);
        }
    }

    /**
     * Hook run just before new data is stored; the base class keeps nothing.
     */
    protected boolean shouldPersist(JSONObject response) {
        return false;
    }

    public void removeStateListener(Response.Listener listener) {
        synchronized (this.stateListeners) {
            if (this.notifyingState) {
                this.removedStateListeners.add(listener);
            } else {
                this.stateListeners.remove(listener);
            }
        }
    }

    public void refreshWithDefaults() {
        // Remote when the session needs pairing, retry when a serial number is known.
        refresh(HubSession.getInstance().needsPairing(), HubSession.getInstance().hasSerialNumber());
    }

    public void markReady() {
        notifyReady(true);
    }

    public void onSuccess() {
        markReady();
    }

    public void onError(VolleyError error) {
        handleError(error);
    }

    public boolean isReady() {
        return this.ready;
    }

    public void markFetching() {
        synchronized (lock) {
            this.busy = true;
        }
    }

    public T getData() {
        return this.data;
    }

    /**
     * Every listener gets the same data reference, which can be null before the first load.
     */
    public void notifyReadListeners() {
        synchronized (this.readListeners) {
            this.notifyingReads = true;
            Iterator iterator = this.readListeners.iterator();
            while (iterator.hasNext()) {
                Response.Listener readListener = (Response.Listener) iterator.next();
                readListener.onResponse(data);
            }
            iterator = this.pendingReadListeners.iterator();
            while (iterator.hasNext()) {
                Response.Listener readListener = (Response.Listener) iterator.next();
                readListener.onResponse(data);
                this.readListeners.add(readListener);
            }
            this.pendingReadListeners.clear();
            iterator = this.removedReadListeners.iterator();
            while (iterator.hasNext()) {
                Response.Listener readListener = (Response.Listener) iterator.next();
                this.readListeners.remove(readListener);
            }
            this.removedReadListeners.clear();
            this.notifyingReads = false;
        }
    }
}

package com.pelbelia.UI.api.request;

import com.pelbelia.UI.managers.ApiState;

import org.json.JSONObject;

/**
 * Base class for all Hub API requests. Concrete subclasses define the HTTP
 * method, path template, optional body and optional timeout.
 */
public abstract class ApiRequest {

    /**
     * Volley method code, one of {@code Request.Method}; the request sender passes it on.
     */
    public int method;
    /**
     * Path template that still holds one %s for the Hub base address.
     */
    public String path;
    /**
     * Null when the request carries no body.
     */
    public JSONObject body;
    /**
     * 0 unless a subclass sets a specific timeout.
     */
    public int timeout;

    public ApiRequest(int method, String path) {
        this(method, path, null, 0);
    }

    public ApiRequest(int method, String path, int timeout) {
        this(method, path, null, timeout);
    }

    public ApiRequest(int method, String path, JSONObject body) {
        this(method, path, body, 0);
    }

    /**
     * All other constructors delegate here, with a null body and a timeout of 0 as the defaults.
     */
    public ApiRequest(int method, String path, JSONObject body, int timeout) {
        this.method = method;
        this.path = path;
        this.body = body;
        this.timeout = timeout;
    }

    /** Returns null unless a subclass supplies an {@link ApiState}. */
    public ApiState getParser() {
        return null;
    }

}

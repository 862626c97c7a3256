/*
 * Read-only form of one page call into native code: module and action strings plus a map of
 * untyped parameters that may be null.
 */
package com.dratatix.sjswene.model;

import java.util.Map;

/**
 * H5 通过 JsCallNative 调用原生：{"module":"..","action":"..","params":{..}}
 */
public class H5CallNativeModel {
    private String module;
    private String action;
    private Map<String, Object> params;

    public String getModule() {
        return module;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}

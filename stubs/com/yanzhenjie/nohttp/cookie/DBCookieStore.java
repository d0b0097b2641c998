// Stand-in for NoHttp's DBCookieStore (NoHttp is not on Maven Central): it holds the context and the switch given.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {
    private final Context context;
    private boolean enable;

    public DBCookieStore(Context context) {
        this.context = context;
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}

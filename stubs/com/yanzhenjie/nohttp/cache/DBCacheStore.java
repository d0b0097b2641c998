// Stand-in for NoHttp's DBCacheStore (NoHttp is not on Maven Central): it holds the context and the switch given.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    private final Context context;
    private boolean enable;

    public DBCacheStore(Context context) {
        this.context = context;
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}

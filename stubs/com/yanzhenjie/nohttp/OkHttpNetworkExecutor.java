// Stand-in for NoHttp's OkHttp network executor (NoHttp is not on Maven Central): the app only hands it on.
package com.yanzhenjie.nohttp;

public class OkHttpNetworkExecutor {
}

// Stand-in for AndroidVideoCache's proxy (com.danikula:videocache, not served by Maven Central):
// a video already saved in the cache folder (named by its address' MD5) is handed out as a file URI,
// any other as its own address.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheDir;

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        cacheDir.mkdirs();
    }

    public File getCacheFile(String url) {
        return new File(cacheDir, EncryptUtils.encryptMD5ToString(url));
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(getCacheFile(url)).toString() : url;
    }
}

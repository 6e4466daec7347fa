// Stand-in for the okhttputils library (com.zhy:okhttputils): only the builders the app calls,
// sending real requests through one shared okhttp3 client.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpUtils {
    public static final OkHttpClient CLIENT = new OkHttpClient();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Builder get() {
        return new Builder(0);
    }

    public static Builder post() {
        return new Builder(1);
    }

    public static Builder postString() {
        return new Builder(2);
    }

    /** 0 = GET, 1 = form POST, 2 = POST of the given content. */
    public static class Builder {
        private final int kind;
        private String url;
        private String content = "";
        private MediaType mediaType;
        private final FormBody.Builder form = new FormBody.Builder();

        Builder(int kind) {
            this.kind = kind;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder addParams(String key, String value) {
            form.add(key, value);
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestCall build() {
            Request.Builder b = new Request.Builder().url(url);
            if (kind == 1) {
                b.post(form.build());
            } else if (kind == 2) {
                b.post(RequestBody.create(mediaType, content));
            }
            return new RequestCall(b.build());
        }
    }
}

// Stand-in for the okhttputils library (com.zhy:okhttputils): saves the body to destDir/destName,
// making the folder, and reports progress from 0 to 1 on the main thread.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destDir;
    private final String destName;

    public FileCallBack(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        final long total = response.body().contentLength();
        File dir = new File(destDir);
        dir.mkdirs();
        File file = new File(dir, destName);
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[2048];
            long sum = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                if (total > 0) {
                    progress(sum * 1f / total, total, id);
                }
            }
            if (total <= 0) {
                progress(1f, sum, id);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void progress(final float p, final long total, final int id) {
        OkHttpUtils.MAIN.post(new Runnable() {
            @Override
            public void run() {
                inProgress(p, total, id);
            }
        });
    }
}

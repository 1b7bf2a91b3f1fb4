package com.tool;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.a0;
import okhttp3.b0;
import okhttp3.q;
import okhttp3.v;
import okhttp3.w;
import okhttp3.x;
import okhttp3.z;

public class HttpManager {
    /**
     * The holder class is initialised on the first getInstance call, and the JVM runs that
     * initialisation once.
     */
    private static class SingletonHolder {
        private static final HttpManager instance = new HttpManager();
    }

    private x client;

    public static HttpManager getInstance() {
        return SingletonHolder.instance;
    }

    public x getClient() {
        return client;
    }

    private HttpManager() {
        // Three builder settings of 10 seconds each apply to every request made with the shared
        // client.
        x.b_2 builder = new x().q();
        builder.a(10, TimeUnit.SECONDS);
        builder.b(10, TimeUnit.SECONDS);
        builder.c(10, TimeUnit.SECONDS);

        client = builder.a();

        new Handler(Looper.getMainLooper());
    }

    public interface ResultCallback{
        void onResult(boolean success, String message);
    }

    /**
     * A null callback is tolerated. A failure reports an empty message, and a non-success response
     * reports response.toString().
     */
    public void get2(String url, final ResultCallback callback){
        z request = new z.a_2()
                .url(url)
                .get()
                .build();

        okhttp3.e call = client.a(request);
        // OkHttp runs these callbacks off the main thread, so callers must switch threads before
        // touching views.
        call.enqueue(new okhttp3.f() {
            @Override
            public void onFailure(okhttp3.e call, IOException e) {
                if(callback != null)
                    callback.onResult(false, "");
            }

            @Override
            public void onResponse(okhttp3.e call, b0 response) throws IOException {
                if(callback != null){
                    if(response.l()) {
                        callback.onResult(true, response.a().l());
                    }else{
                        callback.onResult(false, response.toString());
                    }
                }
            }
        });
    }

    /**
     * post的请求参数，构造RequestBody
     */
    public void postForm(String url, HashMap<String, String> params, final ResultCallback callback) {
        // Exceptions while building the request, including a null params map, are only logged, and
        // the callback is then never called.
        try {
            q.a_2 builder = new q.a_2();
            for (String key : params.keySet()) {
                builder.a(key,params.get(key));
            }

            q formBody = builder.a();

            Log.d("OkHttpClientManager", "requestPostByAsynWithForm: 请求urs:"+url);
            z request = new z.a_2().url(url).post(formBody).build();

            okhttp3.e call = client.a(request);
            call.enqueue(new okhttp3.f() {
                @Override
                public void onFailure(okhttp3.e call, IOException e) {
                    // Here the callback is used without a null check, so it must be non-null.
                    callback.onResult(false, "");
                    Log.e("OkHttpClientManager", e.toString());
                }

                @Override
                public void onResponse(okhttp3.e call, b0 response) throws IOException  {
                    if (response.l()) {
                        String result = response.a().l();
                        Log.e("OkHttpClientManager", "response ----->" + result);

                        callback.onResult(true, result);
                    }else{
                        String error = "";
                        if(response != null)
                            error = response.toString();

                        // Non-success messages are prefixed with the server-error text, unlike the
                        // other methods.
                        callback.onResult(false, "服务器错误:" + error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OkHttpClientManager", e.toString());
        }
    }

    /**
     * Writes the response body to destFileDir/fileName, replacing any existing file. On success
     * the message is the file's absolute path.
     */
    public void download(final String fileName, final String url, final String destFileDir, final ResultCallback callback) {
        z request = new z.a_2()
                .url(url)
                .get()
                .build();
        okhttp3.e call = client.a(request);
        call.enqueue(new okhttp3.f() {
            @Override
            public void onFailure(okhttp3.e call, IOException e) {
                callback.onResult(false, "");
            }

            @Override
            public void onResponse(okhttp3.e call, b0 response) throws IOException {
                InputStream is = null;
                // The body is copied in 2048-byte chunks.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.a().a();
                    File file = new File(destFileDir, fileName);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    callback.onResult(true, file.getAbsolutePath());

                } catch (IOException e) {
                    // A failed copy leaves the partly written file in place, and the message may
                    // be null.
                    callback.onResult(false, e.getMessage());
                } finally {
                    // Close errors are ignored so that both streams always get closed.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }

            }
        });
    }

    public void uploadFile(final String name, File destFile, final String url, final ResultCallback callback) {
        // A null file sends nothing and never calls the callback.
        if (destFile != null) {
            w.a_2 builder = new w.a_2();
            builder.a(w.f);
            builder.a(name, destFile.getName(), a0.create(v.b("image/*"), destFile));
            z request = new z.a_2().url(url).post(builder.a()).build();

            // A separate client is built for this call with the b setting at 30 000 ms (30 s). The
            // shared client field is not reassigned.
            x.b_2 clientBuilder = client.q();
            clientBuilder.b(30 * 1000, TimeUnit.MILLISECONDS);
            x mClient = clientBuilder.a();

            okhttp3.e call = mClient.a(request);
            call.enqueue(new okhttp3.f() {
                @Override
                public void onFailure(okhttp3.e call, IOException e) {
                    Log.i("lfq", "onFailure");
                    e.printStackTrace();

                    callback.onResult(false, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(okhttp3.e call, b0 response) throws IOException {
                    // The body is read before the status check, so both outcomes pass the body
                    // text.
                    String rt = response.a().l();

                    if(response.l()) {
                        callback.onResult(true, rt);
                    }else{
                        callback.onResult(false, rt);
                    }

                }
            });
        }
    }

    public void uploadFiles(final String name, File[] destFiles, final String url, final ResultCallback callback) {
        // A null or empty array sends nothing and never calls the callback.
        if (destFiles != null && destFiles.length > 0) {
            w.a_2 builder = new w.a_2();
            builder.a(w.f);
            for (File destFile : destFiles) {
                // All files share the same field name.
                builder.a(name, destFile.getName(), a0.create(v.b("image/*"), destFile));
            }
            //添加其它表单字段
            builder.a("time", "helmig");

            z request = new z.a_2().url(url).post(builder.a()).build();

            x.b_2 clientBuilder = client.q();
            // This call uses a separate client with the b setting at 15 000 ms.
            clientBuilder.b(15 * 1000, TimeUnit.MILLISECONDS);
            x mClient = clientBuilder.a();

            okhttp3.e call = mClient.a(request);
            call.enqueue(new okhttp3.f() {
                @Override
                public void onFailure(okhttp3.e call, IOException e) {
                    Log.i("lfq", "onFailure");
                    e.printStackTrace();

                    callback.onResult(false, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(okhttp3.e call, b0 response) throws IOException {
                    String rt = response.a().l();

                    if(response.l()) {
                        callback.onResult(true, rt);
                    }else{
                        callback.onResult(false, rt);
                    }

                }
            });
        }
    }

//带参数带文件
    public void postMultipart(String url, Map<String,String> params, Map<String,File> files, final ResultCallback callback){
        okhttp3.w.a_2 build = new okhttp3.w.a_2();
        build.a(okhttp3.w.f);
        if(params != null) {
            for (String key : params.keySet()) {
                build.a(key, params.get(key));
            }
        }


        if(files != null) {
            for (String key : files.keySet()) {
                File f = files.get(key);
                // Files that do not exist are skipped without notice, and a null File value
                // throws. The map keys become the field names.
                if (f.exists()) {
                    build.a(key, f.getName(), a0.create(v.b("image/*"), f));
                }
            }
        }

        z request = new z.a_2().url(url).post(build.a()).build();

        // This call uses a separate client with the b setting at 15 000 ms.
        x.b_2 clientBuilder = client.q();
        clientBuilder.b(15 * 1000, TimeUnit.MILLISECONDS);
        x mClient = clientBuilder.a();

        okhttp3.e call = mClient.a(request);
        call.enqueue(new okhttp3.f() {
            @Override
            public void onFailure(okhttp3.e call, IOException e) {
                Log.i("lfq", "onFailure");
                e.printStackTrace();

                callback.onResult(false, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(okhttp3.e call, b0 response) throws IOException {
                String rt = response.a().l();

                if(response.l()) {
                    callback.onResult(true, rt);
                }else{
                    callback.onResult(false, rt);
                }

            }
        });
    }
}

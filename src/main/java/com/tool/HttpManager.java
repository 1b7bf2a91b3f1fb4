/*
 * Wraps one shared OkHttp client with 10-second timeouts behind a lazily created singleton. Each
 * public method builds a request (a GET, a URL-encoded form, or a multipart body with files),
 * enqueues it asynchronously and reports the outcome through ResultCallback as a success flag plus
 * a message string. The callbacks run on OkHttp's worker threads, not the main thread, so callers
 * must switch threads before touching views. The upload methods derive a client from the shared
 * one with a longer read timeout, and the shared client stays unchanged.
 */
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {
    /**
     * The holder class is initialised, and the instance built, on the first getInstance call; JVM
     * class initialisation runs this once even when callers are concurrent.
     */
    private static class SingletonHolder {
        private static final HttpManager instance = new HttpManager();
    }

    private OkHttpClient client;

    public static HttpManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Exposes the shared client so other code can make calls with the same timeouts.
     */
    public OkHttpClient getClient() {
        return client;
    }

    private HttpManager() {
        // Connect, read and write timeouts of 10 seconds each apply to every request made with the
        // shared client.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);

        client = builder.build();

        new Handler(Looper.getMainLooper());
    }

    public interface ResultCallback{
        void onResult(boolean success, String message);
    }

    /**
     * Sends a GET; the callback may be null here, unlike in the other methods. A failure passes an
     * empty message, a success passes the body text, and a non-2xx status passes the response's
     * string form after closing it.
     */
    public void request(String url, final ResultCallback callback){
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback != null)
                    callback.onResult(false, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(callback != null){
                    if(response.isSuccessful()) {
                        // string() reads the whole body into memory and closes it.
                        callback.onResult(true, response.body().string());
                    }else{
                        response.close();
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
        // Any exception while building or enqueueing, such as null params or a malformed URL, is
        // only logged, and the callback is then never invoked.
        try {
            FormBody.Builder builder = new FormBody.Builder();
            // Each map entry becomes one form field; the callback must be non-null, since it is
            // called without a check.
            for (String key : params.keySet()) {
                builder.add(key,params.get(key));
            }

            FormBody formBody = builder.build();

            Log.d("OkHttpClientManager", "requestPostByAsynWithForm: 请求urs:"+url);
            Request request = new Request.Builder().url(url).post(formBody).build();

            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onResult(false, "");
                    Log.e("OkHttpClientManager", e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException  {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Log.e("OkHttpClientManager", "response ----->" + result);

                        callback.onResult(true, result);
                    }else{
                        String error = "";
                        if(response != null)
                            error = response.toString();
                        response.close();

                        // A non-2xx response reports a fixed label followed by the response's
                        // string form.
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
     * Streams the body into destFileDir/fileName in 2048-byte chunks, replacing any existing file,
     * and reports the absolute path on success.
     */
    public void download(final String fileName, final String url, final String destFileDir, final ResultCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(false, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status writes nothing and reports the response's string form.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onResult(false, response.toString());
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    File file = new File(destFileDir, fileName);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();

                    callback.onResult(true, file.getAbsolutePath());

                } catch (IOException e) {
                    // A read or write error reports its message, and bytes already written stay in
                    // the file.
                    callback.onResult(false, e.getMessage());
                } finally {
                    // Each stream is closed in its own try, so a failure closing one does not skip
                    // the other; close errors are ignored.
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
        // With a null file, nothing is sent and the callback is never called.
        if (destFile != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart(name, destFile.getName(), RequestBody.create(MediaType.parse("image/*"), destFile));
            Request request = new Request.Builder().url(url).post(builder.build()).build();

            // A separate client is built for this call with the read timeout at 30 000 ms (30 s). The
            // shared client field is not reassigned.
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            clientBuilder.readTimeout(30 * 1000, TimeUnit.MILLISECONDS);
            // newBuilder copies the shared client's settings and shares its connection pool and
            // dispatcher, so only the read timeout differs.
            OkHttpClient mClient = clientBuilder.build();

            Call call = mClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("lfq", "onFailure");
                    e.printStackTrace();

                    callback.onResult(false, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the status check, so both success and failure pass
                    // the server's body text.
                    String rt = response.body().string();

                    if(response.isSuccessful()) {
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
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            // Every file goes under the same field name in array order, followed by one fixed
            // extra text field.
            for (File destFile : destFiles) {
                builder.addFormDataPart(name, destFile.getName(), RequestBody.create(MediaType.parse("image/*"), destFile));
            }
            //添加其它表单字段
            builder.addFormDataPart("time", "helmig");

            Request request = new Request.Builder().url(url).post(builder.build()).build();

            OkHttpClient.Builder clientBuilder = client.newBuilder();
            // This call uses a separate client with the read timeout at 15 000 ms.
            clientBuilder.readTimeout(15 * 1000, TimeUnit.MILLISECONDS);
            OkHttpClient mClient = clientBuilder.build();

            Call call = mClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("lfq", "onFailure");
                    e.printStackTrace();

                    callback.onResult(false, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String rt = response.body().string();

                    if(response.isSuccessful()) {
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
        MultipartBody.Builder build = new MultipartBody.Builder();
        build.setType(MultipartBody.FORM);
        // Either map may be null; each text entry becomes one form field.
        if(params != null) {
            for (String key : params.keySet()) {
                build.addFormDataPart(key, params.get(key));
            }
        }


        if(files != null) {
            for (String key : files.keySet()) {
                File f = files.get(key);
                // A file that does not exist is left out without notice, and a null map value
                // would throw here on the caller's thread.
                if (f.exists()) {
                    build.addFormDataPart(key, f.getName(), RequestBody.create(MediaType.parse("image/*"), f));
                }
            }
        }

        Request request = new Request.Builder().url(url).post(build.build()).build();

        // This call uses a separate client with the read timeout at 15 000 ms.
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.readTimeout(15 * 1000, TimeUnit.MILLISECONDS);
        OkHttpClient mClient = clientBuilder.build();

        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("lfq", "onFailure");
                e.printStackTrace();

                callback.onResult(false, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // As in the upload methods, both outcomes pass the body text, and a network
                // failure passes the exception's localized message.
                String rt = response.body().string();

                if(response.isSuccessful()) {
                    callback.onResult(true, rt);
                }else{
                    callback.onResult(false, rt);
                }

            }
        });
    }
}

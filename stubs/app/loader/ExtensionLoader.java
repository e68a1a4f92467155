/*
 * Requests go out as soon as they are added, on four worker threads with no cache step, which
 * Volley's RequestQueue has; a finished request leaves the in-flight set on the main looper and,
 * unless canceled, gets its result or error there.
 */
package app.loader;

// Stand-in for Volley's RequestQueue (called app.loader.ExtensionLoader by the code; app.media.TaggedHolder
// hands it out): add(request) sends it over HTTP (HttpURLConnection, host mapped by server.HostMap) on a
// worker thread and delivers the parsed reply or the error on the main looper; cancelAll(tag) cancels.
import E0.o_2;
import F0.g_2;
import L1.e_2;
import L1.k_2;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.HostMap;

public class ExtensionLoader {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
    private final Set<k_2> current = new HashSet<>();
    private final ExecutorService workers = Executors.newFixedThreadPool(4);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public k_2 add(k_2 request) {
        synchronized (current) {
            current.add(request);
        }
        // Volley's RequestQueue handles nothing until start() is called, but this stub sends the
        // request straight away.
        workers.execute(() -> perform(request));
        return request;
    }

    public void cancelAll(Object tag) {
        synchronized (current) {
            for (k_2 request : current) {
                // Volley's cancelAll matches a tag by identity only, while this stub also cancels
                // requests whose tag is equal but not the same object.
                if (request.tag == tag || (tag != null && tag.equals(request.tag))) {
                    request.b();
                }
            }
        }
    }

    private void perform(k_2 request) {
        o_2 response;
        while (true) {
            if (request.isCanceled()) {
                finish(request);
                return;
            }
            try {
                g_2 reply = execute(request);
                if (reply.a >= 200 && reply.a <= 299) {
                    response = request.n(reply);
                } else {
                    // Every non-2xx status, and any I/O failure below, becomes one plain error
                    // wrapping the reply or exception, where Volley raises distinct kinds such as
                    // AuthFailureError, ClientError and ServerError.
                    response = new o_2(new L1.o_2(reply));
                }
                break;
            } catch (SocketTimeoutException e) {
                e_2 policy = request.retryPolicy;
                if (policy == null || !policy.retry()) {
                    response = new o_2(new L1.o_2(e));
                    break;
                }
            } catch (IOException | RuntimeException e) {
                response = new o_2(new L1.o_2(e));
                break;
            }
        }
        final o_2 result = response;
        mainHandler.post(() -> {
            finish(request);
            if (request.isCanceled()) {
                return;
            }
            if (result.isSuccess()) {
                request.c(result.result);
            } else {
                request.deliverError(result.error);
            }
        });
    }

    private void finish(k_2 request) {
        synchronized (current) {
            current.remove(request);
        }
    }

    private static g_2 execute(k_2 request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HostMap.map(request.url)).openConnection();
        try {
            int timeout = request.retryPolicy != null ? request.retryPolicy.timeoutMs : 2500;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Object o : request.getHeaders().entrySet()) {
                Map.Entry header = (Map.Entry) o;
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            byte[] body = request.h();
            int method = request.method < 0 ? (body != null ? 1 : 0) : request.method;
            connection.setRequestMethod(METHODS[method]);
            if (body != null && (method == 1 || method == 2 || method == 7)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.f());
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            List<Map.Entry<String, String>> allHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() == null) {
                    continue;
                }
                for (String value : field.getValue()) {
                    headers.put(field.getKey(), value);
                    allHeaders.add(new AbstractMap.SimpleImmutableEntry<>(field.getKey(), value));
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    data.write(buf, 0, n);
                }
                in.close();
            }
            return new g_2(code, data.toByteArray(), headers, allHeaders);
        } finally {
            connection.disconnect();
        }
    }
}

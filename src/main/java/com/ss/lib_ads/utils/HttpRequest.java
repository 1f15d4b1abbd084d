/*
 * Sends GET or form-encoded POST requests on a new background thread and passes a successful
 * response body, with the caller's tag, to a ResponseCallback. get and post store the URL (and,
 * for post, the encoded parameters) in fields and then start a thread that reads them. The thread
 * opens a connection by URL scheme and reads the body, unzipping it when the server reports gzip.
 * Only status 200 reaches the callback; other statuses and the caught checked exceptions end the
 * request after at most a stack trace.
 */
package com.ss.lib_ads.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    /**
     * url and params are written by get or post and read later by the worker thread, so one
     * instance should carry one request at a time.
     */
    private String url;
    private URL parsedUrl;
    private StringBuffer params;
    private String tag = "";
    private ResponseCallback callback;
    /**
     * The callback may be null; the response is then still read but not passed on.
     */
    public HttpRequest(ResponseCallback callback, String tag){
        this.callback = callback;
        this.tag = tag;
    }

    /**
     * This prefix test is case-sensitive; any other URL, including one with an upper-case scheme,
     * takes the openConnection path.
     */
    private static boolean isHttps(String url){
        return url.startsWith("https");
    }

    /**
     * Applies 25-second connect and read timeouts, copies any headers and enables output only for
     * POST so a body can be written; the returned connection is already connected.
     */
    private HttpURLConnection openConnection(String url, String method, Map<String, String> headers) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection)requestUrl.openConnection();
        connection.setConnectTimeout(25000);
        connection.setReadTimeout(25000);
        connection.setRequestMethod(method);
        if(headers != null && !headers.isEmpty()){
            for(Map.Entry<String, String> entry : headers.entrySet()){
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if(method.equals("POST")){
            connection.setDoOutput(true);
        }
        if(method.equals("GET")){
            connection.setDoOutput(false);
        }
        connection.setDoInput(true);
        connection.connect();

        return connection;
    }

    /**
     * Follows the same steps as openConnection, but sets no timeouts, so the platform defaults
     * apply.
     */
    private HttpsURLConnection openHttpsConnection(String url, String method, Map<String, String> headers) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, KeyManagementException, CertificateException,KeyStoreException  {
        URL requestUrl = new URL(url);
        HttpsURLConnection connection = (HttpsURLConnection)requestUrl.openConnection();
        connection.setRequestMethod(method);
        if(headers != null && !headers.isEmpty()){
            for(Map.Entry<String, String> entry : headers.entrySet()){
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if(method.equals("POST")){
            connection.setDoOutput(true);
        }
        if(method.equals("GET")){
            connection.setDoOutput(false);
        }
        connection.setDoInput(true);
        connection.connect();

        return connection;
    }

    /**
     * Returns at once; each call starts its own thread.
     */
    public void get(String url){
        try{
            this.url = url;
            // The parsed URL serves here as a check: a malformed URL returns before any thread
            // starts.
            parsedUrl = new URL(url);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection;
                try {
                    if(isHttps(HttpRequest.this.url)) {
                        connection = openHttpsConnection(HttpRequest.this.url, "GET", null);
                    } else {
                        connection = openConnection(HttpRequest.this.url, "GET", null);
                    }

                    // Only status 200 is read and reported; any other code, including other 2xx
                    // codes, ends the thread without a callback.
                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream is = connection.getInputStream();

                        BufferedReader reader;
                        String encoding = connection.getContentEncoding();
                        // Content-Encoding is compared ignoring case, and only gzip is unwrapped.
                        if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase().equals("gzip")) {
                            GZIPInputStream gzipInputStream = new GZIPInputStream(is);
                            reader = new BufferedReader(new InputStreamReader(gzipInputStream));
                        }else{
                            reader = new BufferedReader(new InputStreamReader(is));
                        }

                        StringBuffer sb = new StringBuffer();
                        String tempStr = "";
                        // readLine strips line terminators, so the lines of the body are joined
                        // with no separators.
                        while ((tempStr = reader.readLine()) != null) {
                            sb.append(tempStr);
                        }
                        is.close();
                        reader.close();

                        // onResponse runs on the worker thread, not the UI thread.
                        if(callback != null){
                            callback.onResponse(tag, code, sb.toString());
                        }
                    }
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void post(String url, Map<String, String> params, String encoding){
        try{
            this.url = url;
            parsedUrl = new URL(url);
            this.params = new StringBuffer();
            if(params != null && !params.isEmpty()){
                for(Map.Entry<String, String> entry : params.entrySet()){
                    // Example: {q="a b"} with UTF-8 gives "q=a+b&"; keys are not encoded, and the
                    // worker thread removes the trailing '&'.
                    this.params.append(entry.getKey())
                            .append("=")
                            .append(URLEncoder.encode(entry.getValue(), encoding))
                            .append("&");
                }
            }
        }catch (Exception e){
            // An unknown encoding name or a malformed URL ends the call here, with no thread and
            // no callback.
            e.printStackTrace();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection;
                try {
                    StringBuffer body = HttpRequest.this.params;
                    // With no parameters, nothing is sent and the callback never runs.
                    if(body != null && body.length() > 0){
                        // drop the trailing '&'
                        body.deleteCharAt(body.length() - 1);
                        // getBytes uses the platform default charset, not the encoding argument
                        // that was applied to the values.
                        byte[] bytes = body.toString().getBytes();
                        if(isHttps(HttpRequest.this.url)) {
                            connection = openHttpsConnection(HttpRequest.this.url, "POST", null);
                        } else {
                            connection = openConnection(HttpRequest.this.url, "POST", null);
                        }
                        // The body has to be written and closed before getResponseCode, which
                        // sends the request and waits for the reply.
                        OutputStream outputStream = connection.getOutputStream();
                        outputStream.write(bytes, 0, bytes.length);
                        outputStream.flush();
                        outputStream.close();

                        int code = connection.getResponseCode();
                        if (code == 200) {
                            InputStream is = connection.getInputStream();

                            BufferedReader reader;
                            String encoding = connection.getContentEncoding();
                            if (!TextUtils.isEmpty(encoding) && encoding.toLowerCase().equals("gzip")) {
                                GZIPInputStream gzipInputStream = new GZIPInputStream(is);
                                reader = new BufferedReader(new InputStreamReader(gzipInputStream));
                            }else{
                                reader = new BufferedReader(new InputStreamReader(is));
                            }

                            StringBuffer sb = new StringBuffer();
                            String tempStr = "";
                            while ((tempStr = reader.readLine()) != null) {
                                sb.append(tempStr);
                            }
                            is.close();
                            reader.close();

                            if(callback != null){
                                callback.onResponse(tag, code, sb.toString());
                            }
                        }
                    }
                } catch (KeyStoreException e) {
                    e.printStackTrace();
                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reads the whole stream into memory and decodes it with the named charset; a null stream or
     * any IOException, including an unknown charset, returns the empty string.
     */
    private static String readStream(InputStream is, String encoding) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        String result = "";
        byte[] bys = new byte[1024];
        int len = -1;
        if(is != null){
            try {
                while((len = is.read(bys)) != -1){

                    bout.write(bys, 0, len);
                }
                result = new String(bout.toByteArray(), encoding);
                bout.flush();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}

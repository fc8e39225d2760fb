/*
 * Sends GET, POST and PUT requests through Apache HttpClient and turns status codes into either
 * the response body or a failure message beginning with "请求失败，". Every request reads the shared
 * token info in JdaApplication.accessTokenResultInfo for its headers. When the response asks for a
 * token refresh, refressToken posts the current tokens to the refresh endpoint, stores the
 * returned tokens in that field and replays the original request by method. A per-thread flag
 * stops a refresh that itself triggers a refresh from looping.
 */
package com.selmenix.android_new_energy_car.util;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AccessTokenResultInfo;
import com.selmenix.android_new_energy_car.domain.ErrorResultInfo;
import com.selmenix.android_new_energy_car.domain.SSLSocketFactoryImp;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    /**
     * Built once by initClientHttp and returned on every later call.
     */
    private static HttpClient clientHttp = null;
    private static HttpClient clientHttps = null;
    private static HttpClient clientHttpConcurrency = null;
    /**
     * Per-thread marker, set only while refressToken is running on that thread, so a nested
     * refresh on the same thread fails fast instead of recursing.
     */
    private static final ThreadLocal<Boolean> refreshing = new ThreadLocal<Boolean>();

    /**
     * Caches the first plain client; the client is built from the params of a default client, so
     * the httpParams argument does not shape it.
     */
    public static HttpClient initClientHttp(HttpParams httpParams) {
        if (clientHttp == null) {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            clientHttp = new DefaultHttpClient(new ThreadSafeClientConnManager(params, client.getConnectionManager().getSchemeRegistry()), params);
        }
        return clientHttp;
    }

    /**
     * Returns clientHttps when it is set; otherwise it builds a new client whose connection
     * manager and params come from httpParams, after writing HTTP/1.1 and a UTF-8 content charset
     * into them.
     */
    public static HttpClient initClientHttps(HttpParams httpParams) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException, KeyManagementException, UnrecoverableKeyException {
        if (clientHttps == null) {

            KeyStore trustkeStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null stream and password initializes an empty key store, which must
            // happen before the store is handed to the socket factory.
            trustkeStore.load(null, null);
            SSLSocketFactoryImp factory = new SSLSocketFactoryImp(trustkeStore);
            factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Both schemes are registered, so this client can serve http URLs on port 80 as well
            // as https on 443.
            schemeRegistry.register(new Scheme("https", factory, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            return new DefaultHttpClient(ccm, httpParams);
        } else {
            return clientHttps;
        }
    }

    @SuppressWarnings("null")
    public static HttpClient initHttpClient(HttpParams httpParams, boolean isHttp) throws KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
        HttpClient client = null;
        // true picks the plain client and false the HTTPS one; sendHttpPost, sendHttpGet and
        // sendHttpPut all obtain their client here.
        if (isHttp) {
            client = initClientHttp(httpParams);
        } else {
            client = initClientHttps(httpParams);
        }
        return client;
    }

    /**
     * HTTP POST 请求
     *
     * @param URL
     * @param bodyEntity
     * @param encoding
     * @param isHttpRequest
     * @return
     * @throws ClientProtocolException
     * @throws IOException
     * @throws KeyManagementException
     * @throws UnrecoverableKeyException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     */
    @SuppressWarnings("resource")
    public static String sendHttpPost(String URL, String bodyEntity, final String encoding, final boolean isHttpRequest) throws ClientProtocolException, IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Posts bodyEntity as a form field and returns the body passed through judgeResponse, or
        // the result of a refresh and replay when the server asks for one.
        String result = null;
        // 设置请求超时时间
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        HttpClient clientHttps = initHttpClient(httpParams, isHttpRequest);
        HttpPost request = new HttpPost(URL);
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        request.addHeader("Accept", "application/json");

        request.addHeader("X-Client-Code", "01");
        if (JdaApplication.accessTokenResultInfo != null) {
            request.addHeader("X-Access-Token", JdaApplication.accessTokenResultInfo.getxAccessToken());
            request.addHeader("X-Access-Refresh-Token", JdaApplication.accessTokenResultInfo.getxAccessRefreshToken());
        }
        LogUtil.e("URL参数:" + URL);
        LogUtil.e("body参数:" + bodyEntity);
        // The whole JSON is URL-encoded as one field, so a body of {"a":1} with UTF-8 is sent as
        // input=%7B%22a%22%3A1%7D.
        StringEntity stringEntity = new StringEntity("input=" + URLEncoder.encode(bodyEntity, encoding), encoding);
        request.setEntity(stringEntity);
        // Setting the params on the request carries the 30 s timeouts onto this call even when the
        // client was built with other params.
        request.setParams(httpParams);
        HttpResponse httpResponse = clientHttps.execute(request);

        int statusCode = httpResponse.getStatusLine().getStatusCode();
        String telMsgJson = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        LogUtil.e("服务器返回结果: statusCode：" + statusCode + " 数据：" + telMsgJson);

        result = judgeResponse(statusCode, telMsgJson);

        // For "40000", refressToken replays this POST; if the replay answers "40000" again, the
        // nested refressToken sees the thread flag and returns the failure message, so the loop
        // ends after one refresh.
        if ("40000".equals(result.trim())) {
            result = refressToken(WebConnectInfo.POST, URL, null, bodyEntity, encoding, isHttpRequest);
        } else if ("40002".equals(result.trim())) {
            result = "登录失效，请重新登录";
        } else if ("40001".equals(result.trim())) {
            result = "token为null";
        }
        return result;
    }

    public static String sendHttpGet(String URL, Map<String, Object> prams, final String encoding, final boolean isHttpRequest) throws KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {

        // Builds the query string by hand; prams holding "a" as "x y" and "b" as "" gives
        // URL?a=x+y&b=null.
        StringBuilder sb = new StringBuilder();
        sb.append(URL).append("?");
        if (prams != null && !prams.isEmpty()) {
            Log.e("jda", "请求参数:" + prams.toString());
            for (Map.Entry<String, Object> entry : prams.entrySet()) {
                if (!"".equals(entry.getValue()) && (entry.getValue() != null)) {
                    sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue().toString(), encoding)).append("&");
                } else {

                    // Appending a null Object writes the text "null", so empty and null values
                    // reach the server as the word null, not as absent.
                    sb.append(entry.getKey()).append("=").append((Object) null).append("&");
                }
            }
            // Removes the trailing "&"; with a null or empty map the URL keeps a bare trailing
            // "?".
            sb.deleteCharAt(sb.length() - 1);
        }
        Log.e("jda", "URL编码请求参数:" + sb.toString());
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        HttpClient httpClient = HttpUtil.initHttpClient(httpParams, isHttpRequest);
        HttpGet request = new HttpGet(sb.toString());
        request.addHeader("Content-Type", "application/json;charset=" + encoding);
        request.addHeader("Accept", "application/json");
        if (JdaApplication.accessTokenResultInfo != null) {
            // GET and PUT send only the token string from getTokenStr, not the access and refresh
            // pair that POST sends.
            request.addHeader("X-Access-Token", JdaApplication.accessTokenResultInfo.getTokenStr());
        }
        HttpResponse httpResponse = httpClient.execute(request);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        String telMsgJson = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

        LogUtil.e("服务器返回结果: statusCode：" + statusCode + " 数据：" + telMsgJson);

        final String result = judgeResponse(statusCode, telMsgJson);

        String newResult = result;

        // Unlike POST, a refresh here happens only when the judged body is exactly "refreshToken",
        // which for a 2xx or 3xx status is the raw server body.
        if ("refreshToken".equals(result)) {
            newResult = refressToken(WebConnectInfo.GET, URL, prams, null, encoding, isHttpRequest);
        }

        return newResult;
    }

    /**
     * Sends bodyEntity as the raw request body with a JSON content type, not as the form-encoded
     * "input" field that POST uses.
     */
    public static String sendHttpPut(String URL, String bodyEntity, final String encoding, final boolean isHttpRequest) throws ClientProtocolException, IOException, KeyManagementException, UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        String result = null;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        HttpClient httpClient = HttpUtil.initHttpClient(httpParams, isHttpRequest);
        HttpPut request = new HttpPut(URL);
        request.addHeader("Content-Type", "application/json;charset=" + encoding);
        request.addHeader("Accept", "application/json");
        if (JdaApplication.accessTokenResultInfo != null) {
            request.addHeader("X-Access-Token", JdaApplication.accessTokenResultInfo.getTokenStr());
            LogUtil.e("token: set");
        }

        LogUtil.e("参数:" + bodyEntity);
        StringEntity stringEntity = new StringEntity(bodyEntity, encoding);
        request.setEntity(stringEntity);
        request.setParams(httpParams);
        HttpResponse httpResponse = httpClient.execute(request);
        int statusCode = httpResponse.getStatusLine().getStatusCode();
        String telMsgJson = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        LogUtil.e("服务器返回结果: statusCode：" + statusCode + " 数据：" + telMsgJson);

        result = judgeResponse(statusCode, telMsgJson);

        if ("refreshToken".equals(result)) {
            result = refressToken(WebConnectInfo.PUT, URL, null, bodyEntity, encoding, isHttpRequest);
        }
        return result;
    }

    /**
     * 判断服务器返回结果
     *
     * @param statusCode
     * @param result
     * @return
     */
    public static String judgeResponse(int statusCode, String result) {
        // 2xx and 3xx leave the body unchanged; 4xx and 5xx and every other code are replaced with
        // a message starting "请求失败，", which callers test for to detect failure.
        if (((statusCode >= 200) && (statusCode < 300)) || ((statusCode >= 300) && (statusCode < 400))) {
        } else if ((statusCode >= 400) && (statusCode < 500)) {
            result = "请求失败，客户端错误";
        } else if ((statusCode >= 500) && (statusCode < 600)) {
            try {
                // For 5xx the body is parsed as ErrorResultInfo, so a 503 whose returnMsg is
                // "busy" becomes "请求失败，busy"; a body that cannot be parsed falls back to the
                // generic message.
                ErrorResultInfo errorResultInfo = (ErrorResultInfo) GsonUtils.getMutileBean(result, new TypeToken<ErrorResultInfo>() {
                }.getType());
                result = "请求失败，" + errorResultInfo.getReturnMsg();
            } catch (Exception e) {
                e.printStackTrace();
                result = "请求失败，请稍后尝试....";
            }
        } else {
            // Codes outside 200 to 599, such as 1xx, keep the status and the raw body in the
            // message.
            result = "请求失败，服务器返回相应码：" + statusCode + "  " + result;
            LogUtil.e("服务器返回结果:" + result);
        }
        return result;
    }

    /**
     * 刷新token，
     *
     * @param requestMethod
     * @param URL
     * @param params
     * @param bodyEntity
     * @param encoding
     * @param isHttpRequest
     * @return
     */
    public static String refressToken(final String requestMethod, String URL, Map<String, Object> params, String bodyEntity, final String encoding, final boolean isHttpRequest) {
        // Returns the replayed request's result, or a failure message; it throws nothing to the
        // caller.
        String result = null;
        // The flag is already set only when this call is nested inside another refresh on the same
        // thread, for example when the refresh POST itself answers "40000".
        if (Boolean.TRUE.equals(refreshing.get())) {
            return "请求失败，请稍后尝试....";
        }
        refreshing.set(Boolean.TRUE);
        try {
            LogUtil.e("开始刷新token....");
            Map<String, Object> parame = new HashMap<String, Object>();
            if (JdaApplication.accessTokenResultInfo != null) {//刷新token时
                parame.put("xAccessToken", JdaApplication.accessTokenResultInfo.getxAccessToken());
                parame.put("xAccessRefreshToken", JdaApplication.accessTokenResultInfo.getxAccessRefreshToken());
            }
            String refreshBody = JdaApplication.gson.toJson(parame);
            // The refresh goes through sendHttpPost, so it carries the current token headers and
            // the same form encoding as any other POST.
            String refreshResult = sendHttpPost(Content.URL + "iface/tokenHandler/refreshAccessToken", refreshBody, encoding, isHttpRequest);
            LogUtil.e("刷新结果...." + (refreshResult == null ? "null" : "已返回"));
            if (refreshResult == null || refreshResult.indexOf("请求失败，") != -1) {
                LogUtil.e("刷新token失败....");
                result = "请求失败，请稍后尝试....";
            } else {
                Log.e("Long", "refreshResult received");
                // The new tokens are stored before the replay so that the replayed request's
                // headers pick them up.
                JdaApplication.accessTokenResultInfo = (AccessTokenResultInfo) GsonUtils.getMutileBean(refreshResult, new TypeToken<AccessTokenResultInfo>() {
                }.getType());
                LogUtil.e("重新请求连接....");
                // Replays by method name; any other method leaves result null, which is what the
                // caller receives.
                if (WebConnectInfo.GET.equals(requestMethod)) {
                    result = sendHttpGet(URL, params, encoding, isHttpRequest);
                } else if (WebConnectInfo.POST.equals(requestMethod)) {
                    result = sendHttpPost(URL, bodyEntity, encoding, isHttpRequest);
                } else if (WebConnectInfo.PUT.equals(requestMethod)) {
                    result = sendHttpPut(URL, bodyEntity, encoding, isHttpRequest);
                }
                LogUtil.e("重新请求连接， 连接结果...." + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                result = "请求失败，请稍后尝试....";
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Cleared in finally so that a later refresh on this thread, including on a reused
            // pool thread, is not refused.
            refreshing.remove();
        }
        return result;
    }
}

/*
 * Sends multipart HTTPS POST requests that carry the request parameters as one JSON part named
 * "input", plus optional file parts, and returns the response body as a string. Each upload builds
 * a new client through HttpUtil.initClientHttps with 30-second timeouts and stores it in the
 * shared static httpClient. The map-based upload adds token headers from
 * JdaApplication.accessTokenResultInfo when it is set and checks the body for the codes 40000,
 * 40001 and 40002. On 40000 it calls refressToken2, which posts the current tokens to the refresh
 * endpoint, replaces the shared token info with the parsed reply and repeats the same upload once.
 */
package com.selmenix.android_new_energy_car.util;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AccessTokenResultInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpService {
    /**
     * Reassigned by every upload and by the retry, so it holds whichever client was built most
     * recently.
     */
    private static HttpClient httpClient;
    /**
     * Connect timeout in milliseconds (150000 ms = 150 s); read only by getHttpClient.
     */
    private static int TIME_OUT = 150000;
    /**
     * Socket read timeout in milliseconds (300000 ms = 300 s); read only by getHttpClient.
     */
    private static int SO_TIME = 300000;

    /**
     * Builds a throwaway DefaultHttpClient to carry the 150 s and 300 s timeouts, then returns a
     * second client that reuses those params and its scheme registry but runs on a
     * ThreadSafeClientConnManager.
     */
    private static DefaultHttpClient getHttpClient() {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIME);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        ClientConnectionManager mgr = client.getConnectionManager();
        HttpParams params = client.getParams();
        DefaultHttpClient apacheClient = new DefaultHttpClient
                (new ThreadSafeClientConnManager(params,
                        mgr.getSchemeRegistry()), params);
        return apacheClient;
    }


    /**
     * 文件和参数组合form表单，参数以 "input" 为key传递
     *
     * @param requestURL
     * @param param
     * @param file
     * @return
     * @throws Exception
     */
    public static String HttpsPostData(String requestURL, Map<String, String> param, File file) throws Exception {
        LogUtil.e("url：" + requestURL);
        String result = "";
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        // Both timeouts here are 30 * 1000 = 30000 ms, not the TIME_OUT and SO_TIME values.
        httpClient = HttpUtil.initClientHttps(httpParams);
        MultipartEntity entity = new MultipartEntity();
        //此处需要注意，解析端取参的key
        entity.addPart("input", new StringBody(JdaApplication.gson.toJson(param)));
        // A null file or a path that does not exist is skipped without error, and the request then
        // carries only the input part.
        if (file != null) {
            if (file.exists()) {
                //此处需要注意，解析端仅仅点描了数据流的统一key
                entity.addPart("filedata", new FileBody(file));
            }

        }

        HttpPost httpPost = new HttpPost(requestURL);
        httpPost.setEntity(entity);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        // Any non-200 status throws here before the body is read, so the code == 200 test below
        // can only be reached with 200.
        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            throw new RuntimeException("请求超时");
        }
        int code = httpResponse.getStatusLine().getStatusCode();
        if (code == 200) {
            // EntityUtils reads the whole body into memory as a string, so the returned text is
            // the raw server reply.
            String rev = EntityUtils.toString(httpResponse.getEntity());
            if (rev != null) {
                result = rev;
            } else {
                result = "返回结果为空";
            }
        }
        LogUtil.e("附件上传结果：" + result);
        return result;
    }

    /**
     * 文件和参数组合form表单，参数以 "input" 为key传递，每个附件以其key上传
     *
     * @param requestURL
     * @param param
     * @param fileParam
     * @return
     * @throws Exception
     */
    public static String HttpsPostData(String requestURL, Map<String, Object> param, Map<String, String> fileParam) throws Exception {
        // Unlike the single-file overload, this one sends token headers and converts the server's
        // status codes into messages or a token-refresh retry.
        LogUtil.e("url：" + requestURL);
        String result = "";
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        httpClient = HttpUtil.initClientHttps(httpParams);
        MultipartEntity entity = new MultipartEntity();
        //此处需要注意，解析端取参的key
        entity.addPart("input", new StringBody(JdaApplication.gson.toJson(param)));
        // Each entry becomes a part named by its key. For example, {"img1": "/sdcard/a.jpg",
        // "img2": null} sends input and img1 only, and img1 is sent only if a.jpg exists.
        if (fileParam != null && !fileParam.isEmpty()) {
            for (Map.Entry<String, String> entry : fileParam.entrySet()) {
                if (entry.getValue() != null) {
                    File file = new File(entry.getValue());
                    if (file.exists()) {
                        LogUtil.e("entry：" + entry.toString());
                        entity.addPart(entry.getKey(), new FileBody(file));
                    }
                }
            }
        }

        Log.e("Long", "entity:" + entity.toString());
        HttpPost httpPost = new HttpPost(requestURL);
        // When no token info is set, the request goes out without the X-Access headers.
        if (JdaApplication.accessTokenResultInfo != null) {
            httpPost.addHeader("X-Access-Token", JdaApplication.accessTokenResultInfo.getxAccessToken());
            httpPost.addHeader("X-Access-Refresh-Token", JdaApplication.accessTokenResultInfo.getxAccessRefreshToken());
        }
        httpPost.setEntity(entity);
        HttpResponse httpResponse = httpClient.execute(httpPost);
        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            throw new RuntimeException("请求超时");
        }
        int code = httpResponse.getStatusLine().getStatusCode();
        if (code == 200) {
            String rev = EntityUtils.toString(httpResponse.getEntity());
            if (rev != null) {
                result = rev;
            } else {
                result = "返回结果为空";
            }
        }
        Log.e("Long", "传图片的：" + result);
        // The body is trimmed before matching, so "40000\n" still counts as 40000. Codes 40002 and
        // 40001 are replaced by readable messages, so callers get text instead of the code.
        if ("40000".equals(result.trim())) {
            // The retry result replaces the first one. refressToken2 does not check for 40000
            // again, so each call refreshes at most once.
            result = refressToken2(requestURL, param, fileParam);
        } else if ("40002".equals(result.trim())) {
            result = "登录失效，请重新登录";
        } else if ("40001".equals(result.trim())) {
            result = "token为null";
        }
        LogUtil.e("附件上传结果：" + result);
        return result;
    }


    /**
     * 刷新token，然后重新上传附件
     *
     * @param URL
     * @param param
     * @param fileParam
     * @return
     */
    public static String refressToken2(String URL, Map<String, Object> param, Map<String, String> fileParam) {
        String result = null;
        try {
            LogUtil.e("开始刷新token....");
            Map<String, Object> parame = new HashMap<>();
            // Without token info, the refresh request body is the empty JSON object "{}".
            if (JdaApplication.accessTokenResultInfo != null) {//刷新token时
                parame.put("xAccessToken", JdaApplication.accessTokenResultInfo.getxAccessToken());
                parame.put("xAccessRefreshToken", JdaApplication.accessTokenResultInfo.getxAccessRefreshToken());
            }
            String bodyEntity = JdaApplication.gson.toJson(parame);
            // The refresh goes to a fixed path under Content.URL with a UTF-8 JSON body, through
            // HttpUtil rather than the multipart client.
            String refreshResult = HttpUtil.sendHttpPost(Content.URL + "iface/tokenHandler/refreshAccessToken", bodyEntity, "UTF-8", false);
            LogUtil.e("刷新结果...." + (refreshResult == null ? "null" : "已返回"));
            // A null reply or one containing the "请求失败，" marker counts as a failed refresh. The
            // upload is not retried, and the caller gets the fixed failure text.
            if (refreshResult == null || refreshResult.indexOf("请求失败，") != -1) {
                LogUtil.e("刷新token失败....");
                result = "请求失败，请稍后尝试....";
            } else {
                Log.e("Long", "refreshResult received");
                // The shared token info is overwritten before the retry, so the headers added
                // below carry the refreshed values. If parsing yields null, the retry is sent
                // without headers.
                JdaApplication.accessTokenResultInfo = (AccessTokenResultInfo) GsonUtils.getMutileBean(refreshResult, new TypeToken<AccessTokenResultInfo>() {
                }.getType());
                LogUtil.e("重新请求连接....");
                // 设置请求超时时间

                HttpParams httpParams = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
                // A fresh client is built for the retry, with the same 30000 ms timeouts as the
                // first attempt.
                httpClient = HttpUtil.initClientHttps(httpParams);

                MultipartEntity entity = new MultipartEntity();
                // 文件和参数组合form表单
                // 有参数传参格式  "input"
                //此处需要注意，解析端取参的key
                entity.addPart("input", new StringBody(JdaApplication.gson.toJson(param)));
                if (fileParam != null && !fileParam.isEmpty()) {
                    for (Map.Entry<String, String> entry : fileParam.entrySet()) {
                        if (entry.getValue() != null) {
                            File file = new File(entry.getValue());
                            if (file.exists()) {
                                LogUtil.e("entry：" + entry.toString());
                                entity.addPart(entry.getKey(), new FileBody(file));
                            }
                        }
                    }
                }
                Log.e("Long", "entity:" + entity.toString());

                HttpPost httpPost = new HttpPost(URL);
                if (JdaApplication.accessTokenResultInfo != null) {
                    httpPost.addHeader("X-Access-Token", JdaApplication.accessTokenResultInfo.getxAccessToken());
                    httpPost.addHeader("X-Access-Refresh-Token", JdaApplication.accessTokenResultInfo.getxAccessRefreshToken());
                }
                httpPost.setEntity(entity);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // This exception is caught below and turned into the failure text, whereas in the
                // public upload methods it reaches the caller.
                if (httpResponse.getStatusLine().getStatusCode() != 200) {
                    throw new RuntimeException("请求超时");
                }
                int code = httpResponse.getStatusLine().getStatusCode();
                if (code == 200) {
                    String rev = EntityUtils.toString(httpResponse.getEntity());
                    if (rev != null) {
                        result = rev;
                    } else {
                        result = "返回结果为空";
                    }
                }
                LogUtil.e("重新请求连接， 连接结果...." + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "请求失败，请稍后尝试....";
        }
        return result;
    }
}

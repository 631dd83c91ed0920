/*
 * Sends the app's JSON requests as form POSTs on a shared worker pool and hands each result back
 * to a listener on the thread that started the request. send and sendSpecial wrap the caller's
 * body in an envelope with a session and device header. They post it through a client built by
 * initHttpClient, then turn the HTTP outcome and the server's header.respCode into an Http value
 * that a per-request Handler passes to executeResponse. When the server answers with code 304 or
 * 305 and an Activity can be found, the session is cleared, local timeline data is deleted and the
 * user is moved to another screen instead of getting a callback. doHttpsPost is a blocking variant
 * that sends raw JSON and either returns the reply text or throws.
 */
package com.evsanix.kaicheba.idrivestudent.http;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evsanix.kaicheba.idrivestudent.KaiCheBaApplication;
import com.evsanix.kaicheba.idrivestudent.R;
import com.evsanix.kaicheba.idrivestudent.activity.BaseActivity;
import com.evsanix.kaicheba.idrivestudent.activity.HomeActivity;
import com.evsanix.kaicheba.idrivestudent.activity.login.LoginActivity;
import com.evsanix.kaicheba.idrivestudent.util.DialogUtil;
import com.evsanix.kaicheba.idrivestudent.util.ThreadPoolUtil;
import com.evsanix.kaicheba.idrivestudent.util.TimeLineDatabaseHelper;
import com.evsanix.kaicheba.idrivestudent.view.LoadDialog;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members; each request keeps its dialog and Handler in its own closures, so
 * several requests can be in flight at once.
 */
public class HttpHelper {
    /**
     * Both values are in milliseconds as read by the Apache connection params: 1500000 is 1500 s
     * and 1000000 is 1000 s.
     */
    public static final int SOCKET_SECOND = 1500000;
    public static final int TIMEOUT_SECOND = 1000000;
    /**
     * Compared against header.respCode in the server reply; a match triggers the forced-logout
     * path that clears the session and opens HomeActivity.
     */
    public static final int LOGOUT_CODE = 304;
    /**
     * Server respCode that clears the session and opens LoginActivity on top of the current
     * screens.
     */
    public static final int ANOTHER_CODE = 305;
    /**
     * Used both as the local code for a good reply and as the respCode the server must send for
     * the body to be unwrapped.
     */
    public static final int SUCCESS = 200;
    /**
     * The negative codes are produced here, not read from the reply: they report transport,
     * timeout and parse failures to the listener.
     */
    public static final int CONNECTION_FAILED = -100;
    public static final int DATA_FAILED = -200;
    public static final int OTHOR_ERROR = -300;
    public static final int CONNECTION_TIMEOUT = -400;
    /**
     * Set when the reply text cannot be parsed or lacks the header or body fields the code reads.
     */
    public static final int BAD_JSON = -500;
    protected static DialogUtil dialogUtil;

    // 业务方面的请求
    public static void send(final String url, final JSONObject jsonBean, final HttpResponseListener listener,
                            final int id, boolean isShow) {
        // The dialog is shown only when the listener is an Activity. Each request keeps its own
        // dialog, and only its own response dismisses it.
        LoadDialog loading = null;
        if (isShow) {
            if (listener instanceof Activity) {
                loading = new LoadDialog((Activity) listener,
                        R.style.dialog_style);
                loading.show();
            }
        }
        // Copied into a final local so that both the Handler and the worker below can reach this
        // request's dialog.
        final LoadDialog dialog = loading;
        // Created on the calling thread, so it binds to that thread's Looper: send must be called
        // from a thread that has one, normally the UI thread, and the listener callback runs
        // there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                executeResponse(msg, listener, dialog);
            }
        };
        // The network work runs on the shared pool, so send returns at once; the result comes back
        // only through the message sent at the end of the finally block.
        ThreadPoolUtil.HTTP_THREAD_POOL
                .submit(new Runnable() {
                    // 重写run方法，在里面编写发送请求的代码
                    @Override
                    public void run() {
                        // Stays null while nothing has gone wrong; the finally block reads null as
                        // meaning that an HTTP 200 reply was received and must now be parsed.
                        Http http = null;
                        HttpParams httpParameters = new BasicHttpParams();
                        HttpConnectionParams.setConnectionTimeout(
                                httpParameters, 300000);
                        HttpConnectionParams.setSoTimeout(httpParameters,
                                300000);
                        // A new client, with its own connection manager, is built for every
                        // request.
                        DefaultHttpClient hc = initHttpClient(httpParameters);
                        // hc.getParams() returns the same params object given to the client, so
                        // these calls replace the 300000 values set above.
                        hc.getParams().setParameter(
                                CoreConnectionPNames.CONNECTION_TIMEOUT,
                                TIMEOUT_SECOND);
                        hc.getParams().setParameter(
                                CoreConnectionPNames.SO_TIMEOUT,
                                SOCKET_SECOND);

                        // This second SO_TIMEOUT write replaces the one just before it, so the
                        // read limit ends at TIMEOUT_SECOND (1000000 ms), the same as the connect
                        // limit.
                        hc.getParams().setParameter(
                                CoreConnectionPNames.SO_TIMEOUT,
                                TIMEOUT_SECOND);
                        HttpPost post = new HttpPost(url);
                        // Starts empty, so failure results carry an empty data string; only a 200
                        // reply replaces it.
                        String json = "";
                        try {
                            List<NameValuePair> list = new ArrayList<NameValuePair>();

                            JSONObject dataBean = new JSONObject();
                            JSONObject headerBean = new JSONObject();
                            // Without a logged-in user, token and userid are sent as empty strings
                            // rather than left out.
                            if (KaiCheBaApplication.getInstance().getUserInfo() != null) {
                                headerBean.put("token", KaiCheBaApplication
                                        .getInstance().getUserInfo().getToken());
                                headerBean.put("userid", KaiCheBaApplication
                                        .getInstance().getUserInfo().getId());
                            } else {
                                headerBean.put("token", "");
                                headerBean.put("userid", "");
                            }
                            // The remaining header fields describe the app and device and go out
                            // on every request, logged in or not.
                            headerBean.put("app_version",getVersion(KaiCheBaApplication.getInstance().getApplicationContext()));
                            headerBean.put("pda_type", "android");
                            headerBean.put("sys_version", android.os.Build.VERSION.RELEASE);
                            headerBean.put("pda_model", android.os.Build.MODEL);
                            headerBean.put("user_type", "0");

                            // A null body becomes an empty JSON object, so the server always
                            // receives a body field.
                            if (jsonBean == null) {
                                try {
                                    dataBean.put("body", new JSONObject());
                                } catch (Exception e) {
                                    http = new Http(json, CONNECTION_FAILED,
                                            "网络链接失败");
                                }
                            } else {
                                dataBean.put("body", jsonBean);
                            }
                            dataBean.put("header", headerBean);

                            // The whole envelope travels as one form field named data: for a
                            // caller body {"page":1} the field holds JSON text with body
                            // {"page":1} next to the header object, URL-encoded as UTF-8.
                            list.add(new BasicNameValuePair("data", dataBean
                                    .toString()));
                            post.setEntity(new UrlEncodedFormEntity(list,
                                    "utf-8"));
                            // Blocks this worker until the reply arrives or a timeout fires.
                            HttpResponse response = hc.execute(post);
                            // Any status other than 200, such as 500, is reported as
                            // CONNECTION_FAILED with empty data, and the reply body is not read.
                            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                json = EntityUtils.toString(response
                                        .getEntity());

                            } else {
                                http = new Http(json, CONNECTION_FAILED,
                                        "网络链接失败");
                            }
                        } catch (HttpHostConnectException e) {
                            http = new Http(json, CONNECTION_FAILED,
                                    "网络链接失败");
                        } catch (ConnectTimeoutException e) {
                            // Only connect timeouts land here; a timeout while waiting for data is
                            // not a ConnectTimeoutException and ends as OTHOR_ERROR below.
                            http = new Http(json, CONNECTION_TIMEOUT,
                                    "请求超时");
                        } catch (Exception e) {
                            // Every other failure ends here, including JSON building errors and
                            // read failures; catch order matters, because this branch would
                            // swallow the two specific ones if it came first.
                            http = new Http(json, OTHOR_ERROR,
                                    "网络链接失败");
                        } finally {
                            // The finally block runs after the try and after every catch, so each
                            // outcome reaches the single message send at its end unless a logout
                            // branch returns first.
                            if (http == null) {

                                // Provisional result, replaced below once the reply is parsed, or
                                // by BAD_JSON if parsing fails.
                                http = new Http(json, SUCCESS,
                                        "成功");
                                try {
                                    // The reply must be an object holding a header object and a
                                    // body object; a missing or wrongly typed field throws and
                                    // ends as BAD_JSON, even when respCode would have been 200.
                                    JSONObject object = new JSONObject(json);
                                    if (object != null) {
                                        JSONObject headerObject = object
                                                .getJSONObject("header");
                                        JSONObject bodyObject = object
                                                .getJSONObject("body");
                                        // On respCode 200 the listener gets only the body text:
                                        // the reply
                                        // {"header":{"respCode":200,"respMsg":"ok"},"body":{"n":1}}
                                        // yields data {"n":1}, code 200 and message ok.
                                        if (headerObject.getInt("respCode") == SUCCESS) {
                                            json = bodyObject.toString();
                                            http = new Http(json, SUCCESS,
                                                    headerObject
                                                            .getString("respMsg"));
                                        } else {
                                            // Any other respCode is passed through as the code,
                                            // with the full reply text as data and respMsg as the
                                            // message.
                                            http = new Http(json, headerObject
                                                    .getInt("respCode"),
                                                    headerObject
                                                            .getString("respMsg"));

                                            // Forced-logout path for respCode 304. It needs an
                                            // Activity to start the next screen from, taken from
                                            // the listener in the order below.
                                            if (http.code == HttpHelper.LOGOUT_CODE) {
                                                Activity activity = null;

                                                if (listener instanceof BaseActivity) {
                                                    activity = (BaseActivity) listener;
                                                } else if (listener instanceof Fragment) {
                                                    // A Fragment that is not attached returns null here,
                                                    // so the reply falls through to the normal callback.
                                                    activity = ((Fragment) listener)
                                                            .getActivity();
                                                } else if (listener instanceof Activity) {
                                                    activity = (Activity) listener;
                                                }
                                                if (activity != null) {
                                                    // The stored user is cleared before the new screen
                                                    // starts, so later requests send an empty token and
                                                    // userid.
                                                    KaiCheBaApplication
                                                            .getInstance()
                                                            .setUserInfo(null);
                                                    Intent intent = new Intent(
                                                            activity,
                                                            HomeActivity.class);
                                                    // NEW_TASK together with CLEAR_TASK removes the
                                                    // existing activities of the task and leaves
                                                    // HomeActivity as its root; the code extra carries
                                                    // the string "304".
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    intent.putExtra("code", "304");
                                                    activity.startActivity(intent);
                                                    // Here handler is the request's local Handler, which
                                                    // shadows the static field, so the toast is shown on
                                                    // the thread that called send.
                                                    handler.post(showRunnable);
                                                    //清空数据
                                                    TimeLineDatabaseHelper databaseHelper = new TimeLineDatabaseHelper(activity);
                                                    // Deletes the local timeline data through a helper
                                                    // opened on this Activity; this runs on the worker
                                                    // thread, before the dialog is dismissed.
                                                    databaseHelper.deleteAll();
                                                    // Returning from inside finally skips the message
                                                    // below. On a forced logout the listener is never
                                                    // called, so the request's dialog is dismissed here
                                                    // (dismiss posts itself to the dialog's thread). The
                                                    // redirect only happens when an Activity can be
                                                    // found; otherwise the 304 reaches the listener like
                                                    // any other code.
                                                    if (dialog != null) dialog.dismiss();
                                                    return;
                                                }
                                            } else if (http.code == ANOTHER_CODE) {
                                                // Session-replaced path for respCode 305: the same
                                                // clean-up as 304, but LoginActivity opens without
                                                // clearing the task, so the current screens stay
                                                // beneath it.
                                                Activity activity = null;

                                                if (listener instanceof BaseActivity) {
                                                    activity = (BaseActivity) listener;
                                                } else if (listener instanceof Fragment) {
                                                    activity = ((Fragment) listener)
                                                            .getActivity();
                                                } else if (listener instanceof Activity) {
                                                    activity = (Activity) listener;
                                                }
                                                if (activity != null) {
                                                    KaiCheBaApplication
                                                            .getInstance()
                                                            .setUserInfo(null);
                                                    Intent intent = new Intent(
                                                            activity,
                                                            LoginActivity.class);
                                                    activity.startActivity(intent);
                                                    handler.post(showRunnable);
                                                    //清空数据
                                                    TimeLineDatabaseHelper databaseHelper = new TimeLineDatabaseHelper(activity);
                                                    databaseHelper.deleteAll();
                                                    if (dialog != null) dialog.dismiss();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse or type error in the reply, and any failure inside
                                    // the logout clean-up, becomes BAD_JSON; data keeps whatever
                                    // text json held at that point.
                                    http = new Http(json, BAD_JSON,
                                            "网络连接失败");
                                }
                            }
                            // obtainMessage ties the message to this request's handler, so
                            // sendToTarget delivers it to executeResponse on the caller's thread.
                            Message msg = handler.obtainMessage();
                            msg.obj = http;
                            // The caller's id comes back as msg.what, which lets one listener tell
                            // several requests in flight apart.
                            msg.what = id;
                            msg.sendToTarget();
                        }
                    }
                });
    }

    // 业务方面的请求  用于返回的body 部分是一个JSONArray
    public static void sendSpecial(final String url, final JSONObject jsonBean, final HttpResponseListener listener,
                            final int id, boolean isShow) {
        // Same dialog rule as send: shown only for an Activity listener and dismissed only by this
        // request's own result.
        LoadDialog loading = null;
        if (isShow) {
            if (listener instanceof Activity) {
                loading = new LoadDialog((Activity) listener,
                        R.style.dialog_style);
                loading.show();
            }
        }
        final LoadDialog dialog = loading;
        // Bound to the calling thread's Looper, as in send, so the listener callback runs on that
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                executeResponse(msg, listener, dialog);
            }
        };
        ThreadPoolUtil.HTTP_THREAD_POOL
                .submit(new Runnable() {
                    // 重写run方法，在里面编写发送请求的代码
                    @Override
                    public void run() {
                        Http http = null;
                        HttpParams httpParameters = new BasicHttpParams();
                        // These 3000 ms values are replaced just below by TIMEOUT_SECOND through
                        // the same params object.
                        HttpConnectionParams.setConnectionTimeout(
                                httpParameters, 3000);
                        HttpConnectionParams.setSoTimeout(httpParameters,
                                3000);
                        DefaultHttpClient hc = initHttpClient(httpParameters);
                        hc.getParams().setParameter(
                                CoreConnectionPNames.CONNECTION_TIMEOUT,
                                TIMEOUT_SECOND);
                        hc.getParams().setParameter(
                                CoreConnectionPNames.SO_TIMEOUT,
                                TIMEOUT_SECOND);
                        HttpPost post = new HttpPost(url);
                        String json = "";
                        try {
                            List<NameValuePair> list = new ArrayList<NameValuePair>();

                            // Builds the same envelope as send: the caller's body object, or an
                            // empty one for null, plus the session and device header, all posted
                            // as form field data.
                            JSONObject dataBean = new JSONObject();
                            JSONObject headerBean = new JSONObject();
                            if (KaiCheBaApplication.getInstance().getUserInfo() != null) {
                                headerBean.put("token", KaiCheBaApplication
                                        .getInstance().getUserInfo().getToken());
                                headerBean.put("userid", KaiCheBaApplication
                                        .getInstance().getUserInfo().getId());
                            } else {
                                headerBean.put("token", "");
                                headerBean.put("userid", "");
                            }
                            headerBean.put("app_version",getVersion(KaiCheBaApplication.getInstance().getApplicationContext()));
                            headerBean.put("pda_type", "android");
                            headerBean.put("sys_version", android.os.Build.VERSION.RELEASE);
                            headerBean.put("pda_model", android.os.Build.MODEL);
                            headerBean.put("user_type", "0");

                            if (jsonBean == null) {
                                try {
                                    dataBean.put("body", new JSONObject());
                                } catch (Exception e) {
                                    http = new Http(json, CONNECTION_FAILED,
                                            "网络链接失败");
                                }
                            } else {
                                dataBean.put("body", jsonBean);
                            }
                            dataBean.put("header", headerBean);

                            list.add(new BasicNameValuePair("data", dataBean
                                    .toString()));
                            post.setEntity(new UrlEncodedFormEntity(list,
                                    "utf-8"));
                            HttpResponse response = hc.execute(post);
                            // Same status handling as send: anything other than 200 gives
                            // CONNECTION_FAILED with empty data.
                            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                                json = EntityUtils.toString(response
                                        .getEntity());

                            } else {
                                http = new Http(json, CONNECTION_FAILED,
                                        "网络链接失败");
                            }
                        } catch (HttpHostConnectException e) {
                            http = new Http(json, CONNECTION_FAILED,
                                    "网络链接失败");
                        } catch (ConnectTimeoutException e) {
                            http = new Http(json, CONNECTION_TIMEOUT,
                                    "请求超时");
                        } catch (Exception e) {
                            // Unlike send, the generic failure here carries a different message
                            // text; the code is still OTHOR_ERROR.
                            http = new Http(json, OTHOR_ERROR,
                                    "其他错误");
                        } finally {
                            if (http == null) {

                                http = new Http(json, SUCCESS,
                                        "成功");
                                try {
                                    JSONObject object = new JSONObject(json);
                                    if (object != null) {
                                        // The header must still be an object, but the body is read
                                        // as an array and may be absent.
                                        JSONObject headerObject = object
                                                .getJSONObject("header");
                                        JSONArray bodyArray = null;
                                        // A body that is missing or is not an array only prints a
                                        // stack trace and leaves bodyArray null.
                                        try {
                                            bodyArray = object.getJSONArray("body");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        if (headerObject.getInt("respCode") == SUCCESS) {
                                            // On respCode 200 the data is the array text, so body
                                            // [1,2] gives data [1,2]; a missing or non-array body
                                            // gives empty data with code 200.
                                            if (bodyArray != null) {
                                                json = bodyArray.toString();
                                            } else {
                                                json = "";
                                            }
                                            http = new Http(json, SUCCESS,
                                                    headerObject
                                                            .getString("respMsg"));
                                        } else {
                                            // Other codes carry the full reply text as data, as in
                                            // send.
                                            http = new Http(json, headerObject
                                                    .getInt("respCode"),
                                                    headerObject
                                                            .getString("respMsg"));


                                            // Logout handling matches send: clear the user, open
                                            // HomeActivity as the root of a cleared task, post the
                                            // toast, delete timeline data, dismiss this dialog and
                                            // skip the callback.
                                            if (http.code == HttpHelper.LOGOUT_CODE) {
                                                Activity activity = null;

                                                if (listener instanceof BaseActivity) {
                                                    activity = (BaseActivity) listener;
                                                } else if (listener instanceof Fragment) {
                                                    activity = ((Fragment) listener)
                                                            .getActivity();
                                                } else if (listener instanceof Activity) {
                                                    activity = (Activity) listener;
                                                }
                                                if (activity != null) {
                                                    KaiCheBaApplication
                                                            .getInstance()
                                                            .setUserInfo(null);
                                                    Intent intent = new Intent(
                                                            activity,
                                                            HomeActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    intent.putExtra("code", "304");
                                                    activity.startActivity(intent);
                                                    handler.post(showRunnable);
                                                    //清空数据
                                                    TimeLineDatabaseHelper databaseHelper = new TimeLineDatabaseHelper(activity);
                                                    databaseHelper.deleteAll();
                                                    if (dialog != null) dialog.dismiss();
                                                    return;
                                                }
                                            } else if (http.code == ANOTHER_CODE) {
                                                // The 305 path matches send: LoginActivity opens on
                                                // top of the current task, with the same clean-up
                                                // and no callback.
                                                Activity activity = null;

                                                if (listener instanceof BaseActivity) {
                                                    activity = (BaseActivity) listener;
                                                } else if (listener instanceof Fragment) {
                                                    activity = ((Fragment) listener)
                                                            .getActivity();
                                                } else if (listener instanceof Activity) {
                                                    activity = (Activity) listener;
                                                }
                                                if (activity != null) {
                                                    KaiCheBaApplication
                                                            .getInstance()
                                                            .setUserInfo(null);
                                                    Intent intent = new Intent(
                                                            activity,
                                                            LoginActivity.class);
                                                    activity.startActivity(intent);
                                                    handler.post(showRunnable);
                                                    //清空数据
                                                    TimeLineDatabaseHelper databaseHelper = new TimeLineDatabaseHelper(activity);
                                                    databaseHelper.deleteAll();
                                                    if (dialog != null) dialog.dismiss();
                                                    return;
                                                }
                                            } else if (http.code == ANOTHER_CODE) {
                                                Activity activity = null;

                                                if (listener instanceof BaseActivity) {
                                                    activity = (BaseActivity) listener;
                                                } else if (listener instanceof Fragment) {
                                                    activity = ((Fragment) listener)
                                                            .getActivity();
                                                } else if (listener instanceof Activity) {
                                                    activity = (Activity) listener;
                                                }
                                                if (activity != null) {
                                                    KaiCheBaApplication
                                                            .getInstance()
                                                            .setUserInfo(null);
                                                    Intent intent = new Intent(
                                                            activity,
                                                            LoginActivity.class);
                                                    activity.startActivity(intent);
                                                    Toast.makeText(activity.getApplicationContext(), "登录状态失效，请重新登录", Toast.LENGTH_SHORT).show();
                                                    //清空数据
                                                    TimeLineDatabaseHelper databaseHelper = new TimeLineDatabaseHelper(activity);
                                                    databaseHelper.deleteAll();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // As in send, a parse failure or a failure during clean-up
                                    // becomes BAD_JSON.
                                    http = new Http(json, BAD_JSON,
                                            "网络连接失败");
                                }
                            }
                            // Delivers the result to executeResponse on the caller's thread, with
                            // the caller's id as msg.what.
                            Message msg = handler.obtainMessage();
                            msg.obj = http;
                            msg.what = id;
                            msg.sendToTarget();
                        }
                    }
                });
    }

    /*
      * 创建一个支持ssl的HttpClient
      * @param params  HttpClient的参数
      */
    public synchronized static DefaultHttpClient initHttpClient(HttpParams params) {

        // The method is synchronized on the class, so client construction is serialized across
        // pool threads, and it also waits while doHttpsPost holds the same lock.
        DefaultHttpClient ret = null;
        try {
            // An empty key store is made only to satisfy the superclass constructor; the TLS
            // sockets themselves come from the SSLContext that SSLSocketFactoryImp builds with the
            // platform trust managers.
            KeyStore trustStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // load(null, null) initialises the store with no entries; a key store must be loaded
            // before it can be used.
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactoryImp(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            // These protocol settings are written into the caller's params object, which the
            // client then shares.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            // Plain http defaults to port 80 and https to port 443 with the factory above; a URL
            // that names a port uses that port under the same scheme.
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            // The thread-safe manager allows use from pool threads; since a fresh one is made per
            // call, connections are not pooled across requests.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);
            ret = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // If any key store or TLS step throws, the error goes to the log and to stdout, and a
            // client with the library's default schemes is returned instead.
            Log.e("asd", e.toString());
            Log.d("asd", e.toString());
            e.printStackTrace();
            System.out.println(e.toString());
            ret = new DefaultHttpClient(params);
        }

        return ret;
    }

    /**
     * Apache socket factory whose sockets come from a TLS SSLContext set up with the platform's
     * default trust managers, not from the trust store given to the constructor.
     */
    public static class SSLSocketFactoryImp extends SSLSocketFactory {
        /**
         * Field initializers run before the constructor body; getInstance can throw
         * NoSuchAlgorithmException, which the constructor declares.
         */
        final SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryImp(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用系统默认的证书校验
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null KeyStore makes the factory use the platform's default
            // certificate store.
            tmf.init((KeyStore) null);

            // No key managers are given, so no client certificate is offered; a null random source
            // selects the default one.
            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an already connected socket; host and port are used for the
            // handshake, and autoClose decides whether closing the TLS socket also closes the
            // underlying one.
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket, which the connection manager connects afterwards.
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * 发送Post请求
     *
     * @param serverURL 需要请求的url地址
     * @param jsonStr   请求要传送的参数(JSON格式)
     * @return 返回请求之后得到的信息(JSON格式字符串)
     * @throws Exception
     */
    public synchronized static String doHttpsPost(String serverURL, String jsonStr) throws Exception {
        // Blocks the calling thread for the whole exchange and holds the class lock meanwhile, so
        // initHttpClient calls from send and sendSpecial workers wait until it returns.
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 3000;
        // Allows 3000 ms to connect and 3000 ms while waiting for data; unlike send, nothing
        // overrides these values later.
        HttpConnectionParams.setConnectionTimeout(httpParameters,
                timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 3000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient hc = initHttpClient(httpParameters);

        HttpPost post = new HttpPost(serverURL);
        // Sends the JSON as the raw body, not wrapped in the data form field or the header
        // envelope that send uses.
        post.addHeader("Content-Type", "application/json;charset=utf-8");
        post.addHeader("Accept", "application/json");
        StringEntity entity = new StringEntity(jsonStr, "UTF-8");

        post.setEntity(entity);
        // Setting the same params on the request applies its timeouts at request level too.
        post.setParams(httpParameters);
        HttpResponse response = null;
        try {
            response = hc.execute(post);
        } catch (UnknownHostException e) {
            // An unknown host is re-thrown as a plain Exception carrying the original message.
            throw new Exception("Unable to access "
                    + e.getLocalizedMessage());
        } catch (SocketException e) {
            // Socket errors are printed and re-thrown unchanged; other I/O errors propagate from
            // execute directly.
            e.printStackTrace();
            throw e;
        }

        // Only 200 returns the body text; any other status, for example 404, throws an Exception
        // with the message StatusCode is 404, and the body is not read.
        int sCode = response.getStatusLine().getStatusCode();
        if (sCode == HttpStatus.SC_OK) {
            return EntityUtils.toString(response.getEntity());
        } else {
            throw new Exception("StatusCode is " + sCode);
        }
    }

    /**
     * 执行回应操作 - 关闭加载框并回调接口
     */
    public static void executeResponse(Message msg,
                                       HttpResponseListener listener, LoadDialog loading) {
        // Dismisses the request's own dialog, if it showed one. A failure to dismiss, such as with
        // a finished activity, is only logged.
        try {
            if (null != loading) {
                loading.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // msg.obj must be the Http built by send or sendSpecial; its data, code and message go to
        // the listener, with msg.what as the request id.
        Http http = (Http) msg.obj;
        // The listener must be non-null; it is called on the Handler's thread after the dialog has
        // been dismissed.
        listener.httpResponse(http.data, http.code, http.msg, msg.what);
    }

    /**
     * 获取版本号
     */
    public static String getVersion(Context context) {
        // Reads versionName of the app's own package; flag 0 requests no extra package details. It
        // is called while each request's header is built, on the worker thread.
        PackageInfo packageInfo = null;
        //获取包管理者对象
        PackageManager pm = context.getPackageManager();
        try {
            //获取包对象的信息
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;

    }

    /**
     * Shows the session-expired toast through the application context, so it does not depend on
     * the Activity that triggered the logout.
     */
    static class ShowRunnable implements Runnable {
        @Override
        public void run() {
            Toast.makeText(KaiCheBaApplication.getInstance().getApplicationContext(), "登录状态失效，请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A single shared instance, posted to the request's handler by the logout paths so that the
     * toast appears on that handler's thread.
     */
    public static ShowRunnable showRunnable = new ShowRunnable();
    public static Handler handler = new Handler();

}

/*
 * Builds and sends the app's HTTP API requests through one shared loopj AsyncHttpClient, and turns
 * each reply into calls on a listener the caller supplies. A caller first calls an init overload
 * on the singleton. That call stores the context, the ApiName to report back, the listener and the
 * progress choice, resets the timeout, and may show a loading dialog. The caller then calls one
 * request method, which fills RequestParams with the common fields from setCommonParam plus its
 * own, sends a GET or POST to the endpoint named by an ApiName value, and keeps the returned
 * handle. getResponseHandler copies the stored state into a handler that hides the dialog, reads
 * the result code and routes the reply to onSuccessResponse, onError or onFailResponse.
 */
package com.lorbevel.chancetalk.network;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmPhoto;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;
import com.lorbevel.chancetalk.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-request state lives in instance fields of one shared object, so an init call and the request
 * call after it form a pair. A second init before the first request is built overwrites the
 * listener, ApiName and dialog that the first request would have used.
 */
public class HttpRequestHelper implements Constant {
    private static final String TAG = "HttpRequestHelper";

    /**
     * One client serves every request. setHttpClientProperty and setNeedFileTransfer change it in
     * place, so a timeout set for one call stays in force until the next init resets it.
     */
    private AsyncHttpClient m_asyncHttpClient = new AsyncHttpClient();
    /**
     * Handle of the request most recently started by a request method; each request method
     * overwrites it with the value returned by get or post.
     */
    private RequestHandle m_requestHandle = null;
    private boolean m_bLoading = false;

    /**
     * Context from the last init. It is used for MyInfo, the device-id token, resource strings and
     * the toasts shown by response handlers.
     */
    private Context m_context;
    /**
     * Listener from the last init; each response handler keeps its own copy taken when the request
     * was built.
     */
    private OnParseResponseListener m_parseResponseListener;
    /**
     * Set by showProgress and cleared by hideProgress or by a failed show. getResponseHandler
     * copies it, so each response closes the dialog that existed when its request was built.
     */
    private LoadingDialog m_dlgProgress = null; // progress dialog
    /**
     * ApiName given to init. Request methods never change it, so this value, and not the endpoint
     * a request method posts to, is what the listener receives.
     */
    private ApiName m_enApi;
    /**
     * Whether the last init asked for a dialog; each handler copies it to decide whether to add
     * the cancel hook and whether to hide the dialog on a JSON-object success.
     */
    private boolean m_isShowProgres = false;
    /**
     * Applied as the socket timeout only after setNeedFileTransfer(true); 300000 ms is 300 s.
     */
    private static final int MAX_TIMEOUT = 300000; // 5 min

    private static HttpRequestHelper m_singleTone = null;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call, so all callers share its fields and its client.
     */
    public static HttpRequestHelper getInstance() {
        if (m_singleTone == null) {
            m_singleTone = new HttpRequestHelper();
        }
        return m_singleTone;
    }

    /**
     * Callbacks a response handler makes for one request. onSuccessResponse gets the parsed body
     * when the result is ok, and also for non-ok, non-error codes when onError returns true.
     * onError's return value chooses whether the helper's default handling runs. onFailResponse
     * covers transport failures and bodies that are not a JSON object, and is always given a null
     * JSONObject here.
     */
    public interface OnParseResponseListener {
        void onSuccessResponse(ApiName enApi, JSONObject arg) throws JSONException;

        /**
         * Returning true asks for default handling: a toast of the decoded result_text for
         * ApiRes.error, or a forward to onSuccessResponse for any other code. Returning false ends
         * handling after this call. It is also called with ApiRes.data_parse_err and a null object
         * when parsing fails.
         */
        boolean onError(ApiRes nErrorCode, JSONObject arg) throws JSONException;

        void onFailResponse(ApiName enApi, JSONObject arg);
    }

    /**
     * Overload for callers holding a plain Context. The cast requires the context to be an
     * Activity; anything else throws ClassCastException before any field changes. A Service goes
     * through the Service overload instead.
     */
    public void init(Context context, OnParseResponseListener parseResponseListener, ApiName api, boolean isShowProgres) {
        init((Activity) context, parseResponseListener, api, isShowProgres);
    }

    /**
     * Must run before each request method. It resets the timeout to the library default, so an
     * upload needs setNeedFileTransfer(true) after this call. When isShowProgres is true, a
     * loading dialog is shown at once, before the request exists, and the response handler closes
     * it later.
     */
    public void init(Activity context, OnParseResponseListener parseResponseListener, ApiName api, boolean isShowProgres) {
        m_context = context;
        m_enApi = api;
        m_parseResponseListener = parseResponseListener;
        m_isShowProgres = isShowProgres;
        // Reapplies the connection, retry and redirect settings on every init; applying them again
        // leaves the same values.
        setHttpClientProperty();
        // Resetting here stops a long upload timeout from one call leaking into the next request
        // on the shared client.
        setNeedFileTransfer(false);
        // Showing a dialog needs a window, which this overload has because its context is an
        // Activity.
        if(isShowProgres)
            showProgress(context, "", context.getString(R.string.please_wait));
    }

    /**
     * Service counterpart of init. No dialog is shown, and m_isShowProgres is forced to false, so
     * the response handler adds no cancel hook and skips the hide on success.
     */
    public void init(Service context, OnParseResponseListener parseResponseListener, ApiName api) {
        m_context = context;
        m_enApi = api;
        m_parseResponseListener = parseResponseListener;
        m_isShowProgres = false;
        setHttpClientProperty();
        setNeedFileTransfer(false);
    }

    /**
     * Picks the socket timeout for the next request: MAX_TIMEOUT for file transfers, otherwise the
     * library default. Both init overloads call this with false, so the order must be init, then
     * this call, then the request method.
     */
    public void setNeedFileTransfer(boolean isFileTransfer) {
        if (isFileTransfer)
            m_asyncHttpClient.setTimeout(MAX_TIMEOUT);
        else
            m_asyncHttpClient.setTimeout(AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT);
    }

    /**
     * The title and message parameters are accepted, but the dialog is built only from the context
     * and a false flag. Any exception while building or showing it leaves m_dlgProgress null, and
     * the rest of the class treats null as no dialog.
     */
    private void showProgress(Context context, String title, String msg) {
        try {
            m_dlgProgress = new LoadingDialog(context, false);
            // A dim amount of 0 leaves the screen behind the dialog at full brightness.
            m_dlgProgress.getWindow().setDimAmount(0.0f);
            m_dlgProgress.show();
        } catch (Exception e) {
            m_dlgProgress = null;
        }
    }

    /**
     * Takes the dialog as a parameter so that a response closes the dialog captured with its own
     * request. The shared field is cleared only when that dialog was showing. Exceptions from
     * dismiss, for example after the screen has gone, are swallowed so the response path carries
     * on.
     */
    public void hideProgress(LoadingDialog dlgProgress) {
        try {
            if (dlgProgress != null && dlgProgress.isShowing()) {
                dlgProgress.dismiss();
                m_dlgProgress = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when a dialog exists and is showing; a dialog that failed to show, or has been
     * dismissed, reads as false.
     */
    public boolean isProgressShowing() {
        if (null == m_dlgProgress || !m_dlgProgress.isShowing())
            return false;

        return true;
    }

    /**
     * Accepts null and then does nothing. Passing true to cancel lets the library interrupt a
     * request that is already running.
     */
    public void cancelHttpRequest(RequestHandle handle) {
        if (handle != null)
            handle.cancel(true);
    }

    /**
     * Keeps the library defaults for connection count and retry count and delay, and sets the HTTP
     * client parameter that allows a redirect chain to revisit a URL it has already seen instead
     * of failing.
     */
    private void setHttpClientProperty() {
        m_asyncHttpClient.setMaxConnections(AsyncHttpClient.DEFAULT_MAX_CONNECTIONS);
        m_asyncHttpClient.setMaxRetriesAndTimeout(AsyncHttpClient.DEFAULT_MAX_RETRIES, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
        // The key is the standard Apache HttpClient parameter name, set on the client that
        // AsyncHttpClient wraps.
        m_asyncHttpClient.getHttpClient().getParams()
                .setParameter("http.protocol.allow-circular-redirects", true);
    }

    /**
     * Only Wi-Fi, mobile and WiMAX count as online. A connected network of another type, no active
     * network, or any exception returns false, and every false result also shows the network-error
     * toast. It does not touch any of the request state.
     */
    public boolean checkNetworkAvailable(Context context) {
        boolean connected = false;
        NetworkInfo ani;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            ani = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which the null check
            // turns into false; a connected type outside the three listed also leaves connected
            // false.
            if ((ani != null) && ani.isConnected())
                if ((ani.getType() == ConnectivityManager.TYPE_WIFI)
                        || (ani.getType() == ConnectivityManager.TYPE_MOBILE)
                        || (ani.getType() == ConnectivityManager.TYPE_WIMAX))
                    connected = true;
        } catch (Exception ex) {
            connected = false;
            Log.d("HttpRequester", ex.getMessage());
        }
        // The toast uses the application context, so it can still be shown if the passed context
        // is a Service or a closing Activity.
        if (!connected) {
            Toast.makeText(context.getApplicationContext(),
                    context.getString(R.string.network_connect_error),
                    Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /**
     * Adds the fields every request carries: return type json, the device id as token, and the
     * user latitude and longitude held in MyInfo. It needs m_context from init, because both the
     * token and MyInfo are looked up through it.
     */
    private void setCommonParam(RequestParams params) {
        params.put(ApiReqParamNm.return_type.value(), "json");
        // The token field carries the device id returned by Util.getDeviceId, not a server-issued
        // token.
        params.put(ApiReqParamNm.token.value(), Util.getDeviceId(m_context));
        MyInfo myInfo = MyInfo.getInstance(m_context);
        params.put(ApiReqParamNm.lat.value(), myInfo.user_lat);
        params.put(ApiReqParamNm.lng.value(), myInfo.user_lng);
    }

    /**
     * Every request method follows this shape: fresh params, the common fields, its own fields,
     * then the API base path plus the ApiName's value. The reply reaches the listener under the
     * ApiName given to init, not under invite_key_check.
     */
    public void checkInviteKey(String inviteKey) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.invite_key.value(), inviteKey);
        String url = "https://www.api-server.example/api/" + ApiName.invite_key_check.value();
        // getResponseHandler runs as an argument, so the handler takes its copies of the state
        // from the init that came just before this call.
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Sends the same invite_key field as checkInviteKey, posted to the registration endpoint
     * instead.
     */
    public void registInviteKey(String inviteKey) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.invite_key.value(), inviteKey);
        String url = "https://www.api-server.example/api/" + ApiName.invite_key_reg.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * device_type is always the letter A and from_store is always GooglePlay; the other device and
     * identity values are passed through exactly as the caller gives them.
     */
    public void login(String fcmToken, String deviceId, String deviceModel, String appVersion, String imei, String phone) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.fcm_token.value(), fcmToken);
        params.put(ApiReqParamNm.device_type.value(), "A");
        params.put(ApiReqParamNm.device_id.value(), deviceId);
        params.put(ApiReqParamNm.device_model.value(), deviceModel);
        params.put(ApiReqParamNm.app_ver.value(), appVersion);
        params.put(ApiReqParamNm.imei.value(), imei);
        params.put(ApiReqParamNm.phone.value(), phone);
        params.put(ApiReqParamNm.from_store.value(), "GooglePlay");
        String url = "https://www.api-server.example/api/" + ApiName.login.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the device id and referer with the common fields.
     */
    public void getChanceTalkInfo(String deviceId, String referer) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.device_id.value(), deviceId);
        params.put(ApiReqParamNm.referer.value(), referer);
        String url = "https://www.api-server.example/api/" + ApiName.chancetalk_info.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Sent as GET, so the library puts the params in the URL query string. offset and count select
     * the page.
     */
    public void getMyPhotoList(int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);
        String url = "https://www.api-server.example/api/" + ApiName.user_photos.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * POST with paging plus a history_type value passed through unchanged.
     */
    public void getPointHistory(int offset, int count, int histroy_type) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);
        params.put(ApiReqParamNm.history_type.value(), histroy_type);
        String url = "https://www.api-server.example/api/" + ApiName.get_point_history.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * A file and a thumbnail are attached only for non-empty paths; with a file attached, the
     * library sends a multipart body. Each part's content type is image/ followed by whatever
     * Util.getExtensionOfFile returns for the path.
     */
    public void writeChat(int other_id, int type, String content, String file_path, String thumb_file_path, int note_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.other_id.value(), other_id);
        params.put(ApiReqParamNm.type.value(), type);
        params.put(ApiReqParamNm.content.value(), content);
        if( file_path != null && !file_path.isEmpty() ){
            try{
                params.put(ApiReqParamNm.file.value(), new File(file_path),
                        "image/" + Util.getExtensionOfFile(file_path));
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }
        }
        // Field order has no effect on the request; note_id is sent whether or not any file is
        // attached.
        params.put(ApiReqParamNm.note_id.value(), note_id);
        if( thumb_file_path != null && !thumb_file_path.isEmpty()){
            try{
                params.put(ApiReqParamNm.thumb_file.value(), new File(thumb_file_path),
                        "image/" + Util.getExtensionOfFile(thumb_file_path));
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }
        }
        String url = "https://www.api-server.example/api/" + ApiName.chat_write.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * GET for one user's details; other_profile is forwarded as the caller's int.
     */
    public void getUserDetail(int user_id, int other_profile) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.user_id.value(), user_id);
        params.put(ApiReqParamNm.other_profile.value(), other_profile);
        String url = "https://www.api-server.example/api/" + ApiName.user_detail.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * GET carrying only the common fields.
     */
    public void getChatUser() {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        String url = "https://www.api-server.example/api/" + ApiName.get_chat_user.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Five notification settings, each forwarded as the caller's int with no range check.
     */
    public void setUserNoti(int noti, int noti_screen, int noti_preview, int noti_sound, int noti_vib) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.noti.value(), noti);
        params.put(ApiReqParamNm.noti_screen.value(), noti_screen);
        params.put(ApiReqParamNm.noti_preview.value(), noti_preview);
        params.put(ApiReqParamNm.noti_sound.value(), noti_sound);
        params.put(ApiReqParamNm.noti_vib.value(), noti_vib);

        String url = "https://www.api-server.example/api/" + ApiName.user_noti_set.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the reason text; the common fields identify the device.
     */
    public void signout(String reason) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.reason.value(), reason);

        String url = "https://www.api-server.example/api/" + ApiName.signout.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts points for other_id tied to note_id; the amount is not checked on the client.
     */
    public void presentPoint(int other_id, int points, int note_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.other_id.value(), other_id);
        params.put(ApiReqParamNm.points.value(), points);
        params.put(ApiReqParamNm.note_id.value(), note_id);

        String url = "https://www.api-server.example/api/" + ApiName.point_present.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * GET carrying only the common fields, like refundInfo.
     */
    public void refundIntro() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.refund_intro.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    public void refundInfo() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.refund_info.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Posts the points amount and the bank and identity strings exactly as the caller gives them.
     */
    public void requestRefund(int points, String bank, String bank_account, int sex,
                              String bank_name, String census_number, String home_address) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.points.value(), points);
        params.put(ApiReqParamNm.bank.value(), bank);
        params.put(ApiReqParamNm.bank_account.value(), bank_account);
        params.put(ApiReqParamNm.bank_name.value(), bank_name);
        params.put(ApiReqParamNm.census_number.value(), census_number);
        params.put(ApiReqParamNm.home_address.value(), home_address);

        String url = "https://www.api-server.example/api/" + ApiName.refund_request.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    public void deleteRefundInfo() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.refund_delete.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts a phone number under a refund_id; certifyAuthenticationCode posts a certi_code under
     * the same refund_id key.
     */
    public void requestAuthenticationCode(int refund_id, String phone) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.refund_id.value(), refund_id);
        params.put(ApiReqParamNm.phone.value(), phone);

        String url = "https://www.api-server.example/api/" + ApiName.refund_request_code.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the code the caller entered, for the given refund_id.
     */
    public void certifyAuthenticationCode(int refund_id, String certi_code) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.refund_id.value(), refund_id);
        params.put(ApiReqParamNm.certi_code.value(), certi_code);

        String url = "https://www.api-server.example/api/" + ApiName.refund_request_confirm.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * POST with only the common fields, while getChargeItemList uses GET for its list.
     */
    public void getRegularItemList() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.regular_item_list.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    public void getChargeItemList() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.charge_item_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * GET for the current user's albums, identified only by the common fields.
     */
    public void getMyAlbumList() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.get_my_album_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * POST for another user's albums, selected by target_user_id.
     */
    public void getUserAlbumList(int target_user_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.target_user_id.value(), target_user_id);
        String url = "https://www.api-server.example/api/" + ApiName.get_user_album_list.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * POST with paging for albums the user has bought.
     */
    public void getPurchasedAlbumList(int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);

        String url = "https://www.api-server.example/api/" + ApiName.get_purchased_album_list.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * GET for one album by id.
     */
    public void getAlbumDetail(int album_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id.value(), album_id);

        String url = "https://www.api-server.example/api/" + ApiName.album_detail.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Forwards the store purchase's order id, product id, raw purchase data and signature
     * unchanged; this method does not check any of them.
     */
    public void chargePoint(String order_id, String product_id, String purchase_data, String data_signature) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.order_id.value(), order_id);
        params.put(ApiReqParamNm.product_id.value(), product_id);
        params.put(ApiReqParamNm.purchase_data.value(), purchase_data);
        params.put(ApiReqParamNm.data_signature.value(), data_signature);

        String url = "https://www.api-server.example/api/" + ApiName.charge_item.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Same four purchase fields as chargePoint, posted to the regular-item charge endpoint.
     */
    public void chargeRegulat(String order_id, String product_id, String purchase_data, String data_signature) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        params.put(ApiReqParamNm.order_id.value(), order_id);
        params.put(ApiReqParamNm.product_id.value(), product_id);
        params.put(ApiReqParamNm.purchase_data.value(), purchase_data);
        params.put(ApiReqParamNm.data_signature.value(), data_signature);

        String url = "https://www.api-server.example/api/" + ApiName.charge_regular_item.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * POST with only the common fields.
     */
    public void checkPresentDays() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.user_present_check.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts to the same endpoint with the same fields as deleteUserPhoto().
     */
    public void deleteProfileImg() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.user_profile_delete_img.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the photo id to set as the background photo.
     */
    public void setUserBackPhoto(int photo_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.photo_id.value(), photo_id);
        String url = "https://www.api-server.example/api/" + ApiName.set_user_back_photo.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * The duration is always sent; the file goes only for a non-empty path. A missing file is
     * logged, and the request then goes out with the duration alone.
     */
    public void setVoice(String filePath, int during_time) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.voice_during_time.value(), during_time);
        // The voice part's content type is built with the same image/ prefix plus extension as the
        // other uploads in this class.
        if (filePath != null && !filePath.isEmpty()) {
            try {
                params.put(ApiReqParamNm.user_voice.value(), new File(filePath),
                        "image/" + Util.getExtensionOfFile(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        String url = "https://www.api-server.example/api/" + ApiName.set_user_voice.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * GET for the compensation list; getCompensationWriteList uses POST.
     */
    public void getCompensationList() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.compensation_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    public void getCompensationWriteList() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.compensation_write_list.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * POST with only the common fields.
     */
    public void getMainGiftList(){
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.get_main_gifticon_list.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts one note to be sent to many users; sex and type are forwarded as the caller's ints.
     */
    public void sendMultiNote(int sex, int type, String content) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.sex.value(), sex);
        params.put(ApiReqParamNm.type.value(), type);
        params.put(ApiReqParamNm.content.value(), content);

        String url = "https://www.api-server.example/api/" + ApiName.note_multi_write.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Sends the device fields that login also sends, without imei and phone, plus the profile
     * fields. The photo is optional; when attached, the body becomes multipart.
     */
    public void signup(String fcmToken, String deviceId, String deviceModel, String appVersion, int sex, String birthday, String username
            , String intro, String referer, String photoPath) {

        RequestParams requestParams = new RequestParams();
        setCommonParam(requestParams);
        requestParams.put(ApiReqParamNm.fcm_token.value(), fcmToken);
        requestParams.put(ApiReqParamNm.device_type.value(), "A");
        requestParams.put(ApiReqParamNm.device_id.value(), deviceId);
        requestParams.put(ApiReqParamNm.device_model.value(), deviceModel);
        requestParams.put(ApiReqParamNm.app_ver.value(), appVersion);
        requestParams.put(ApiReqParamNm.sex.value(), sex);
        requestParams.put(ApiReqParamNm.intro.value(), intro);
        requestParams.put(ApiReqParamNm.birthday.value(), birthday);
        requestParams.put(ApiReqParamNm.username.value(), username);
        requestParams.put(ApiReqParamNm.referer.value(), referer);

        // A missing photo file is logged, and signup goes ahead without a photo.
        if (photoPath != null && !photoPath.isEmpty()) {
            try {
                requestParams.put(ApiReqParamNm.photo.value(), new File(photoPath),
                        "image/" + Util.getExtensionOfFile(photoPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        String url = "https://www.api-server.example/api/" + ApiName.signup.value();
        m_requestHandle = m_asyncHttpClient.post(url, requestParams, getResponseHandler());
    }

    /**
     * nSex must be non-null because its value() is read; the server receives that value, not the
     * enum name.
     */
    public void editUserProfile(String username, UserSex nSex, String birthday, String intro) {
        RequestParams requestParams = new RequestParams();

        setCommonParam(requestParams);
        requestParams.put(ApiReqParamNm.username.value(), username);
        requestParams.put(ApiReqParamNm.sex.value(), nSex.value());
        requestParams.put(ApiReqParamNm.birthday.value(), birthday);
        requestParams.put(ApiReqParamNm.intro.value(), intro);

        String url = "https://www.api-server.example/api/" + ApiName.user_profile.value();
        m_requestHandle = m_asyncHttpClient.post(url, requestParams, getResponseHandler());
    }

    /**
     * Same endpoint and fields as deleteProfileImg.
     */
    public void deleteUserPhoto() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.user_profile_delete_img.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Filters and paging go out as GET query parameters. The age bounds are forwarded as given,
     * with no check that from is at most to.
     */
    public void getTalkList(int search_type, int sex, int search_age_from, int search_age_to, int sort_type,
                            int view_mode, String search_keyword, int show_qna, int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.search_type.value(), search_type);
        params.put(ApiReqParamNm.sex.value(), sex);
        params.put(ApiReqParamNm.search_age_from.value(), search_age_from);
        params.put(ApiReqParamNm.search_age_to.value(), search_age_to);
        params.put(ApiReqParamNm.sort_type.value(), sort_type);
        params.put(ApiReqParamNm.view_mode.value(), view_mode);
        params.put(ApiReqParamNm.search_keyword.value(), search_keyword);

        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);
        params.put(ApiReqParamNm.show_qna.value(), show_qna);

        String url = "https://www.api-server.example/api/" + ApiName.talk_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * GET with only the common fields.
     */
    public void getSentences() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.sentences_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * show_type is sent under the generic type key.
     */
    public void getChatList(int note_id, int offset, int count, int show_type) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.note_id.value(), note_id);
        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);
        params.put(ApiReqParamNm.type.value(), show_type);

        String url = "https://www.api-server.example/api/" + ApiName.chat_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Same filter fields as getTalkList, without show_qna, sent to the user list endpoint.
     */
    public void getMemberList(int search_type, int sex, int search_age_from, int search_age_to, int sort_type,
                              int view_mode, String search_keyword, int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.search_type.value(), search_type);
        params.put(ApiReqParamNm.sex.value(), sex);
        params.put(ApiReqParamNm.search_age_from.value(), search_age_from);
        params.put(ApiReqParamNm.search_age_to.value(), search_age_to);
        params.put(ApiReqParamNm.sort_type.value(), sort_type);
        params.put(ApiReqParamNm.view_mode.value(), view_mode);
        params.put(ApiReqParamNm.search_keyword.value(), search_keyword);

        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);

        String url = "https://www.api-server.example/api/" + ApiName.user_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Same filters as getMemberList, without view_mode or a keyword, sent to the album list
     * endpoint.
     */
    public void getAlbumList(int search_type, int sex, int search_age_from, int search_age_to, int sort_type,
                             int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.search_type.value(), search_type);
        params.put(ApiReqParamNm.sex.value(), sex);
        params.put(ApiReqParamNm.search_age_from.value(), search_age_from);
        params.put(ApiReqParamNm.search_age_to.value(), search_age_to);
        params.put(ApiReqParamNm.sort_type.value(), sort_type);

        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);

        String url = "https://www.api-server.example/api/" + ApiName.album_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * GET for one album's comments, paged by offset and count.
     */
    public void getAlbumCommentList(int album_id, int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id.value(), album_id);
        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);

        String url = "https://www.api-server.example/api/" + ApiName.album_comment_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * search_type is sent under the is_friend key, so the server reads it as that field.
     */
    public void getNoteList(int search_type, String search_keyword, int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.is_friend.value(), search_type);

        params.put(ApiReqParamNm.search_keyword.value(), search_keyword);
        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);
        String url = "https://www.api-server.example/api/" + ApiName.note_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * POST with paging; getBlockList has the same shape for the block list.
     */
    public void getFriendList(int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);
        String url = "https://www.api-server.example/api/" + ApiName.get_friend_list.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    public void getBlockList(int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);
        String url = "https://www.api-server.example/api/" + ApiName.get_block_list.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * search_type is sent under the type key.
     */
    public void getFavouriteFriendList(int search_type, int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);
        params.put(ApiReqParamNm.type.value(), search_type);
        String url = "https://www.api-server.example/api/" + ApiName.concerned_user_list.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * GET with paging for notices.
     */
    public void getNoticeList(int offset, int count) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.offset.value(), offset);
        params.put(ApiReqParamNm.count.value(), count);

        String url = "https://www.api-server.example/api/" + ApiName.notice_list.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * GET for one notice by noti_id.
     */
    public void getNoticeDetail(int noti_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.noti_id.value(), noti_id);
        String url = "https://www.api-server.example/api/" + ApiName.notice_detail.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Uses the same endpoint as getNoteInfoWithTalk, selecting the note by note_id.
     */
    public void getNoteInfo(int note_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.note_id.value(), note_id);
        String url = "https://www.api-server.example/api/" + ApiName.note_info.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Same endpoint as getNoteInfo, selecting by talk_id instead of note_id.
     */
    public void getNoteInfoWithTalk(int talk_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.talk_id.value(), talk_id);
        String url = "https://www.api-server.example/api/" + ApiName.note_info.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * GET with only the common fields.
     */
    public void getCustomerNote() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.note_with_admin.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Posts is_block as given, so one endpoint serves both blocking and unblocking, depending on
     * the caller's value.
     */
    public void userBlock(int other_id, int is_block) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.other_id.value(), other_id);
        params.put(ApiReqParamNm.is_block.value(), is_block);

        String url = "https://www.api-server.example/api/" + ApiName.user_block.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the talk id to delete.
     */
    public void deleteTalk(int talk_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.talk_id.value(), talk_id);

        String url = "https://www.api-server.example/api/" + ApiName.talk_delete.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts a note to other_id, with talk_id tied to it.
     */
    public void writeNote(int other_id, String content, int talk_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.other_id.value(), other_id);
        params.put(ApiReqParamNm.content.value(), content);
        params.put(ApiReqParamNm.talk_id.value(), talk_id);

        String url = "https://www.api-server.example/api/" + ApiName.note_write.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts a comment for the album id.
     */
    public void writeAlbumComment(int album_id, String content) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id.value(), album_id);
        params.put(ApiReqParamNm.content.value(), content);

        String url = "https://www.api-server.example/api/" + ApiName.album_comment_write.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Adds one field per photo, named photo1, photo2 and so on in list order, each holding the
     * photo's id rather than a file. For example, three photos give photo1, photo2 and photo3. An
     * empty list sends none, and a null list throws before anything is sent.
     */
    public void addAlbum(int album_id, int price, ArrayList<FmPhoto> photos) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id.value(), album_id);
        params.put(ApiReqParamNm.price.value(), price);

        for (int i = 0; i < photos.size(); i++) {
            params.put("photo" + (i + 1), photos.get(i).photo_id);
        }

        String url = "https://www.api-server.example/api/" + ApiName.add_photo_album.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the bonus under the points key for the album.
     */
    public void setAlbumBonus(int album_id, int point) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id.value(), album_id);
        params.put(ApiReqParamNm.points.value(), point);

        String url = "https://www.api-server.example/api/" + ApiName.set_album_bonus.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * The three blame methods differ only in the id key and endpoint; content is the caller's
     * text.
     */
    public void blameUser(int other_user_id, String content) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.other_user_id.value(), other_user_id);
        params.put(ApiReqParamNm.content.value(), content);

        String url = "https://www.api-server.example/api/" + ApiName.user_blame.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    public void blameNote(int note_id, String content) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.note_id.value(), note_id);
        params.put(ApiReqParamNm.content.value(), content);

        String url = "https://www.api-server.example/api/" + ApiName.note_blame.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    public void blameAlbum(int album_id, String content) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id.value(), album_id);
        params.put(ApiReqParamNm.content.value(), content);

        String url = "https://www.api-server.example/api/" + ApiName.album_blame.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts is_friend as given, so one endpoint serves adding and removing, depending on the
     * caller's value.
     */
    public void userFriend(int other_id, int is_friend) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.other_id.value(), other_id);
        params.put(ApiReqParamNm.is_friend.value(), is_friend);
        String url = "https://www.api-server.example/api/" + ApiName.user_friend.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the album id to like.
     */
    public void likeAlbum(int album_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id.value(), album_id);
        String url = "https://www.api-server.example/api/" + ApiName.album_like.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * The id list goes as one string field; its format is whatever the caller builds.
     */
    public void deleteAlbum( String album_id_list ) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id_list.value(), album_id_list);
        String url = "https://www.api-server.example/api/" + ApiName.delete_my_album.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the album id to buy.
     */
    public void purchasedAlbum(int album_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.album_id.value(), album_id);
        String url = "https://www.api-server.example/api/" + ApiName.album_purchase.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Returns without sending anything, and without any listener callback, when MyInfo reports the
     * stored user as not valid; m_requestHandle then keeps its previous value.
     */
    public void getNoteUnreadCount() {
        if (!MyInfo.getInstance(m_context).isValid())
            return;

        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.note_unread_count.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * A photo_id of 0 returns before sending. No listener callback fires, and m_requestHandle
     * keeps its previous value.
     */
    public void setUserPhoto(int photo_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        if (photo_id == 0) return;

        params.put(ApiReqParamNm.photo_id.value(), photo_id);
        String url = "https://www.api-server.example/api/" + ApiName.set_user_photo.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the note id to delete.
     */
    public void deleteNote(int note_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.note_id.value(), note_id);

        String url = "https://www.api-server.example/api/" + ApiName.note_delete.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Photo ids go out as photo1 to photoN in list order, the same naming as addAlbum, with
     * talk_point added after them.
     */
    public void writeTalk(String content, ArrayList<Integer> photo_ids, int talk_point) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.content.value(), content);
        for (int i = 0; i < photo_ids.size(); i++) {
            params.put("photo" + (i + 1), photo_ids.get(i));
        }
        params.put(ApiReqParamNm.talk_point.value(), talk_point);

        String url = "https://www.api-server.example/api/" + ApiName.talk_write.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Each non-empty path becomes a file part named after the photo key plus a bracketed 1-based
     * list index. The index follows the list position, so skipped entries leave gaps: paths a,
     * empty, b give parts [1] and [3].
     */
    public void addUserPhotos(ArrayList<String> photo_file_paths) {
        RequestParams params = new RequestParams();
        setCommonParam(params);
        for (int i = 0; i < photo_file_paths.size(); i++) {
            String file_path;
            // Null and empty entries are skipped silently, and an all-empty list still posts with
            // only the common fields.
            if (photo_file_paths.get(i) != null && !photo_file_paths.get(i).isEmpty()) {
                try {
                    file_path = photo_file_paths.get(i);
                    params.put(ApiReqParamNm.photo.value() + "[" + (i + 1) + "]", new File(file_path),
                            "image/" + Util.getExtensionOfFile(file_path));
                } catch (FileNotFoundException e) {
                    // A missing file is logged; the other photos are still sent.
                    e.printStackTrace();
                }
            }
        }

        String url = "https://www.api-server.example/api/" + ApiName.user_photos_add.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the photo id to remove; this is a different endpoint from deleteUserPhoto().
     */
    public void deleteUserPhoto(int photo_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.photo_id.value(), photo_id);

        String url = "https://www.api-server.example/api/" + ApiName.user_photo_delete.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the note id to the note check endpoint.
     */
    public void checkNote(int note_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.note_id.value(), note_id);

        String url = "https://www.api-server.example/api/" + ApiName.note_check.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * GET with only the common fields.
     */
    public void getUserPoint() {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        String url = "https://www.api-server.example/api/" + ApiName.user_point.value();
        m_requestHandle = m_asyncHttpClient.get(url, params, getResponseHandler());
    }

    /**
     * Posts the charge id and product id to the restore-ticket endpoint.
     */
    public void refundTicket(int charge_id, String product_id) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.charge_id.value(), charge_id);
        params.put(ApiReqParamNm.product_id.value(), product_id);

        String url = "https://www.api-server.example/api/" + ApiName.charge_restore_ticket.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Posts the phone number; verifySMS then posts the received code under certi_code.
     */
    public void requestSMS( String phone ) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.phone.value(), phone);

        String url = "https://www.api-server.example/api/" + ApiName.user_request_sms.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    public void verifySMS( String certi_code ) {
        RequestParams params = new RequestParams();
        setCommonParam(params);

        params.put(ApiReqParamNm.certi_code.value(), certi_code);

        String url = "https://www.api-server.example/api/" + ApiName.user_verify_sms.value();
        m_requestHandle = m_asyncHttpClient.post(url, params, getResponseHandler());
    }

    /**
     * Copies the current per-request fields into final locals, so this handler keeps them after a
     * later init on the shared instance replaces the fields. Every request method calls it while
     * building its own get or post call, after the init for that request.
     */
    private ResponseHandlerInterface getResponseHandler() {
        final Context context = m_context;
        final OnParseResponseListener parseResponseListener = m_parseResponseListener;
        final ApiName apiName = m_enApi;
        final boolean isShowProgress = m_isShowProgres;
        final LoadingDialog dlgProgress = m_dlgProgress;
        final RequestHandle requestHandle = m_requestHandle;

        // The cancel hook is added only when a dialog was requested and actually created.
        // Cancelling that dialog passes the handle captured above to cancelHttpRequest.
        if (isShowProgress && dlgProgress != null) {
            dlgProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelHttpRequest(requestHandle);
                }
            });
        }

        // loopj posts these callbacks to the Looper of the thread that built the handler; the
        // toasts and dialog calls below run there.
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arg) {
                super.onSuccess(statusCode, headers, arg);

                // Hides the dialog only when this request asked for one; for Service calls, the
                // captured dialog is not used here.
                if (isShowProgress)
                    hideProgress(dlgProgress);

                try {
                    ApiRes nErrorCode;
                    // A missing result field throws JSONException, and the reply then goes to the
                    // parse-error branch below.
                    nErrorCode = ApiRes.strToEnum(arg.getString(ApiResParamNm.result
                            .value()));
                    // MyInfo.setServerTime is given every reply that has a result field, before
                    // any listener call and whatever its result code.
                    MyInfo.getInstance(m_context).setServerTime(m_context, arg);
                    if (nErrorCode == ApiRes.ok) {
                        parseResponseListener.onSuccessResponse(apiName, arg);
                    } else {
                        // onError decides whether default handling runs. With ApiRes.error and
                        // true returned, the decoded result_text is shown as a toast. With another
                        // non-ok code and true, the reply goes on to onSuccessResponse. With
                        // false, handling ends here.
                        boolean callSuperError = parseResponseListener.onError(nErrorCode, arg);
                        if (callSuperError) {
                            if (nErrorCode == ApiRes.error) {
                                String message = arg.getString(ApiResParamNm.result_text.value());
                                // result_text is URL-decoded before it is shown; a missing
                                // result_text throws and goes to the parse-error branch.
                                message = Util.urlDecode(message);
                                Toast.makeText(context.getApplicationContext(),
                                        message, Toast.LENGTH_SHORT).show();
                            } else {
                                // The raw reply is passed on under the init ApiName, so that
                                // listener must check the result code itself.
                                parseResponseListener.onSuccessResponse(apiName, arg);
                            }
                        }
                    }
                } catch (JSONException ex) {
                    // This branch also catches JSONException thrown by the listener's own
                    // callbacks, so a listener parse failure gets the same toast and an onError
                    // call.
                    ex.printStackTrace();
                    Toast.makeText(context.getApplicationContext(),
                            R.string.data_parse_error,
                            Toast.LENGTH_SHORT).show();
                    try {
                        // The listener gets data_parse_err with a null object; a JSONException
                        // from this second call is only logged.
                        parseResponseListener.onError(ApiRes.data_parse_err, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A successful reply whose body parses as a JSON array is handled like a network
            // failure.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    onFailResponse(null);
                } catch (Exception e) {
                }
            }

            // A successful reply whose body is not JSON lands here and is also handled as a
            // failure.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    onFailResponse(null);
                } catch (Exception e) {
                }
            }

            // An HTTP error or transport failure with a JSON object body; the body is dropped, and
            // the listener gets null.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject arg) {
                super.onFailure(statusCode, headers, throwable, arg);
                try {
                    onFailResponse(null);
                } catch (Exception e) {
                }
            }

            // A failure with a plain-text body or no body, for example a timeout; the text is not
            // passed to the listener.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    onFailResponse(null);
                } catch (Exception e) {
                }
            }

            // A failure whose body parses as a JSON array, routed to the same failure path.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray response) {
                super.onFailure(statusCode, headers, throwable, response);
                try {
                    onFailResponse(null);
                } catch (Exception e) {
                }
            }

            // Common failure path. It shows the fetch-error toast, then calls the listener's
            // onFailResponse with the init ApiName. Every caller in this handler passes null.
            public void onFailResponse(JSONObject arg) {
                // The captured dialog is hidden whatever isShowProgress says; hideProgress ignores
                // a null dialog.
                hideProgress(dlgProgress);
                Toast.makeText(context.getApplicationContext(),
                        R.string.data_fetch_error,
                        Toast.LENGTH_SHORT).show();
                try {
                    // Exceptions thrown by the listener are swallowed here, and so are any from
                    // this method in the overloads above, so they do not reach the library's
                    // response processing.
                    parseResponseListener.onFailResponse(apiName, arg);
                } catch (Exception e) {
                }
            }
        };
    }

}

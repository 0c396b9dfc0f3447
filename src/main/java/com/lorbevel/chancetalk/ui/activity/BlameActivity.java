/*
 * Lets the user write a report about a user, a chat room or an album and send it to the server.
 * The report type and target id arrive as intent extras in onCreate. The send button checks the
 * text, hides the keyboard and picks one of three request methods by type. Each of these
 * initializes the shared HttpRequestHelper with a listener and API name, then sends the id and
 * text; on success it shows a toast and closes the screen two seconds later.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseEditText;

import java.util.Locale;

import org.json.JSONObject;

public class BlameActivity extends BaseActivity
{
    @BindView(R.id.et_content)
    BaseEditText etContent;

    /**
     * Falls back to the chat room type when the extra is missing; the id falls back to 0.
     */
    int m_nBlameType = TYPE_BLAME_CHATROOM;
    int m_nBlameID = 0;
    public static final String PARAM_BLAME_TYPE = "blame_type";
    public static final String PARAM_BLAME_ID = "blame_id";

    /**
     * These values select the request in onBtnSend; any other type sends nothing.
     */
    public static final int TYPE_BLAME_USER = 0;
    public static final int TYPE_BLAME_CHATROOM = 1;
    public static final int TYPE_BLAME_ALBUM = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blame);
        m_nBlameType = getIntent().getIntExtra( PARAM_BLAME_TYPE, TYPE_BLAME_CHATROOM );
        m_nBlameID = getIntent().getIntExtra( PARAM_BLAME_ID, 0 );
        initUI();
    }

    @OnClick(R.id.iv_btn_back)
    void onBtnBack(){
        goBack();
    }

    @OnClick(R.id.tv_btn_send)
    void onBtnSend(){
        String sContent = etContent.getText().toString();
        // Empty text is rejected with a hint toast and focus returns to the field; text of only
        // spaces is not empty and passes.
        if( sContent.isEmpty() ){
            Util.showToast( mContext, getString(R.string.blame_edit_hint));
            etContent.requestFocus();
            return ;
        }
        Util.hideKeyboard(etContent);

        if( m_nBlameType == TYPE_BLAME_CHATROOM){
            blameNote( sContent );
        }else if( m_nBlameType == TYPE_BLAME_USER ) {
            blameUser( sContent );
        }else if( m_nBlameType == TYPE_BLAME_ALBUM ){
            blameAlbum( sContent );
        }
    }

    private void goBack(){
        finish();
    }

    private void blameUser( String sContent ) {
        HttpRequestHelper httpHelper = HttpRequestHelper.getInstance();
        // The helper is a shared instance, so it is initialized with this screen's listener and
        // the user_blame name right before each request.
        httpHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(ApiName apiName, JSONObject jo) {
                Util.showToast( mContext, String.format(Locale.getDefault(), getString(R.string.user_blamed) ));
                // After 2000 ms the send button is disabled and the screen closes, which leaves
                // time to read the toast.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        findViewById( R.id.tv_btn_send ).setEnabled( false );
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void onFailResponse(ApiName apiName, JSONObject jo) {
            }

            @Override
            public boolean onError(ApiRes apiRet, JSONObject jo) {
                return true;
            }

        }, ApiName.user_blame, false);
        httpHelper.blameUser( m_nBlameID, sContent );
    }

    private void blameNote( String sContent ) {

        HttpRequestHelper httpHelper = HttpRequestHelper.getInstance();
        // Same flow as blameUser but with note_blame; the chat room type leads here.
        httpHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(ApiName apiName, JSONObject jo) {
                Util.showToast( mContext, String.format(Locale.getDefault(), getString(R.string.user_blamed) ));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        findViewById( R.id.tv_btn_send ).setEnabled( false );
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void onFailResponse(ApiName apiName, JSONObject jo) {
            }

            @Override
            public boolean onError(ApiRes apiRet, JSONObject jo) {
                return true;
            }

        }, ApiName.note_blame, false);
        httpHelper.blameNote( m_nBlameID, sContent );
    }

    private void blameAlbum( String sContent ) {
        HttpRequestHelper httpHelper = HttpRequestHelper.getInstance();
        // Same flow with album_blame and an album-specific success message.
        httpHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
            @Override
            public void onSuccessResponse(ApiName apiName, JSONObject jo) {
                Util.showToast( mContext, String.format(Locale.getDefault(), getString(R.string.album_blamed) ));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        findViewById( R.id.tv_btn_send ).setEnabled( false );
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void onFailResponse(ApiName apiName, JSONObject jo) {
            }

            @Override
            public boolean onError(ApiRes apiRet, JSONObject jo) {
                return true;
            }

        }, ApiName.album_blame, false);
        httpHelper.blameAlbum( m_nBlameID, sContent );
    }

    private void initUI() {
    }

}

/*
 * Base for the app's screens. Each activity registers itself with ActivityTask on create and
 * unregisters on destroy, gets a private preference store, and has its views bound by ButterKnife
 * whenever setContentView(int) is called. Launches through startActivity and
 * startActivityForResult play a fade-in, and finish(true) plays the matching fade-out. On each
 * resume, if both location permissions are granted, it stores the device id in Global and
 * refreshes the user's coordinates in MyInfo. It also provides permission checks, an optional
 * press-back-twice exit, and helpers that open the image picker, a web address or a user profile.
 */
package com.lorbevel.chancetalk.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.model.FmUser;
import com.lorbevel.chancetalk.util.ActivityTask;
import com.lorbevel.chancetalk.util.Global;
import com.lorbevel.chancetalk.util.GpsInfo;
import com.lorbevel.chancetalk.util.PrefMgr;
import com.lorbevel.chancetalk.util.Util;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements Constant {

    /**
     * Request code used by goToImageMgrActivity; subclasses compare against it in onActivityResult
     * to recognize the picker's answer.
     */
    public static final int REQ_PAGE_IMAGE_MGR      = 11701;
    public static final int PERM_NONE   = 0;
    public static final int PERM_CAMERA = 1;
    public static final int PERM_GALLERY = 2;
    public static final int PERM_VOICE = 3;

    /**
     * Created in onCreate, so it stays null until super.onCreate has run.
     */
    public PrefMgr prefMgr;
    public Context mContext;
    public boolean isAutoLoginFunc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSecureWindow();
        ActivityTask.INSTANCE.add(this);
        mContext = this;
        prefMgr = new PrefMgr(getSharedPreferences("QueenTalk_Prefs", Context.MODE_PRIVATE));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation means subclass @BindView fields are filled as soon as
        // setContentView returns; binding earlier would find no views.
        ButterKnife.bind( this );
    }

    @Override
    public void startActivity(Intent intent) {
        // setFlags replaces any flags the caller set on the intent, so every launch through here
        // reuses an existing top instance or clears the activities above an existing one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivity(intent);
        transitionIn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both coarse and fine location must be granted; if only one is granted, no device id is
        // stored and no location is read.
        if (ContextCompat.checkSelfPermission( this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission( this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            Global.getInstance().myDeviceId = Util.getDeviceId(this);
            // Get User Current Location
            getCurLocation();
        }

        if( !isAutoLoginFunc ) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing here matches the add made in onCreate, so ActivityTask only lists live
        // activities.
        ActivityTask.INSTANCE.remove(this);
        super.onDestroy();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        transitionIn();
    }

    @Override
    public void onBackPressed() {
        // With exit mode on, the first press sets m_bFinish and shows a toast. A second press
        // within 2000 ms finishes with the fade-out, while a press at 2500 ms only re-arms,
        // because the delayed task has already reset the flag.
        if (m_bFinishAppWhenPressedBackKey) {
            if(!m_bFinish) {
                m_bFinish = true;
                Toast.makeText(this, getResources().getString(R.string.app_finish_message), Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        m_bFinish = false;
                    }
                }, 2000);
                return;
            } else {
                finish(true);
                return ;
            }
        }
        super.onBackPressed();
    }

    private void transitionIn() {
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    private void transitionOut() {
        overridePendingTransition(R.anim.hold, R.anim.fadeout);
    }

    public void finish(boolean isAnim){
        // overridePendingTransition has to follow finish immediately to replace the default exit
        // animation.
        super.finish();
        if( isAnim )
            transitionOut();
    }

    private boolean m_bFinishAppWhenPressedBackKey = false;
    private boolean m_bFinish = false;
    /**
     * Off by default, so the back key behaves normally unless a screen turns this on.
     */
    public void setFinishAppWhenPressedBackKey(boolean isFinish) {
        m_bFinishAppWhenPressedBackKey = isFinish;
    }

    public boolean hasPermission(String strPermission) {
        return ContextCompat.checkSelfPermission(this,
                strPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when every permission is granted; an empty array yields true.
     */
    public boolean hasPermission(String[] permissions) {
        for( String permission : permissions ) {
            if( ContextCompat.checkSelfPermission(this,
                    permission) != PackageManager.PERMISSION_GRANTED ) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one permission is denied and the system would show no rationale for it; an
     * empty array yields false.
     */
    public boolean isPermisionsRevoked(String[] permissions){
        boolean bRevoked = false;
        for( String permission : permissions )
        {
            if( ContextCompat.checkSelfPermission(this, permission ) == PackageManager.PERMISSION_DENIED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                bRevoked = true;
                break;
            }
        }
        return bRevoked;
    }

    /**
     * A permission that is already granted adds nothing to either list, so no request is made.
     * When no rationale would be shown, the request goes through the given activity; otherwise it
     * goes through this one. Both cases use the same single permission and request code.
     */
    public void requestPermission(Activity activity, String perm, int nRequestCode) {
        List<String> listPerm = new ArrayList<>();
        List<String> listPerm_deny = new ArrayList<>();
        if( ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED ){
            listPerm.add(perm );
            boolean bShow = ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
            if( !bShow )
                // Request Permission User Denied( Do Not Ask For Ever Checked )
                listPerm_deny.add( perm.replace("android.permission.", ""));
        }

        if( listPerm_deny.size() > 0 )
            ActivityCompat.requestPermissions(activity,
                    listPerm.toArray( new String[ listPerm.size() ] ),
                    nRequestCode );
        else if( listPerm.size() > 0 )
            ActivityCompat.requestPermissions(this,
                    listPerm.toArray( new String[ listPerm.size() ] ),
                    nRequestCode );
    }

    public void requestPermission(Activity activity, String[] perms, int nRequestCode){
        ActivityCompat.requestPermissions(activity,
                perms,
                nRequestCode);
    }

    public void clearNotification(String sType, String extra){
        // Util.getNotiID maps the type and extra to the id to cancel; an id with no shown
        // notification cancels nothing.
        int notiID = Util.getNotiID(sType, extra);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notiID);
    }

    private void initSecureWindow(){}

    private BroadcastReceiver PushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {}
    };

    public void getCurLocation(){
        // Any exception from GpsInfo resets both coordinates to 0. When no location is available
        // and no exception occurs, the previous values stay.
        try
        {
            GpsInfo gpsInfo = new GpsInfo(this);
            if (gpsInfo.isGetLocation()) {
                MyInfo.getInstance(mContext).user_lat = gpsInfo.getLatitude();
                MyInfo.getInstance(mContext).user_lng = gpsInfo.getLongitude();
            }
        }catch(Exception e){
            MyInfo.getInstance(mContext).user_lat = 0;
            MyInfo.getInstance(mContext).user_lng = 0;
        }
    }

    public void goToImageMgrActivity(int nMaxCount, int nType){
        Intent intent = new Intent(this, ImageMgrActivity.class);
        // The maximum count and type travel as extras, and the result comes back under
        // REQ_PAGE_IMAGE_MGR.
        intent.putExtra(ImageMgrActivity.PARAM_MAX_SELECT_CNT, nMaxCount);
        intent.putExtra(ImageMgrActivity.PARAM_TYPE, nType);
        startActivityForResult(intent, REQ_PAGE_IMAGE_MGR);
    }

    public void showActionViewIntent( String sURL ){
        if( sURL == null || sURL.isEmpty() ) return ;
        String url = sURL;
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Uri uri = Uri.parse(url);
        Intent intent = new Intent( Intent.ACTION_VIEW,  uri );
        // This call goes through the overridden startActivity, so the single-top and clear-top
        // flags and the fade-in apply here too.
        startActivity( intent );
    }

    public void goToUserProfileActivity( FmUser user ){
        Intent intent = new Intent(this, UserProfileActivity.class);
        // The user is passed through the shared Global instance rather than the intent, so it is
        // set before the launch.
        Global.getInstance().paramUser = user;
        startActivity(intent);
    }
}

/*
 * Shows notification settings as selectable rows that the user toggles, and saves them when the
 * save button is pressed. Message receipt, screen-off and preview start from MyInfo and are sent
 * to the server. Sound and vibration are read from and written to prefMgr, and are sent to the
 * server as well. The message-receipt row gates the others: while it is off, updateUI disables and
 * deselects the four other rows. After a successful save the new state is stored in MyInfo and the
 * screen closes two seconds later.
 */
package com.lorbevel.chancetalk.ui.activity.mypage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.network.HttpRequestHelper;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.util.Util;
import com.lorbevel.chancetalk.widget.BaseTextView;

import org.json.JSONObject;

/**
 * Setting
 *
 */
public class SettingsActivity extends BaseActivity {

	@BindView(R.id.tv_version) BaseTextView tvVersion;
	@BindView(R.id.frm_item_msg_recv) View frmItemMsgRecv;
	@BindView(R.id.frm_item_screen_off) View frmItemScreenOff;
	@BindView(R.id.frm_item_msg_preview) View frmItemMsgPreview;
	@BindView(R.id.frm_item_sound) View frmItemSound;
	@BindView(R.id.frm_item_vibration) View frmItemVibartion;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		initUI();
		updateUI();
	}

	private void initUI() {
		tvVersion.setText("현재 버전 | " + Util.getVersion(mContext));

		MyInfo myInfo = MyInfo.getInstance(this);
		// A row's selected state stands for the setting being on, and that state is what
		// submitPush sends.
		frmItemMsgRecv.setSelected(myInfo.user_noti);
		frmItemScreenOff.setSelected(myInfo.user_noti_screen);
		frmItemMsgPreview.setSelected(myInfo.user_noti_preview);
	}

	private void updateUI() {
		// Each call re-reads sound and vibration from the stored preferences. Unsaved toggles of
		// those two rows therefore return to their stored values whenever the message-receipt row
		// is flipped.
		boolean bNoti = frmItemMsgRecv.isSelected();
		frmItemMsgRecv.setEnabled(true);	// 이거 항상 켜져있도록..
        frmItemScreenOff.setEnabled(bNoti);
        frmItemMsgPreview.setEnabled(bNoti);
        frmItemSound.setEnabled(bNoti);
        frmItemVibartion.setEnabled(bNoti);

		frmItemSound.setSelected(prefMgr.getBoolean("alarm_sound", true));
		frmItemVibartion.setSelected(prefMgr.getBoolean("alarm_vibration", true));

        // With message receipt off, all four rows show as off. Turning it back on does not restore
        // screen-off or preview, which stay deselected.
        if (!bNoti) {
            frmItemScreenOff.setSelected(false);
            frmItemMsgPreview.setSelected(false);
            frmItemSound.setSelected(false);
            frmItemVibartion.setSelected(false);
        }
	}

	//-------------------------------------------------------------------------
	// Event of UI items
	//-------------------------------------------------------------------------
	@OnClick(R.id.iv_btn_back)
    void onBack() {
		goBack();
	}

	@OnClick(R.id.frm_item_msg_recv)
    void onItemMsgRecv() {
        // Flipping the master row reruns updateUI so the other rows are enabled or disabled to
        // match.
        frmItemMsgRecv.setSelected(!frmItemMsgRecv.isSelected());
        updateUI();
	}

	@OnClick(R.id.frm_item_screen_off)
    void onItemScreenOff() {
        // These handlers only fire while the row is enabled, because a disabled view does not
        // deliver clicks from touch.
        frmItemScreenOff.setSelected(!frmItemScreenOff.isSelected());
	}

	@OnClick(R.id.frm_item_msg_preview)
    void onItemMsgPreview() {
        frmItemMsgPreview.setSelected(!frmItemMsgPreview.isSelected());
	}


	@OnClick(R.id.frm_item_sound)
    void onItemMsgSound() {
        frmItemSound.setSelected(!frmItemSound.isSelected());
	}

	@OnClick(R.id.frm_item_vibration)
    void onItemMsgVibration() {
        frmItemVibartion.setSelected(!frmItemVibartion.isSelected());
	}

	@OnClick(R.id.tv_btn_save)
    void onBtnSave() {
		submitPush();
	}

	@OnClick(R.id.tv_btn_check_version)
    void onBtnCheckVersion() {
		String url = "";
		final String appPackageName = getPackageName();
		try {
			// Tries the store app's market URI first. If no activity can handle it, the catch
			// opens the web page instead.
			url = "market://details?id=" + appPackageName;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException anfe) {
			url = "https://play.google.com/store/apps/details?id=" + appPackageName;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	private void goBack() {
		finish();
	}

	private void submitPush() {
		// Selections become 1 or 0 for the request. They are final so the success callback can
		// store the same values in MyInfo.
		final int finalAll = frmItemMsgRecv.isSelected() ? 1 : 0;
		final int finalScreen = frmItemScreenOff.isSelected() ? 1 : 0;
		final int finalPreview = frmItemMsgPreview.isSelected() ? 1 : 0;

		// Sound and vibration are saved locally before the request, so they persist even if the
		// server call fails.
		prefMgr.put("alarm_sound", frmItemSound.isSelected());
		prefMgr.put("alarm_vibration", frmItemVibartion.isSelected());

		HttpRequestHelper requestHelper = HttpRequestHelper.getInstance();
		requestHelper.init(this, new HttpRequestHelper.OnParseResponseListener() {
			@Override
			public void onSuccessResponse(Constant.ApiName apiName, JSONObject jsonObj) {
				Util.showToast(mContext, "설정 정보가 저장 되었습니다.");

				// MyInfo is updated only after the server accepts the change, using the values
				// that were sent.
				MyInfo.getInstance(SettingsActivity.this).setUserNoti(SettingsActivity.this, finalAll == 1, finalScreen == 1, finalPreview == 1);

				// The two-second delay lets the toast show before the activity finishes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 2000);
			}

			// Failures do nothing visible here, and the screen stays open with the user's
			// selections.
			@Override
			public void onFailResponse(Constant.ApiName apiName, JSONObject jsonObj) {

			}

			@Override
			public boolean onError(Constant.ApiRes apiRes, JSONObject jsonObj) {
				return true;
			}
		}, Constant.ApiName.user_noti_set, true);
		requestHelper.setUserNoti(finalAll, finalScreen, finalPreview, frmItemSound.isSelected() ? 1 : 0, frmItemVibartion.isSelected() ? 1 : 0);
	}

}

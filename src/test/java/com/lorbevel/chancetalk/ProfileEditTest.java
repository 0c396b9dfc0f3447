/*
 * Tests the profile edit screen, which is reached from the profile screen behind the title bar.
 * Edits to nickname, sex, birth year and intro are checked on the returned profile screen and in
 * the server's login data. The tests also check that save refuses, in order, an empty nickname, an
 * empty intro and a nickname already taken on the server, and refuses a birth year older than the
 * spinner lists.
 */
package com.lorbevel.chancetalk;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorbevel.chancetalk.ui.activity.mypage.MyProfileActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.ProfileEditActivity;
import com.lorbevel.chancetalk.ui.activity.mypage.SignoutActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileEditTest extends AppTest {
    @Test
    public void nicknameSexBirthYearAndIntroAreSaved() throws Exception {
        startSignedUp("민수", 0);
        ProfileEditActivity edit = openEdit();
        // The current year is read so the expected birth date can be derived from spinner position
        // 3.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Spinner years = (Spinner) device.find(R.id.sp_birthyear);
        // The spinner starts on the signup birth year, and 1995 is shown for 민수.
        assertEquals("1995", years.getSelectedItem());
        assertEquals("민수", text(R.id.et_nickname));
        assertTrue(device.find(R.id.frm_option_man).isSelected());

        type(R.id.et_nickname, "민준");
        device.click(R.id.frm_option_woman);
        // Position 3 is saved as the year twenty years before the current one, with January 1 as
        // the date.
        years.setSelection(3);
        type(R.id.et_intro, "산책 좋아해요");
        device.click(R.id.tv_btn_save);
        device.waitForScreen(MyProfileActivity.class);
        // Saving finishes the edit screen and returns to the profile.
        assertTrue(edit.isDestroyed());
        assertEquals("민준", text(R.id.tv_name));
        JSONObject me = api(token(), "login");
        assertEquals("민준", me.getString("user_username"));
        assertEquals(1, me.getInt("user_sex"));
        assertEquals((year - 20) + "-01-01", me.getString("user_birthday"));
        assertEquals("산책 좋아해요", me.getString("user_intro"));

        device.click(R.id.tv_btn_profile_edit);
        edit = device.waitForScreen(ProfileEditActivity.class);
        // Backing out of the signout screen opened from edit lands on the profile screen, and the
        // edit screen is already destroyed.
        device.click(R.id.tv_btn_signout);
        device.waitForScreen(SignoutActivity.class).onBackPressed();
        device.settle();
        assertTrue(edit.isDestroyed());
        device.front(MyProfileActivity.class);
    }

    @Test
    public void emptyOrTakenNicknameAndEmptyIntroAreRefused() throws Exception {
        api("device-b", "signup", "username", "영희", "sex", "1", "birthday", "1996-05-05");
        startSignedUp("민수", 0);
        openEdit();
        // The empty nickname is refused first. Then, with a nickname set, the empty intro is
        // refused, and only then is the server asked about a taken name.
        type(R.id.et_nickname, "");
        device.click(R.id.tv_btn_save);
        assertEquals("닉네임을 입력해 주세요", ShadowToast.getTextOfLatestToast());
        type(R.id.et_nickname, "민준");
        type(R.id.et_intro, "");
        device.click(R.id.tv_btn_save);
        assertEquals("자기소개를 입력해 주세요", ShadowToast.getTextOfLatestToast());
        type(R.id.et_intro, "안녕");
        type(R.id.et_nickname, "영희");
        device.click(R.id.tv_btn_save);
        device.waitFor(() -> "이미 사용 중인 닉네임입니다.".equals(ShadowToast.getTextOfLatestToast()));
        device.front(ProfileEditActivity.class);
        // A refused save leaves the server's username unchanged.
        assertEquals("민수", api(token(), "login").getString("user_username"));
    }

    @Test
    public void aBirthYearOlderThanTheListTakesItsPlaceholder() throws Exception {
        // Signed up at 70, the oldest age listed, a year ago.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        api(token(), "signup", "username", "민수", "sex", "0", "birthday", (year - 71) + "-03-01");
        startApp();
        openEdit();
        device.settle();
        // A year missing from the list leaves the spinner on its placeholder, and saving asks for
        // a year to be chosen.
        assertEquals("출생연도", ((Spinner) device.find(R.id.sp_birthyear)).getSelectedItem());
        device.click(R.id.tv_btn_save);
        assertEquals("출생연도를 선택해 주세요", ShadowToast.getTextOfLatestToast());
    }

    private ProfileEditActivity openEdit() {
        device.click(R.id.frm_btn_title_profile);
        device.waitForScreen(MyProfileActivity.class);
        device.click(R.id.tv_btn_cancel); // no profile photo today
        device.click(R.id.tv_btn_profile_edit);
        return device.waitForScreen(ProfileEditActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) device.find(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}

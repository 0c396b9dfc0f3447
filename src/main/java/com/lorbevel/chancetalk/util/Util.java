/*
 * Static helpers shared across the app: pixel conversion, styled text and input filters, toasts,
 * fonts, file and bitmap saving, device and package queries, date and duration formatting, Base64,
 * and packing notification ids. Most methods are independent of each other. Three keep static
 * state. setTypeface fills the shared typeface cache, pathForNewCameraPhoto sets the photo
 * directory on its first call, and showLoading and hideLoading share one loading dialog, so each
 * showLoading needs a matching hideLoading before another dialog can appear. The date helpers
 * build a new Korean-locale SimpleDateFormat on each call, and getDateFromString returns the
 * current time when parsing fails.
 */
package com.lorbevel.chancetalk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.chancetalk.R;
import com.lorbevel.chancetalk.data.Constant;
import com.lorbevel.chancetalk.data.MyInfo;
import com.lorbevel.chancetalk.ui.activity.BaseActivity;
import com.lorbevel.chancetalk.ui.popup.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every method is static, so callers use Util.name without creating an instance.
 */
public class Util implements Constant{
    // ### public ###
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Default pattern for getDateFromString(String) and the day key that isOtherDay compares.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Milliseconds after which showToast cancels its toast, whichever length was requested.
     */
    public static final int TOAST_LELNGTH = 1500;
    /**
     * Fonts loaded from assets, shared by every TextView that goes through setTypeface; keys are
     * font file names.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<>();

    // ### private ###
    private static final String PHOTO_DATE_FORMAT = "'IMG'_yyyyMMdd_HHmmss";
    /**
     * Starts empty and is filled on the first pathForNewCameraPhoto call; later calls reuse the
     * stored path.
     */
    private static String NEW_PHOTO_DIR_PATH = "";

    // ### progress dialog ###
    private static LoadingDialog mProgress = null;

    // ### Font ###
    private Typeface mFace_FONT_NANUMSQUARE_LIGHT = null;
    private Typeface mFace_FONT_NANUMSQUARE_REGULAR = null;
    private Typeface mFace_FONT_NANUMSQUARE_BOLD = null;
    private Typeface mFace_FONT_NANUMSQUARE_EXTRA = null;

    /**
     * A null view is ignored, so callers can pass views that may not be inflated.
     */
    static public void setAlpha(final View v, final float alpha) {
        if (v == null)
            return;
        v.setAlpha(alpha);
    }

    /**
     * Uses the context's display density and truncates toward zero, e.g. 10 dip at density 2.0
     * gives 20 px and 10 dip at 1.5 gives 15.
     */
    public static int getDipToPx(Context context, int dipValue)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Like getDipToPx but also applies the user's font scale, with the result truncated to an int.
     */
    public static int getSpToPx(Context context, int spValue)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the default display's size as width and height in pixels inside a new Point.
     */
    public static Point getDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Returns an empty builder for null or empty text; otherwise bold or italic style, color and
     * an absolute size in pixels each span the whole text.
     */
    public static SpannableStringBuilder setTextStyle(String text, int style, int color, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.clear();
        if (text != null) {
            if (!text.equals("")) {
                builder.append(text);
            } else {
                return builder;
            }
        } else {
            return builder;
        }

        // An error while setting spans is only logged, and the builder still returns with the
        // plain text already appended.
        try {
            builder.setSpan(new StyleSpan(style), 0, text.length(), Spannable.SPAN_COMPOSING);
            builder.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(size), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }  catch (Exception e) {
            Log.d("Util", "setTextStyle() -->  " +e.getMessage());
        }

        return builder;
    }

    /**
     * Parses the input as a float and groups the integer part by threes with a comma, keeping up
     * to two decimals, e.g. "1234567" becomes "1,234,567" and "1234.5" becomes "1,234.5"; if
     * parsing fails the input comes back unchanged.
     */
    public static String number_format(String srcString) {
        String retString = srcString;
        try {
            DecimalFormat myFormatter = new DecimalFormat("#,###.##");
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator(',');
            myFormatter.setGroupingSize(3);
            myFormatter.setDecimalFormatSymbols(symbols);
            retString = myFormatter.format(Float.parseFloat(srcString)).toString();
        } catch (Exception e) {
        }

        return retString;
    }

    /**
     * Converts the int to a string and reuses the string version, so 1500 becomes "1,500".
     */
    public static String number_format(int srcNumber) {
        return Util.number_format(String.valueOf(srcNumber));
    }

    /**
     * Keeps the view's current filters in order and appends one character filter from StringFilter
     * chosen by type, so earlier limits such as max length still apply.
     */
    public static void setFilter(Context context, EditText view, int type) {
        StringFilter paramFilter = new StringFilter(context);

        // A new array is built because the filter array has a fixed length and setFilters replaces
        // it as a whole.
        InputFilter[] currentFilters = view.getFilters();
        InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];

        for (int i = 0; i < currentFilters.length; i++) {
            newFilters[i] = currentFilters[i];
        }

        // type selects which allowed-character filter is appended
        switch (type) {
            case 0:
                newFilters[currentFilters.length] = paramFilter.allowHangul;
                break;
            case 1:
                newFilters[currentFilters.length] = paramFilter.allowAlpha;
                break;
            case 2:
                newFilters[currentFilters.length] = paramFilter.allowNumeric;
                break;
            case 3:
                newFilters[currentFilters.length] = paramFilter.allowHangulAlpha;
                break;
            case 4:
                newFilters[currentFilters.length] = paramFilter.allowHangulNumeric;
                break;
            case 5:
                newFilters[currentFilters.length] = paramFilter.allowAlphaNumeric;
                break;
            case 6:
                newFilters[currentFilters.length] = paramFilter.allowHangulAlphaNumeric;
                break;
            case 7:
                newFilters[currentFilters.length] = paramFilter.allowLowerAlphaNumeric;
                break;
            case 8:
                newFilters[currentFilters.length] = paramFilter.allowUpperAlphaOneNumeric;
                break;
            case 9:
                newFilters[currentFilters.length] = paramFilter.allowNumericLine;
                break;
        }

        view.setFilters(newFilters);
    }

    // ########## LENGTH_LONG ##########################################################
    public static void showToast(Context context, String msg, boolean isLongLength) {

        // Uses the application context so the toast does not hold a reference to an activity.
        final Toast toast = Toast.makeText(context.getApplicationContext(), msg, isLongLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();

        // The Handler binds to the calling thread's Looper, so call this from the main thread.
        // Cancelling after TOAST_LELNGTH shortens both the short and the long toast to 1.5
        // seconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
            }
        }, TOAST_LELNGTH);
    }

    /**
     * Same as the String version, but the text is resolved from a string resource first.
     */
    public static void showToast(Context context, int msgResId, boolean isLongLength) {
        final Toast toast = Toast.makeText(context.getApplicationContext(), context.getString(msgResId), isLongLength ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                toast.cancel();
            }
        }, TOAST_LELNGTH);
    }

    // ########## LENGTH_SHORT ##########################################################
    public static void showToast(Context context, String msg) {
        // Short length is requested, but the toast is still cancelled after TOAST_LELNGTH.
        showToast(context, msg, false);
    }

    public static void showToast(Context context, int msgResId) {
        showToast(context, msgResId, false);
    }

    /**
     * Applies the font file named by the view's typeface XML attribute, loading it from
     * assets/font/ and caching it for later views.
     */
    public static void setTypeface(AttributeSet attrs, TextView textview)
    {
        // In the layout editor's edit mode, assets can't be loaded, so the view keeps its default
        // font.
        if (textview.isInEditMode()) {
            return;
        }

        Context context = textview.getContext();

        final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);
        String typeface = styledAttrs.getString(R.styleable.BaseTextView_typeface);
        Typeface font = null;

        // A hit uses the cached font at once and skips the default and bold checks below.
        if (typefaceCache.containsKey(typeface))
        {
            font = typefaceCache.get(typeface);
            textview.setTypeface(font);
        }
        else
        {
            try {
                // With no attribute the regular font is used, and a view already set to bold
                // switches to the bold file.
                if (typeface == null || typeface.isEmpty()) {
                    typeface = "NanumSquareR.ttf";
                }

                if (textview.getTypeface() != null) {
                    if (textview.getTypeface().getStyle() == Typeface.BOLD) {
                        typeface = "NanumSquareB.ttf";
                    }
                }


                // A missing asset throws, so the warning is logged and the view keeps its current
                // font with nothing cached.
                font = Typeface.createFromAsset(textview.getContext().getAssets(), "font/" + typeface);
            } catch (Exception e) {
                String msg = String.format(context.getString(R.string.typeface_not_found), typeface);
                Log.w(context.getString(R.string.app_name), msg);
                return;
            }
            // The font is stored under the resolved file name, not the raw attribute. A later
            // lookup hits only when the attribute names that exact file.
            typefaceCache.put(typeface, font);
            textview.setTypeface(font);
        }
    }


    /**
     * Adds a space after every comma, e.g. "a,b" becomes "a, b"; changeCommaString undoes this for
     * comma-space pairs.
     */
    public static String changeCommaSpaceString(String str){
        return str.replace(",", ", ");
    }

    public static String changeCommaString(String str){
        return str.replace(", ", ",");
    }

    public static boolean isValidEmail(String email) {
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return p.matcher(email).matches();
    }

    /**
     * True only when the active network is connected and is Wi-Fi or mobile; other connected types
     * such as Ethernet return false.
     */
    public static boolean isNetworkAvaliable(Context context) {
        boolean isWifiAvailable = false;
        boolean isMobileAvailable = false;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected())) {
            isWifiAvailable = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            isMobileAvailable = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        }

        return isWifiAvailable || isMobileAvailable;
    }
    
    /**
     * Deletes depth-first, because a directory must be empty before File.delete can remove it.
     */
    public static void deleteDir(String dirPath) {

    	File dir = new File(dirPath);
    	// Listing returns null when the path is missing or not a directory, so such a path is left
    	// untouched.
    	File[] childFileList = dir.listFiles();

    	if (dir.exists()) {

    		if (childFileList == null) return ;

    		for (File childFile : childFileList) {
    			if (childFile.isDirectory()) {
    				deleteDir(childFile.getAbsolutePath());
    			} else {
    				childFile.delete();
    			}
    		}
    		dir.delete();
    	}
    }

    /**
     * Deletes only the plain files directly in the directory; subdirectories and their contents
     * stay.
     */
    public static void deleteFiles(String dirPath) {
        File dir = new File(dirPath);
        if (dir.exists() == false) return;

        File[] childFileList = dir.listFiles();
        for (File childFile : childFileList) {
            if (childFile.isDirectory()) {
                continue;
            } else {
                childFile.delete();
            }
        }
    }

    public static boolean isNullOrEmpty(String str) {
    	return str == null || str.isEmpty();
    }

    /**
     * 비트맵을 PNG 파일로 저장
     * @param $activity
     * @param $bitmap
     */
    public static void saveBitmapToFile(BaseActivity $activity, Bitmap $bitmap, String filename) {
        // Needs WRITE_EXTERNAL_STORAGE. Without it, the method only asks for the permission with
        // request code 17 and saves nothing, so the caller must call again after it is granted.
        if ($bitmap == null || filename.isEmpty()) {
            return;
        }
        if ($activity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // ** 비트맵을 PNG 파일로 변환
            FileOutputStream out = null;
            File file = new File(filename);
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            // PNG is lossless, so the quality value of 100 has no effect here.
            $bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            $activity.requestPermission($activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 17);
        }

    }

    /**
     * Shows the soft keyboard only if the view can take input focus, since SHOW_IMPLICIT is a
     * request and not a force.
     */
    public static void showKeyboard(EditText $editText) {
        final Context context = $editText.getContext();
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput($editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard through the view's window token, so the view must be attached to a
     * window.
     */
    public static void hideKeyboard(EditText $editText) {
        final Context context = $editText.getContext();
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow($editText.getWindowToken(), 0);
    }

    /**
     * Returns an empty string without READ_PHONE_STATE. Otherwise it builds a UUID from the hash
     * codes of the Android ID (high half) and of the device id and SIM serial (low half).
     */
    public static String getDeviceId(Context $context) {
        final TelephonyManager manager = (TelephonyManager) $context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission($context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // Prefixing with "" turns a null value into the text "null", so hashCode is never called
        // on null.
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + manager.getDeviceId();
        tmSerial = "" + manager.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString($context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Returns the SIM serial number, "NaN" if it is null, empty or throws, and "" when
     * READ_PHONE_STATE is not granted.
     */
    public static String getIMEI(Context $context) {
        final TelephonyManager manager = (TelephonyManager) $context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission($context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        String IMEI = "NaN";
        try {
            String id = manager.getSimSerialNumber();
            if(isNullOrEmpty(id) == false) {
                IMEI = id;
            }
        } catch (Exception e) {
        }
        return IMEI;
    }

    public static String getPhoneNumber(Context $context) {
        final TelephonyManager manager = (TelephonyManager) $context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission($context, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        String phoneNumber = "NaN";
        try {
            String id = manager.getLine1Number();
            if(isNullOrEmpty(id) == false) {
                phoneNumber = id;
            }
        } catch (Exception e) {
        }
        return phoneNumber;
    }

    /**
     * The context is not used; the model comes from Build.
     */
    public static String getDeviceModel(Context $context) {
        return android.os.Build.MODEL;
    }

    /**
     * Returns the SIM's operator name, which may be empty when no SIM is present.
     */
    public static String getSimOperatorName(Context $context) {
        final TelephonyManager manager = (TelephonyManager) $context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }

    /**
     * Produces text like "Android SDK: 28 (9)", with the API level first and the release name in
     * parentheses.
     */
    public static String getAndroidVersion() {
        String version = android.os.Build.VERSION.RELEASE;
        StringBuilder build = new StringBuilder("Android SDK: ");
        build.append(android.os.Build.VERSION.SDK_INT);
        build.append(" ");
        build.append("(");
        build.append(version);
        build.append(")");
        return build.toString();
    }

    /**
     * Detects installation by whether getPackageInfo finds the package; the activities flag only
     * adds detail to a result that is discarded.
     */
    public static boolean isAppInstall(Context $context, String $packageName) {
        PackageManager pm = $context.getPackageManager();
        try {
            pm.getPackageInfo($packageName, PackageManager.GET_ACTIVITIES); //패키지 정보 얻어오기
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Points the intent at an installed browser (type 0 or any other value) or at Google Maps
     * (type 1). Because the loop keeps going, the last matching app in query order wins, and with
     * no match the intent is returned unchanged.
     */
    public static final Intent setRunApplication(Context $context, Intent $target, int type) {
        List<ResolveInfo> resInfo = $context.getPackageManager().queryIntentActivities($target, 0);
        for (ResolveInfo r : resInfo) {
            String name = r.activityInfo.packageName;
            switch (type) {
                case 0: // browser
                    if (name.indexOf("com.android.browser") >= 0 ||
                            name.indexOf("com.android.chrome") >= 0 ||
                            name.indexOf("com.sec.android.app.sbrowser") >= 0 ) {
                        $target.setClassName(
                                r.activityInfo.packageName,
                                r.activityInfo.name
                        );
                    }
                    break;
                case 1: // maps
                    if( name.indexOf("com.google.android.apps.maps") >= 0) { // MAPS
                            $target.setClassName(
                                    r.activityInfo.packageName,
                                    r.activityInfo.name
                            );
                    }
                    break;
                default:
                    if (name.indexOf("com.android.browser") >= 0 ||
                            name.indexOf("com.android.chrome") >= 0 ||
                            name.indexOf("com.sec.android.app.sbrowser") >= 0 ) {
                        $target.setClassName(
                                r.activityInfo.packageName,
                                r.activityInfo.name
                        );
                    }
                    break;
            }
        }
        return $target;
    }

    /**
     * Order matters: the task goes to the background, the activity finishes, and the process then
     * kills itself, so nothing after this call runs.
     */
    public static void killProcess(Activity $activity) {
        $activity.moveTaskToBack(true);
        $activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Returns the manifest versionName, or null if the package lookup fails.
     */
    public static String getVersion(Context $context) {
        PackageInfo pi;
        String version = null;
        try {
            pi = $context.getPackageManager().getPackageInfo($context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /**
     * Opens the system settings page for this app, for example so the user can grant a permission
     * that was denied.
     */
    public static void goToAppSettings(Activity activity) {
        activity.startActivity(
                new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)
                )
        );
    }

    /**
     * A heuristic. Any one of these build fingerprint, model, manufacturer, brand or product
     * markers counts as an emulator, so unusual real devices could also match.
     */
    public static boolean isEmulator() {
        return  Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.startsWith("Android-x86")
                || Build.FINGERPRINT.startsWith("Android-x64")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     *
     * @param $bitmap
     * @param $filepath
     * @param $png a flag of whether png type or not
     * @return
     */
    public static boolean saveBitmapToFileCache(Bitmap $bitmap, String $filepath, boolean $png) {
        // Creates missing parent folders and the file, writes the bitmap as PNG or JPEG at quality
        // 100, and returns true only after the flush succeeds. Any exception gives false, and the
        // stream is still closed in the finally block.
        if($bitmap == null) {
            return false;
        }

        File file = new File($filepath);
        OutputStream outStream = null;

        boolean result = false;
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            outStream = new FileOutputStream(file);

            if($png) {
                $bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            } else {
                $bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            }
            outStream.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Chooses the morning or afternoon prefix from AM_PM. Afternoon hours are shown minus 12, e.g.
     * 15:05 gives the afternoon label then "3:05", and 09:07 gives the morning label then "9:07".
     */
    public static String get12HourTimeFormat(Context context, Date date) {
        if (date == null) {
            return "";
        }
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        int hour = calDate.get(Calendar.HOUR_OF_DAY);
        int minute = calDate.get(Calendar.MINUTE);
        if (calDate.get(Calendar.AM_PM) == Calendar.AM) {
            return context.getString(R.string.morning) + " " + String.format("%d:%02d", hour, minute);
        } else {
            return context.getString(R.string.afternoon) + " " + String.format("%d:%02d", hour - 12, minute);
        }
    }

    /**
     * Date형태를 전달받아서 현재년도 기준으로 나이를 계산하여 돌려줍니다.
     * @return
     */
    public static int getAge(Date birthDate) {
        if(birthDate == null)
            birthDate = new Date();

        return ( new Date().getYear() - birthDate.getYear() )+ 1;
    }

    /**
     * Same count as getAge(Date), followed by the string resource given by resId, such as a unit
     * suffix.
     */
    public static String getAge(Context context, Date birthDate, int resId) {
        if (birthDate == null) {
            birthDate = new Date();
        }

        return (String.valueOf(( new Date().getYear() - birthDate.getYear() )+ 1) + context.getString(resId));
    }

    /**
     * Changes the shared Resources configuration in place, so only strings and layouts loaded
     * afterwards use the new language; screens already drawn need to be recreated.
     */
    public static void setLocale(Context context, String language) {
        Locale myLocale = new Locale(language);

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * Day of year first, then year, without padding, e.g. day 45 gives "45-" followed by the
     * four-digit year; usable as a per-day key.
     */
    public static String getDate() {
        String date = String.format("%d-%d", Calendar.getInstance().get(Calendar.DAY_OF_YEAR),Calendar.getInstance().get(Calendar.YEAR));
        return date;
    }

    /**
     * Resolves the camera folder under external storage once, then creates it if missing and
     * returns the absolute path of fileName inside it.
     */
    public static String pathForNewCameraPhoto(String fileName) {
        if (Util.NEW_PHOTO_DIR_PATH.isEmpty()) {
            Util.NEW_PHOTO_DIR_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
        }
        File dir = new File(Util.NEW_PHOTO_DIR_PATH);
        dir.mkdirs();
        File tempFile = new File(dir, fileName);
        return tempFile.getAbsolutePath();
    }

    /**
     * The quoted 'IMG' stays literal, so names look like "ContactPhoto-IMG_" plus yyyyMMdd_HHmmss
     * plus ".jpg", unique to the second.
     */
    public static String generateTempPhotoFileName() {
        Date d = new Date(System.currentTimeMillis());

        String str = "ContactPhoto-" + new SimpleDateFormat(Util.PHOTO_DATE_FORMAT, Locale.KOREA).format(d) + ".jpg";
        return str;
    }

    /**
     * Uses a tmp folder in the app's external cache, which the system may clear.
     */
    public static String pathForCroppedPhoto(Context context, String fileName) {

        File dir = new File(context.getExternalCacheDir() + "/tmp");
        dir.mkdirs();
        File tempFile = new File(dir, fileName);
        return tempFile.getAbsolutePath();
    }

    /**
     * The aspect ratio is the target size and the output is the target times ratioFactor, e.g. 3,
     * 4 and 100 ask for a 300 by 400 crop written to photoURI.
     */
    public static void addGalleryIntentExtras(Intent intent, Uri photoURI, int targetWidth, int targetHeight, int ratioFactor) {

        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", targetWidth);
        intent.putExtra("aspectY", targetHeight);
        intent.putExtra("outputX", targetWidth * ratioFactor);
        intent.putExtra("outputY", targetHeight * ratioFactor);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
    }

    /**
     * Null or empty input gives "". Decoding turns "%20" and "+" into spaces.
     */
    public static String urlDecode(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }

        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * Requires a slash in the input. The lazy part stops at the first dot after the last slash, so
     * "a/b/pic.jpg" gives "jpg", and input with no slash or no dot gives "".
     */
    public static String getExtensionOfFile(String url) {
        String extension = "";
        Pattern pattern = Pattern.compile(".*/.*?(\\..*)");
        Matcher m = pattern.matcher(url);
        if (m.matches()) {
            extension = m.group(1);
        }

        // Removing the dots also removes any later dots inside the captured part.
        return extension.replace(".", "");
    }

    public static Date getDateFromString(String dateTime) {
        return getDateFromString(dateTime, Util.DATE_TIME_FORMAT);
    }

    /**
     * Parse failure is logged and the current time is returned instead of null, so callers can't
     * tell bad input from now.
     */
    public static Date getDateFromString(String dateTime, String format) {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat(format, Locale.KOREA);
        Date parsed = null;
        try {
            parsed = formatter.parse(dateTime);
        } catch (ParseException e){
            e.printStackTrace();
            parsed = new Date();
        }

        return parsed;
    }

    /**
     * Any exception from formatting, such as a null date, is logged and gives an empty string.
     */
    public static String getDateString(Date date, String format) {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat(format, Locale.KOREA);
        String str = "";
        try {
            str = formatter.format(date);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Whether the two times fall on different calendar days. The day of the week alone would take
     * two dates a week apart for the same day.
     */
    public static boolean isOtherDay(Date first, Date second) {
        // The dates are formatted to yyyy-MM-dd in the default time zone and the strings compared.
        return !getDateString(first, DATE_FORMAT).equals(getDateString(second, DATE_FORMAT));
    }

    /**
     * Seconds from endDate to curDate, minus the seconds since startDate (zero when null),
     * formatted as h:mm:ss. E.g. 3600 s minus 600 s elapsed gives "0:50:00"; a negative result
     * gives "".
     */
    public static String getRemainedTimeStr(Date startDate, Date endDate, Date curDate) {

        int duration = 0;
        if(startDate != null){
            duration = (int) ((new Date().getTime() - startDate.getTime()) / 1000);
        }
        int remainedTime = (int) ((curDate.getTime() - endDate.getTime()) / 1000) - duration;

        if(remainedTime < 0){
            return "";
        }
        int hours = remainedTime / 3600;
        int minutes = (remainedTime % 3600) / 60;
        int seconds = remainedTime % 60;

        return String.format(Locale.KOREA, "%d:%02d:%02d", hours, minutes, seconds);
    }


    /**
     * Uses the device locale, unlike getDateString, and any formatting exception reaches the
     * caller.
     */
    public static String getStringFromDate(Date date, String format) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());

        return dateFormat.format(date);
    }

    /**
     * Integer division drops the remainder, so 1999 shows "1K" and 12345 shows "12K"; below 1000
     * the exact number is shown.
     */
    public static void setNumOver1000(TextView view, int num) {

        if (num >= 1000) {
            view.setText((num / 1000) + "K");
        } else {
            view.setText(num + "");
        }
    }

    /**
     * Adds only one line break, after the first unitLength characters, e.g. "abcdef" with 4 gives
     * "abcd\nef"; text that fits is returned as is.
     */
    public static String getStringLengthUnit(String str, int unitLength){

        if( str.isEmpty()) {
            return "";
        }
        if( str.length() <= unitLength){
            return str;
        }
        String returnStr = str.substring(0,unitLength) + "\n" +str.substring(unitLength, str.length());
        return returnStr;
    }

    /**
     * Decodes Base64 to UTF-8 text. If decoding fails, the input string is returned unchanged.
     */
    public static String getStringFromBase64(String str){

        String returnString = str;
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            returnString = new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnString;
    }

    /**
     * DEFAULT adds a trailing newline and wraps long output, so compare results only against text
     * made with the same flag.
     */
    public static String getBase64String(String str) {

        String data = str;
        try {
            data = Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception e) {}

        return data;
    }

    /**
     * Shows the shared dialog with the loading string, provided no dialog is currently held.
     */
    public static void showLoading(Context $context) {
        showLoading($context, "", $context.getString(R.string.str_loading));
    }

    public static void showLoading(Context context,String title, String message) {

        // Only one dialog exists at a time. Until hideLoading clears mProgress, further calls do
        // nothing.
        if (mProgress != null) {
            return;
        }

        mProgress = new LoadingDialog(context, true);
        mProgress.show();
    }

    /**
     * Clears mProgress only once the dialog is dismissed, or when dismissing throws, such as after
     * the activity is gone, so showLoading can work again.
     */
    public static void hideLoading() {

        try {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();

                mProgress = null;
            }
        } catch (Exception e) {
            mProgress = null;
        }
    }

    /**
     * Minutes are not wrapped at 60, so 125 gives "02 : 05" and 3725 gives "62 : 05".
     */
    public static String getStringTimeFormat_00_00(int $time) {
        int minute = $time / 60;
        int second = $time % 60;

        return String.format(Locale.getDefault(), "%02d : %02d", minute, second);
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives "01:02:05".
     */
    public static String getStringTimeFormat_00_00_00(int $time) {
        int hour = $time / (60 * 60);
        int minute = ($time % (60 * 60)) / 60;
        int second = $time % 60;

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Returns the first position whose element equals the string by equals, or -1 for a null list
     * or no match.
     */
    public static int findIndex(ArrayList<String> $array, String $str) {
        if (null == $array)
            return -1;
        for (int i = 0; i < $array.size(); ++i) {
            if ($array.get(i).equals($str)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks the largest whole unit that fits. 36 hours gives "yesterday", 90 minutes gives the
     * hour format with 1, and 45 seconds gives the second format. Under one second or a negative
     * span gives "just", and a null date gives "".
     */
    public static String diffOfDate(Context $context, Date $begin, Date $end) {

        if (null != $begin && null != $end) {
            long diff = $end.getTime() - $begin.getTime();
            long diffSeconds = diff / 1000;
            long diffMinutes = diff / (60 * 1000);
            long diffHours = diff / (60 * 60 * 1000);
            long diffDays = diff / (24 * 60 * 60 * 1000);

            if (diffDays > 1) {
                return String.format($context.getString(R.string.day_ago_format), diffDays);
            } else if (diffDays == 1) {
                return $context.getString(R.string.yesterday);
            } else if (diffHours >= 1) {
                return String.format($context.getString(R.string.hour_ago_format), diffHours);
            } else if (diffMinutes >= 1) {
                return String.format($context.getString(R.string.minute_ago_format), diffMinutes);
            } else if (diffSeconds >= 1) {
                return String.format($context.getString(R.string.second_ago_format), diffSeconds);
            }

            return $context.getString(R.string.just);
        }
        return "";
    }

    /**
     * Packs the notification into one int as 50 times the numeric id plus a page code from 1 to
     * 26. With id "3" and the talk list page the result is 151. An unknown page adds 0, and a
     * non-numeric id counts as 0.
     */
    public static int getNotiID(String $page, String $notiID){

        int pageofIdx = 0;
        int notiID = 0;

        try {
            notiID = Integer.parseInt($notiID);
        } catch (Exception e) {
        }

        if($page.equals(PageId.talk_list.value())){
            pageofIdx = 1;
        }
        else if($page.equals(PageId.user_list.value())){
            pageofIdx = 2;
        }
        else if($page.equals(PageId.album_list.value())){
            pageofIdx = 3;
        }
        else if($page.equals(PageId.chatroom_list.value())){
            pageofIdx = 4;
        }
        else if($page.equals(PageId.talk_write.value())){
            pageofIdx = 5;
        }
        else if($page.equals(PageId.mypage.value())){
            pageofIdx = 6;
        }
        else if($page.equals(PageId.user_page.value())){
            pageofIdx = 7;
        }
        else if($page.equals(PageId.ssum_visit_profile.value())){
            pageofIdx = 9;
        }
        else if($page.equals(PageId.ssum_purchase_album.value())){
            pageofIdx = 11;
        }
        else if($page.equals(PageId.attendance.value())){
            pageofIdx = 12;
        }
        else if($page.equals(PageId.friend_list.value())){
            pageofIdx = 13;
        }
        else if($page.equals(PageId.block_list.value())){
            pageofIdx = 14;
        }
        else if($page.equals(PageId.charge.value())){
            pageofIdx = 15;
        }
        else if($page.equals(PageId.my_photos.value())){
            pageofIdx = 16;
        }
        else if($page.equals(PageId.point_withdraw.value())){
            pageofIdx = 17;
        }
        else if($page.equals(PageId.point_withdraw1.value())){
            pageofIdx = 18;
        }
        else if($page.equals(PageId.point_history.value())){
            pageofIdx = 19;
        }
        else if($page.equals(PageId.purchased_albums.value())){
            pageofIdx = 20;
        }
        else if($page.equals(PageId.my_albums.value())){
            pageofIdx = 21;
        }
        else if($page.equals(PageId.license.value())){
            pageofIdx = 22;
        }
        else if($page.equals(PageId.notification.value())){
            pageofIdx = 23;
        }
        else if($page.equals(PageId.customer_center.value())){
            pageofIdx = 24;
        }
        else if($page.equals(PageId.chat.value())){
            pageofIdx = 25;
        }
        else if($page.equals(PageId.album_detail.value())){
            pageofIdx = 26;
        }

        // Page codes stay below 50, so for a non-negative id the remainder after dividing by 50
        // gives the page back and each id/page pair gets its own value.
        int notiIdx = (50 * notiID) + pageofIdx;

        return notiIdx;
    }

    /**
     * True as soon as any stored spam word appears anywhere in the text, compared
     * case-sensitively; no word list gives false.
     */
    public static boolean checkForbiddenText(Context context, String text) {
        MyInfo myInfo = MyInfo.getInstance(context);
        if (myInfo.spamWords == null || myInfo.spamWords.length == 0) {
            return false;
        }

        for (int i = 0; i < myInfo.spamWords.length; i += 1) {
            // Empty words are skipped because every string contains "", which would flag all text.
            if (myInfo.spamWords[i].equals("")) {
                continue;
            }
            if (text.contains(myInfo.spamWords[i])) {
                return true;
            }
        }

        return false;
    }
}

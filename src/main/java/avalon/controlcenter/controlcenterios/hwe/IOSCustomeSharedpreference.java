/*
 * Stores the app's settings in one private SharedPreferences file named by
 * IOSCustomeClass.NAME_SHAREDPREF, through paired getters and setters keyed by string constants.
 * The constructor opens the file and one Editor that every setter reuses. Each setter calls
 * commit() at once, so a value is written before the setter returns and a later getter sees it.
 * Four app slots hold IOSAppsInfo objects as Gson JSON, and an image is kept as Base64 JPEG text.
 * The rest are plain booleans, ints and strings, and each returns its default until it is first
 * written.
 */
package avalon.controlcenter.controlcenterios.hwe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import avalon.controlcenter.controlcenterios.R;
import avalon.controlcenter.controlcenterios.getw.IOSAppsInfo;
import avalon.controlcenter.controlcenterios.vbe.IOSCustomeClass;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;

public class IOSCustomeSharedpreference {
    private SharedPreferences preferences;
    /**
     * A single editor is kept for the object's lifetime; because every setter commits immediately,
     * no edit is left pending between calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * Kept only to resolve the default song name from a string resource.
     */
    private Context mContext;

    public IOSCustomeSharedpreference(Context context) {
        mContext = context;
        preferences = context.getSharedPreferences(IOSCustomeClass.NAME_SHAREDPREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Defaults to true, so the control counts as on until it is first switched off.
     */
    public boolean getStatusControl() {
        return preferences.getBoolean("KEY_STATUS_CONTROL", true);
    }

    public void setStatusControl(boolean statusControl) {
        editor.putBoolean("KEY_STATUS_CONTROL", statusControl).commit();
    }

    /**
     * Gives Gson the IOSAppsInfo type for slot 1; slots 2 to 4 each declare an identical token
     * class.
     */
    class MyTypeToken1 extends TypeToken<IOSAppsInfo> {
    }

    /**
     * A missing key yields a null string, which Gson turns into null; that null is replaced by a
     * new IOSAppsInfo(false, "NON_APP", "NON_APP", 0), so callers never receive null. A stored
     * string that is not valid JSON makes fromJson throw instead.
     */
    public IOSAppsInfo getItemAppDataMore1() {
        Gson gson = new Gson();
        String json = preferences.getString("ITEM_APP_1", null);
        Type type = new MyTypeToken1().getType();
        IOSAppsInfo item = gson.fromJson(json, type);
        if (item == null) {
            item = new IOSAppsInfo(false, "NON_APP", "NON_APP", 0);
        }
        return item;
    }

    /**
     * Overwrites only slot 1; the four slots are separate keys, so writing one leaves the other
     * three untouched.
     */
    public void setItemAppDataMore1(IOSAppsInfo obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        editor.putString("ITEM_APP_1", json);
        editor.commit();
    }

    class MyTypeToken2 extends TypeToken<IOSAppsInfo> {
    }

    /**
     * Same read-with-default as slot 1, on key ITEM_APP_2.
     */
    public IOSAppsInfo getItemAppDataMore2() {
        Gson gson = new Gson();
        String json = preferences.getString("ITEM_APP_2", null);
        Type type = new MyTypeToken2().getType();
        IOSAppsInfo item2 = gson.fromJson(json, type);
        if (item2 == null) {
            item2 = new IOSAppsInfo(false, "NON_APP", "NON_APP", 0);
        }
        return item2;
    }

    public void setItemAppDataMore2(IOSAppsInfo obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        editor.putString("ITEM_APP_2", json);
        editor.commit();
    }

    class MyTypeToken3 extends TypeToken<IOSAppsInfo> {
    }

    /**
     * Same read-with-default as slot 1, on key ITEM_APP_3.
     */
    public IOSAppsInfo getItemAppDataMore3() {
        Gson gson = new Gson();
        String json = preferences.getString("ITEM_APP_3", null);
        Type type = new MyTypeToken3().getType();
        IOSAppsInfo item3 = gson.fromJson(json, type);
        if (item3 == null) {
            item3 = new IOSAppsInfo(false, "NON_APP", "NON_APP", 0);
        }
        return item3;
    }

    public void setItemAppDataMore3(IOSAppsInfo obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        editor.putString("ITEM_APP_3", json);
        editor.commit();
    }

    class MyTypeToken4 extends TypeToken<IOSAppsInfo> {
    }

    /**
     * Same read-with-default as slot 1, on key ITEM_APP_4.
     */
    public IOSAppsInfo getItemAppDataMore4() {
        Gson gson = new Gson();
        String json = preferences.getString("ITEM_APP_4", null);
        Type type = new MyTypeToken4().getType();
        IOSAppsInfo item = gson.fromJson(json, type);
        if (item == null) {
            item = new IOSAppsInfo(false, "NON_APP", "NON_APP", 0);
        }
        return item;
    }

    public void setItemAppDataMore4(IOSAppsInfo obj) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        editor.putString("ITEM_APP_4", json);
        editor.commit();
    }

    public String getSongName() {
        // The default is resolved from the resource through the stored context on every call.
        return preferences.getString("MUSIC_NAME", mContext.getString(R.string.str_default_music));
    }

    public void setSongName(String musicName) {
        editor.putString("MUSIC_NAME", musicName).commit();
    }

    public String getSingerName() {
        return preferences.getString("SINGER_NAME", "");
    }

    public void setSingerName(String musicName) {
        editor.putString("SINGER_NAME", musicName).commit();
    }

    public boolean getStatusPlay() {
        return preferences.getBoolean("STATUS_PLAY", false);
    }

    public void setStatusPlay(boolean musicName) {
        editor.putBoolean("STATUS_PLAY", musicName).commit();
    }

    /**
     * An empty stored string means no image and gives null. Otherwise the Base64 text is decoded
     * to bytes and then to a Bitmap, and BitmapFactory returns null if the bytes do not form a
     * decodable image.
     */
    public Bitmap getBitmapImage() {
        Bitmap bmp = null;
        String previouslyEncodedImage = preferences.getString("BITMAP_IMAGE", "");
        if (!previouslyEncodedImage.equalsIgnoreCase("")) {
            byte[] b = Base64.decode(previouslyEncodedImage, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        return bmp;
    }

    /**
     * Compresses to JPEG at quality 100, then Base64-encodes the bytes. Passing null stores the
     * empty string, so a later getBitmapImage returns null. JPEG keeps no alpha channel, so
     * transparency is lost on the round trip.
     */
    public void setBitmapImage(Bitmap bitmap) {
        String encodedImage = "";
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        }
        editor.putString("BITMAP_IMAGE", encodedImage).commit();
    }

    public boolean getStatusVibration() {
        return preferences.getBoolean("STATUS_VIBRATION", false);
    }

    public void setStatusVibration(boolean b) {
        editor.putBoolean("STATUS_VIBRATION", b).commit();
    }

    public boolean getStatusTouch() {
        return preferences.getBoolean("STATUS_TOUCH", true);
    }

    public void setStatusTouch(boolean b) {
        editor.putBoolean("STATUS_TOUCH", b).commit();
    }

    public boolean getStatusShowNoti() {
        return preferences.getBoolean("STATUS_SHOW_NOTI", true);
    }

    public void setStatusShowNoti(boolean b) {
        editor.putBoolean("STATUS_SHOW_NOTI", b).commit();
    }

    /**
     * IOSMainActivity's background dialog reads values 1 to 4; the default 2 checks its second
     * radio button.
     */
    public int getIndexBackground() {
        return preferences.getInt("INDEX_BACKGROUND", 2);
    }

    public void setIndexBackground(int i) {
        editor.putInt("INDEX_BACKGROUND", i).commit();
    }

    public void setPathBgr(String i) {
        editor.putString("PATH_BACKGROUND", i).commit();
    }

    public String getPathBgr() {
        return preferences.getString("PATH_BACKGROUND", "");
    }

    /**
     * Holds the file path of the crop destination, kept apart from PATH_BACKGROUND, which
     * IOSMainActivity fills with the crop output URI string.
     */
    public void setUriPathBgr(String i) {
        editor.putString("URI_PATH_BACKGROUND", i).commit();
    }

    public String getUriPathBgr() {
        return preferences.getString("URI_PATH_BACKGROUND", "");
    }

    public int getSizeView() {
        return preferences.getInt("SIZE_VIEW", 150);
    }

    public void setSizeView(int i) {
        editor.putInt("SIZE_VIEW", i).commit();
    }

    public int getTemperature() {
        return preferences.getInt("TEMPERATURE", 50);
    }

    public void setTemperature(int i) {
        editor.putInt("TEMPERATURE", i).commit();
    }

    public void setIntensity(int value) {
        editor.putInt("INTENSITY", value).commit();
    }

    public int getIntensity() {
        return preferences.getInt("INTENSITY", 70);
    }

    public int getIndexPosition() {
        // Existing values are saved under this exact key string; any change to the string makes
        // them unreadable, and the default 2 is returned instead.
        return preferences.getInt("INDEX_POSTION", 2);
    }

    public void setIndexPosition(int i) {
        editor.putInt("INDEX_POSTION", i).commit();
    }
}

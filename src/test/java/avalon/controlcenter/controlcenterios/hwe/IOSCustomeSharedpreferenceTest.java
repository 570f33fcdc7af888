/*
 * Checks how the preference wrapper stores two kinds of value in the shared preferences file: a
 * favourite-app slot as a JSON object and a bitmap as base64 text. Native graphics mode is on so
 * that the JPEG encode and decode work on real pixels.
 */
package avalon.controlcenter.controlcenterios.hwe;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import avalon.controlcenter.controlcenterios.getw.IOSAppsInfo;
import avalon.controlcenter.controlcenterios.vbe.IOSCustomeClass;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IOSCustomeSharedpreferenceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IOSCustomeSharedpreference pref = new IOSCustomeSharedpreference(app);
    private final SharedPreferences stored = app.getSharedPreferences(IOSCustomeClass.NAME_SHAREDPREF, Context.MODE_PRIVATE);

    @Test
    public void slotsKeepTheirAppAsJsonAndReadThePlaceholderWhenEmptyOrCleared() {
        // A slot that was never written reads as the NON_APP placeholder.
        assertEquals("NON_APP", pref.getItemAppDataMore2().getmPacketName());
        pref.setItemAppDataMore2(new IOSAppsInfo(false, "com.example.mail", "Mail", 0));
        JsonObject json = JsonParser.parseString(stored.getString("ITEM_APP_2", null)).getAsJsonObject();
        // The JSON keys are the class's field names, as Gson writes them.
        assertEquals("com.example.mail", json.get("mPacketName").getAsString());
        assertEquals("Mail", pref.getItemAppDataMore2().getmAppName());
        // Writing slot 2 leaves slot 1 untouched.
        assertEquals("NON_APP", pref.getItemAppDataMore1().getmPacketName());
        pref.setItemAppDataMore2(null);
        // Storing null clears the slot back to the placeholder.
        assertEquals("NON_APP", pref.getItemAppDataMore2().getmPacketName());
    }

    @Test
    public void bitmapRoundTripsAsBase64JpegAndClearsWithNull() {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        pref.setBitmapImage(bitmap);
        byte[] bytes = Base64.decode(stored.getString("BITMAP_IMAGE", ""), Base64.DEFAULT);
        // The first two bytes are the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap back = pref.getBitmapImage();
        assertEquals(8, back.getWidth());
        assertEquals(6, back.getHeight());
        // JPEG is lossy, so blue is checked against a margin instead of exactly.
        assertTrue(Color.blue(back.getPixel(4, 3)) > 240);
        pref.setBitmapImage(null);
        assertNull(pref.getBitmapImage());
    }
}

/*
 * A TextView subclass whose constructors load the Canaro extra bold font from assets into the
 * shared static canaroExtraBold field without applying it to the view. The one- and two-argument
 * constructors chain down to the three-argument one, and each loads the font again. Building a
 * view with one argument therefore loads the font three times.
 */
package avalon.controlcenter.controlcenterios.getw;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IOSMyTextview extends TextView {
    private static final String CANARO_EXTRA_BOLD_PATH = "fonts/canaro_extra_bold.otf";
    public static Typeface canaroExtraBold;
    public IOSMyTextview(Context context) {
        this(context, null);
        canaroExtraBold = Typeface.createFromAsset(context.getAssets(), CANARO_EXTRA_BOLD_PATH);

    }

    public IOSMyTextview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        canaroExtraBold = Typeface.createFromAsset(context.getAssets(), CANARO_EXTRA_BOLD_PATH);

    }


    public IOSMyTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        canaroExtraBold = Typeface.createFromAsset(context.getAssets(), CANARO_EXTRA_BOLD_PATH);

    }

}

/*
 * A RelativeLayout that, when built in code, gives itself layout params filling its parent in
 * width and height.
 */
package avalon.controlcenter.controlcenterios.hwe;

import android.content.Context;
import android.widget.RelativeLayout;

public class IOSMyRelativeLayout extends RelativeLayout {
    public IOSMyRelativeLayout(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}

package avalon.controlcenter.controlcenterios.getw;

/**
 * One app of the choice list: its package, its label and whether it is the slot's choice. Gson
 * stores it in the preferences field by field.
 */
public class IOSAppsInfo {
    private boolean mCheck;
    private String mPacketName;
    private String mAppName;
    private int mPosition;

    public IOSAppsInfo(boolean check, String packetName, String appName, int position) {
        mCheck = check;
        mPacketName = packetName;
        mAppName = appName;
        mPosition = position;
    }

    public boolean ismCheck() {
        return mCheck;
    }

    public void setmCheck(boolean check) {
        mCheck = check;
    }

    public String getmPacketName() {
        return mPacketName;
    }

    public String getmAppName() {
        return mAppName;
    }
}

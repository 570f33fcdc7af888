/*
 * Sorts app entries alphabetically by their display name, treating upper and lower case alike.
 */
package avalon.controlcenter.controlcenterios.mncv;

import avalon.controlcenter.controlcenterios.getw.IOSAppsInfo;

import java.util.Comparator;

/**
 * Orders apps by name, ignoring case.
 */
public class IOSAppsInfoComparator implements Comparator<IOSAppsInfo> {
    @Override
    public int compare(IOSAppsInfo first, IOSAppsInfo second) {
        return first.getmAppName().compareToIgnoreCase(second.getmAppName());
    }
}

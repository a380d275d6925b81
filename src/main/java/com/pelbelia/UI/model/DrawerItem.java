/*
 * Defines navigation drawer entries together with a fixed static table of eight of them. Each
 * entry carries an icon resource, a title, an optional subtitle, a login requirement flag, a
 * footer flag and a mutable badge count.
 */
package com.pelbelia.UI.model;

import android.text.TextUtils;

import com.ecoventsystems.pelbelia.R;

/**
 * Represents an item in the navigation drawer.
 */
public class DrawerItem {
    /**
     * These are shared static instances, so setting badgeCount or subtitle on one is seen by every
     * user of ITEMS. Only "Messages" starts with a subtitle.
     */
    public static final DrawerItem[] ITEMS = {
            new DrawerItem(R.drawable.ic_drawer_contractor, "Contractor Checklist", null, false, true),
            new DrawerItem(R.drawable.ic_drawer_home, "Home", null, true, true),
            new DrawerItem(R.drawable.ic_drawer_thermostat_mode, "Thermostat Mode", null, false, false),
            new DrawerItem(R.drawable.ic_drawer_schedule, "Away Schedule", null, false, false),
            new DrawerItem(R.drawable.ic_drawer_alerts, "Messages", "You have no messages.", false, true),
            new DrawerItem(R.drawable.ic_drawer_system_settings, "System Settings", null, false, true),
            new DrawerItem(R.drawable.ic_drawer_support, "Support", null, true, true),
            new DrawerItem(R.drawable.ic_drawer_sign_out, "Sign Out", null, true, true)
    };

    public int badgeCount = 0;
    public int iconRes;
    public String title;
    public String subtitle;
    public boolean requiresLogin;
    public boolean showInFooter;

    public DrawerItem(int iconRes, String title, String subtitle, boolean requiresLogin, boolean showInFooter) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.requiresLogin = requiresLogin;
        this.showInFooter = showInFooter;
    }

    /**
     * Available when there is no subtitle or the badge is positive. "Messages" with its default
     * subtitle and badge 0 is unavailable until badgeCount rises above 0 or the subtitle is
     * cleared.
     */
    public boolean isAvailable() {
        return badgeCount > 0 || TextUtils.isEmpty(subtitle);
    }
}

/*
 * App entry used by AllInstalledApps, holding the package name, label, icon resource id and enable
 * flag as public fields.
 */
package com.galridex.bandsettings;

import com.teldazo.bean.PhoneContact;

public class AppModel extends PhoneContact {
    public String name;
    public int icon;
    public boolean isEnable;
    public String packageName;

    public AppModel(String packageName, String name, int icon, boolean isEnable) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
        this.isEnable = isEnable;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a boxed Boolean, which callers that assign it to a boolean field unbox
     * automatically.
     */
    public Boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getPackageName() {
        return packageName;
    }
}

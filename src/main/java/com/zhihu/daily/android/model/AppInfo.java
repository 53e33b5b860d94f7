/*
 * Mutable holder for an app's package, launch activity class, label and icon, filled through
 * setters. No field is checked or defaulted, so each getter returns null until its setter has run.
 */
package com.zhihu.daily.android.model;

import android.graphics.drawable.Drawable;

/**
 * An app that can take a share: its package, launch activity, label and icon.
 */
public class AppInfo {

    private String packageName;

    /**
     * Class name of the activity to start within packageName.
     */
    private String launchClassName;

    private String name;

    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLaunchClassName() {
        return launchClassName;
    }

    public void setLaunchClassName(String launchClassName) {
        this.launchClassName = launchClassName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}

/*
 * One app entry from the configuration: a name, a package and a logo, each read by a getter. It
 * also holds a nested "app_data" list of the same type, so entries can contain further entries to
 * any depth. Absent keys leave fields null.
 */
package com.norvizo.myactchecker.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class AppData {

    @Expose
    @SerializedName("app_name")
    private String appName;

    @Expose
    @SerializedName("pkg_name")
    private String pkgName;

    @Expose
    @SerializedName("app_data")
    private List<AppData> appData = null;

    @Expose
    @SerializedName("logo")
    private String logo;

    public String getAppName() {
        return appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getLogo() {
        return logo;
    }

}

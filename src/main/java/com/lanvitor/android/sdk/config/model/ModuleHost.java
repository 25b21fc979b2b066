/*
 * Holds one module's name, branch, version and list of host strings, and carries it across Android
 * Parcels so lists of modules can travel in Intent extras. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR is what the framework calls to rebuild
 * instances.
 */
package com.lanvitor.android.sdk.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 远程主机模型
 */
public class ModuleHost implements Parcelable {

    private String name;
    private String branch;
    private String version;
    private List<String> hosts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    /**
     * Shallow copy: the new object gets the same hosts list object, so adding to or removing from
     * that list changes what both objects see.
     */
    public ModuleHost copy() {
        ModuleHost copyModuleHost = new ModuleHost();
        copyModuleHost.setName(this.name);
        copyModuleHost.setBranch(this.branch);
        copyModuleHost.setVersion(this.version);
        copyModuleHost.setHosts(this.hosts);
        return copyModuleHost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (name, branch, version, hosts) is the order the Parcel constructor reads
        // back; reordering one side without the other mixes up the fields.
        dest.writeString(this.name);
        dest.writeString(this.branch);
        dest.writeString(this.version);
        dest.writeStringList(this.hosts);
    }

    public ModuleHost() {
    }

    protected ModuleHost(Parcel in) {
        this.name = in.readString();
        this.branch = in.readString();
        this.version = in.readString();
        this.hosts = in.createStringArrayList();
    }

    /**
     * Lets Parcel readers such as getParcelableArrayListExtra rebuild each ModuleHost from the
     * values written by writeToParcel.
     */
    public static final Parcelable.Creator<ModuleHost> CREATOR = new Parcelable.Creator<ModuleHost>() {
        @Override
        public ModuleHost createFromParcel(Parcel source) {
            return new ModuleHost(source);
        }

        @Override
        public ModuleHost[] newArray(int size) {
            return new ModuleHost[size];
        }
    };

}

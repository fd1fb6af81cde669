/*
 * Describes which apps the tunnel covers, as one of three integer modes plus a list of package
 * names, and carries it between processes as a Parcelable. writeToParcel and CREATOR must stay in
 * step: the int mode is written and read first, then the string list.
 */
package com.anchorfree.hydrasdk.vpnservice.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Which apps go through the tunnel: all of them, only the listed ones, or all but the listed ones.
 */
public class AppPolicy implements Parcelable {
    public static final int POLICY_ALL = 0;
    public static final int POLICY_FOR_APPS = 1;
    public static final int POLICY_EXCEPT_APPS = 2;

    public final int policy;
    public final List<String> apps;

    public AppPolicy(int policy, List<String> apps) {
        this.policy = policy;
        this.apps = apps;
    }

    public static AppPolicy defaultPolicy() {
        // The default covers every app and carries an empty list rather than null.
        return new AppPolicy(POLICY_ALL, new ArrayList<String>());
    }

    public static final Creator<AppPolicy> CREATOR = new Creator<AppPolicy>() {
        @Override
        public AppPolicy createFromParcel(Parcel source) {
            int policy = source.readInt();
            // readStringList fills a list the caller supplies, so a fresh ArrayList is made for
            // each parcel read.
            List<String> apps = new ArrayList<>();
            source.readStringList(apps);
            return new AppPolicy(policy, apps);
        }

        @Override
        public AppPolicy[] newArray(int size) {
            return new AppPolicy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(policy);
        dest.writeStringList(apps);
    }
}

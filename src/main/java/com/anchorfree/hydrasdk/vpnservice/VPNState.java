/*
 * Writes a state as its ordinal and reads it back by indexing values(). Reordering, inserting or
 * removing constants therefore changes what every sent number means, and both sides of a binder
 * call must share the same order. A number outside 0 to 7 makes createFromParcel throw
 * ArrayIndexOutOfBoundsException.
 */
package com.anchorfree.hydrasdk.vpnservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VPN's state. Crosses the process boundary as its ordinal.
 * The order is the one the state switches of BaseConnectActivity (1 idle look, 2 connected look,
 * 3 paused, 4-6 connecting) and SwitchableCredentialsSource (1 refresh the remote config)
 * number their cases in.
 */
public enum VPNState implements Parcelable {
    ERROR,
    IDLE,
    CONNECTED,
    PAUSED,
    CONNECTING_PERMISSIONS,
    CONNECTING_CREDENTIALS,
    CONNECTING_VPN,
    DISCONNECTING;

    public static final Creator<VPNState> CREATOR = new Creator<VPNState>() {
        @Override
        public VPNState createFromParcel(Parcel source) {
            return VPNState.values()[source.readInt()];
        }

        @Override
        public VPNState[] newArray(int size) {
            return new VPNState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}

/*
 * FileDownloader variant for the "cnl" file type, taking its file value from the cnl entry of the
 * remote files object. CnlSwitchHandler reads its cached path to find per-carrier network rules.
 */
package e.b.c.cnl;

import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;

import app.crypto.PreferenceStore;

public class CnlRulesConfig extends FileDownloader {


    public CnlRulesConfig(PreferenceStore storage, String carrier, CarrierListener carrierListener) {
        super(storage, carrier, carrierListener);
    }

    @Override
    public String getFileHash(RemoteConfigProvider.FilesObject filesObject) {
        return filesObject.getCnl();
    }

    @Override
    public String getFileType() {
        return "cnl";
    }
}

/*
 * FileDownloader variant for the "bpl" file type, taking its file value from the bpl entry of the
 * remote files object. applyBplRules uses the cached copy of that file to rewrite a session's DNS
 * rules.
 */
package e.b.c.cnl;

import com.anchorfree.hydrasdk.SessionConfig;
import com.anchorfree.hydrasdk.cnl.RemoteConfigProvider;
import com.anchorfree.hydrasdk.dns.DnsRule;

import app.crypto.PreferenceStore;
import app.log.TaggedLogger;

import java.io.File;

public class BplRulesConfig extends FileDownloader {

    public BplRulesConfig(PreferenceStore storage, String carrier, CarrierListener carrierListener) {
        super(storage, carrier, carrierListener);
    }

    @Override
    public String getFileHash(RemoteConfigProvider.FilesObject filesObject) {
        return filesObject.getBpl();
    }


    @Override
    public String getFileType() {
        return "bpl";
    }

    public SessionConfig applyBplRules(SessionConfig sessionConfig) {
        TaggedLogger.sLogger.debug(LOG.tag, "updateRules");
        File file = new File(getCachedPath());
        // A missing or zero-length cache file leaves the session exactly as passed in, so callers
        // can always use the return value.
        if(!file.exists() || file.length()<=0){
            TaggedLogger.sLogger.debug(LOG.tag, "not patch rules with bpl file");
            return sessionConfig;
        } else {
            TaggedLogger.sLogger.debug(LOG.tag, "patch rules with bpl file");
            SessionConfig.Builder builder = sessionConfig.edit();
            // Clearing first drops every existing DNS rule, so the result holds exactly one rule:
            // a bypass rule read from the cached file.
            builder.dnsRules.clear();
            DnsRule rule = DnsRule.Builder.bypass().fromFile(file.getAbsolutePath());
            builder.dnsRules.add(rule);
            return builder.build();
        }
    }
}

/*
 * Gson model of the remote configuration, mapped from snake_case JSON keys: version, report name,
 * country, a nested domain set and certificate strings. The domain getters never return null.
 * GprConfigurator reads the lists to pick a report domain, and ProbeCompletion rewrites the failed
 * list before the object is cached back as JSON.
 */
package ucr.client.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GprConfiguration {

    @SerializedName("config_version")
    private String configVersion;

    @SerializedName("report_name")
    private String reportName;

    @SerializedName("country")
    private String country;

    @SerializedName("domains")
    private Domains domains;

    @SerializedName("certs")
    public List<String> certs;

    /**
     * Returns the stored list itself when present, so changes to it alter this object; when
     * missing, a fresh empty list is returned and changes to it are lost. The two getters below
     * follow the same rule.
     */
    public List<String> getPrimaryDomains() {
        if (domains != null && domains.primary != null) {
            return domains.primary;
        } else {
            return new ArrayList<String>();
        }
    }

    public List<String> getBackupDomains() {
        if (domains != null && domains.backup != null) {
            return domains.backup;
        } else {
            return new ArrayList<String>();
        }
    }

    public List<String> getFailedDomains() {
        if (domains != null && domains.failed != null) {
            return domains.failed;
        } else {
            return new ArrayList<String>();
        }
    }

    public String getReportName() {
        return reportName;
    }

    /**
     * Does nothing when no domains object was parsed, so a configuration without domains keeps
     * reporting an empty failed list.
     */
    public void setFailedDomains(List<String> failed) {
        if (domains != null) {
            domains.failed = failed;
        }
    }

    /**
     * Inner (non-static) class, so each instance belongs to an enclosing GprConfiguration.
     */
    public class Domains {
        @SerializedName("primary")
        private List<String> primary;

        @SerializedName("backup")
        private List<String> backup;

        @SerializedName("failed")
        private List<String> failed;

        @Override
        public String toString() {
            return "Domains{" +
                    "primary=" + primary +
                    ", backup=" + backup +
                    ", failed=" + failed +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GPRConfiguration{" +
                "configVersion='" + configVersion + '\'' +
                ", reportName='" + reportName + '\'' +
                ", country='" + country + '\'' +
                ", domains=" + domains +
                '}';
    }
}

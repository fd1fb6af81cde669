/*
 * Checks an HTTPS connection's server certificate chain against a set of pinned public-key hashes.
 * It first builds the platform's default X509 trust manager and has it verify the server's chain
 * for the connection's host. It then hashes each certificate's public key in the verified chain
 * with SHA-256 and Base64-encodes the result. It returns true on the first hash found in the pins.
 * If no hash matches, it throws an exception listing every computed hash. A chain that fails
 * verification, or an unavailable SHA-256, also ends in an SSLException. Plain HTTP connections
 * are logged and pass without any check.
 */
package app.pinning;

import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;

import app.log.TaggedLogger;

import java.net.HttpURLConnection;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinningHelper {

    public static TaggedLogger log = new TaggedLogger("SSLPinningHelper");

    /**
     * Never returns false: the result is true or an exception. Pins are matched as bare Base64
     * strings, without the sha256/ prefix used in the error text.
     */
    public static boolean verifyPin(HttpURLConnection connection, Set<String> pins) throws KeyStoreException, NoSuchAlgorithmException, SSLException {

        if (connection instanceof HttpsURLConnection) {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // The first X509TrustManager the factory offers is the one used.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }

            X509TrustManagerExtensions sslTrustManagerExtensions = new X509TrustManagerExtensions(trustManager);

            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");

                Certificate[] certificates = httpsConnection.getServerCertificates();

                String hostname = httpsConnection.getURL().getHost();

                List<X509Certificate> certificateList;

                try {
                    // The platform verifies the chain against the host and returns it as it built
                    // it, and pins are compared against this returned chain, not the raw
                    // certificates.
                    certificateList = sslTrustManagerExtensions.checkServerTrusted(Arrays.copyOf(certificates, certificates.length, X509Certificate[].class), "RSA", hostname);
                } catch (CertificateException ex) {
                    throw new SSLException(ex);
                }

                String pinnedError = "";

                // Hash the public key of each certificate in the verified chain and compare it with the pins
                for (Certificate certificate : certificateList) {

                    byte[] publicKeyBytes = certificate.getPublicKey().getEncoded();

                    messageDigest.update(publicKeyBytes, 0, publicKeyBytes.length);

                    // digest() resets the MessageDigest, so each certificate's hash starts from a
                    // clean state.
                    byte[] digest = messageDigest.digest();

                    String hash = Base64.encodeToString(digest, Base64.NO_WRAP);

                    pinnedError += "    sha256/" + hash + "\n";

                    if (pins.contains(hash)) {
                        return true;
                    }
                }

                // Reached when no key matched, including when the verified chain is empty; the
                // message lists each computed hash.
                throw new SSLPeerUnverifiedException("Certificate pinning failure\n  Peer certificate chain:\n" + pinnedError);

            } catch (NoSuchAlgorithmException e) {
                throw new SSLException(e);
            }

        } else {
            TaggedLogger.sLogger.debug(log.tag, "Http connection. Skip pinning");
        }

        return true;
    }
}

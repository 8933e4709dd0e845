/*
 * Walks an ordered list of connection specs across repeated attempts, applying the first one
 * compatible with a given SSL socket. nextModeIndex persists between configure calls, so each call
 * resumes after the spec chosen last, and fallbackPossible records whether any later spec is also
 * compatible. Before returning, configure narrows the socket's enabled cipher suites and protocols
 * to their overlap with the chosen spec. It also appends TLS_FALLBACK_SCSV when fallback is set
 * and the socket supports that suite.
 */
package net.ralmero.connection;

import androidx.appcompat.widget.k3_2;

import tls.CipherSuites;
import tls.ConnectionSpec;

import util.TlsUtil;

import config.TlsConfig;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/** TLS mode selection logic */
public final class ConnectionSpecSelector {
    /**
     * Index of the first spec the next configure call tests; it only moves forward, past each
     * chosen spec, and nothing here resets it.
     */
    public int nextModeIndex = 0;
    /**
     * True after configure when some spec after the chosen one is compatible with the same socket,
     * meaning another attempt could still pick a mode.
     */
    public boolean fallbackPossible;
    public boolean fallback;
    public final List connectionSpecs;

    public ConnectionSpecSelector(List modes) {
        this.connectionSpecs = modes;
    }

    /**
     * Applies the next compatible mode to the socket and returns it; throws when no remaining
     * mode is compatible.
     */
    public ConnectionSpec configure(SSLSocket socket) throws UnknownServiceException {
        ConnectionSpec tlsConfig = null;
        int i;
        int len;

        // Scans from the saved index; with specs A, B, C, nextModeIndex 0 and only B compatible, B
        // is chosen and nextModeIndex becomes 2.
        for (i = nextModeIndex, len = connectionSpecs.size(); i < len; i++) {
            tlsConfig = (ConnectionSpec) connectionSpecs.get(i);
            if (tlsConfig.isCompatible(socket)) {
                nextModeIndex = i + 1;
                break;
            }
        }
        // A scan that runs to the end leaves tlsConfig pointing at the last incompatible spec, so
        // it is cleared; an exhausted or empty list reaches the exception the same way.
        if (i >= len) {
            tlsConfig = null;
        }
        
        if (tlsConfig == null) {
            throw new UnknownServiceException(
                "Unable to find acceptable protocols. isFallback=" + this.fallback + ", modes="
                    + this.connectionSpecs + ", supported protocols="
                    + Arrays.toString(socket.getEnabledProtocols())
            );
        }

        // Looks ahead from the new index with the same compatibility test; only the yes or no
        // answer is kept, and nextModeIndex is not moved.
        int i2 = this.nextModeIndex;
        int len2 = connectionSpecs.size();
        boolean availability;
        while (true) {
            if (i2 >= len2) {
                availability = false;
                break;
            }
            int i3 = i2 + 1;
            if (((ConnectionSpec) connectionSpecs.get(i2)).isCompatible(socket)) {
                availability = true;
                break;
            } else {
                i2 = i3;
            }
        }
        fallbackPossible = availability;
        TlsConfig instance = TlsConfig.DEFAULT;
        boolean isFallback = this.fallback;
        instance.getClass();
        String[] specCipherSuites = tlsConfig.cipherSuites;
        // A null suite list in the spec keeps the socket's enabled suites as they are; otherwise
        // only suites present in both lists are kept, compared through CipherSuites.SUITES.
        String[] intersect = specCipherSuites != null ? TlsUtil.intersect(CipherSuites.SUITES, socket.getEnabledCipherSuites(), specCipherSuites) : socket.getEnabledCipherSuites();
        String[] specTlsVersions = tlsConfig.tlsVersions;
        String[] tlsVersionsIntersection = specTlsVersions != null ? TlsUtil.intersect(TlsUtil.PROTOCOLS, socket.getEnabledProtocols(), specTlsVersions) : socket.getEnabledProtocols();
        String[] cipherSuites = socket.getSupportedCipherSuites();
        int n = 0;
        // Searches the supported suites, not only the enabled ones, for the fallback signal; n
        // ends as its index or -1.
        for (int i4 = cipherSuites.length; n < i4; n++) {
            if (CipherSuites.SUITES.compare(cipherSuites[n], "TLS_FALLBACK_SCSV") == 0) {
                break;
            }
        }
        if (n == cipherSuites.length) {
            n = -1;
        }
        // A fallback connection also advertises TLS_FALLBACK_SCSV when the socket supports it.
        if (isFallback && n != -1) {
            String str = cipherSuites[n];
            // Copies into a new array one slot longer, so the signal suite goes last without
            // changing the intersection array.
            String[] withFallbackScsv = new String[intersect.length + 1];
            System.arraycopy(intersect, 0, withFallbackScsv, 0, intersect.length);
            withFallbackScsv[withFallbackScsv.length - 1] = str;
            intersect = withFallbackScsv;
        }
        k3_2 builder = new k3_2(tlsConfig);
        builder.a(intersect);
        builder.g(tlsVersionsIntersection);
        // The socket receives the lists held by this derived spec; a null list leaves that socket
        // setting unchanged.
        ConnectionSpec tlsMode = new ConnectionSpec(builder);
        String[] protocolsToEnable = tlsMode.tlsVersions;
        if (protocolsToEnable != null) {
            socket.setEnabledProtocols(protocolsToEnable);
        }
        String[] cipherSuitesToEnable = tlsMode.cipherSuites;
        if (cipherSuitesToEnable != null) {
            socket.setEnabledCipherSuites(cipherSuitesToEnable);
        }
        // Returns the spec as listed, not the derived one carrying the narrowed lists.
        return tlsConfig;
    }
}

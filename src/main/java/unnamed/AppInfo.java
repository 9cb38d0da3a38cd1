package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The ad settings and the running MIDlet, filled by the MIDlet on its start and read by AdLoader.
 */
public final class AppInfo {
    /** Query string AdLoader puts after the '?' of the handshake URL (JAD attribute Ad-Query). */
    public static String adQuery;
    /** Handshake URL; the part after its '?' is posted as the body (JAD attribute Ad-Handshake-URL). */
    public static String handshakeUrl;
    public static MIDlet midlet;
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Class VservAdBanner implementation.
 *
 */
public final class AdLoader implements Runnable {
    public boolean ready = false; // will be read by the client

    private Image adImage;
    private Thread worker;
    private boolean loading = false;
    private String adType;
    private String actionType;
    private static String vservContext;
    private String[] adFields;

    private AdListener listener;

    private boolean needsHandshake = false;
    private boolean needsImageFetch = false;

    /**
     * Constructor
     *
     * @param listener the listener object
     */
    public AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the ad type
     *
     * @return "text" or "image"
     */
    public final String getAdType() {
        return adType;
    }

    private void parseAdFields() {
        if (adFields[2] != null && adFields[2].trim().length() != 0) {
            ready = true; // we have a complete advert object
            if (adFields[2].startsWith("http://") || adFields[2].startsWith("https://")) {
                actionType = "wap";
            } else if (adFields[2].startsWith("tel:")
                    || adFields[2].startsWith("wtai://wp/mc;")) {
                actionType = "voice call";
            } else if (adFields[2].startsWith("sms:")
                    || adFields[2].startsWith("smsto:")) {
                actionType = "sms";
            }//end if else()
        }//end if()

        if (adFields[0] != null && adFields[0].trim().length() != 0) {
            if (adFields[0].equals("image")) {
                if (adFields[1] != null && adFields[1].trim().length() != 0) {
                    adType = "image";
                    needsImageFetch = true;
                }//end if()
            }//end if()
            else if (adFields[0].equals("text")) {
                if (adFields[1] != null && adFields[1].trim().length() != 0) {
                    // an advertisement is now ready
                    adType = "text";
                    trackImpressions(); // notify server advertisement is being shown
                    listener.vservAdReceived(this);
                    loading = false;
                }//end if()
            }
        }
    }

    /**
     * Loads the adverts
     */
    public final void start() {
        loading = true;
        ready = false;
        needsImageFetch = false;
        needsHandshake = true;
        worker = null;
        worker = new Thread(this);
        worker.start();
    }

    private void notifyFailed() {
        listener.vservAdFailed(this);
        loading = false;
    }

    /**
     * Utility function to connect and fetch handshake, image and tracking data
     *
     * @param url
     * @param mode
     */
    private void fetch(String url, int mode) {
        // mode 0 handshake
        // mode 1 image fetch
        // mode 2 tracking, ignore return

        HttpConnection httpConn = null;
        InputStream is = null;
        OutputStream os = null;
        String post_url = "";
        String post_parameters = "";
        if (mode == 0) {
            post_url = url.substring(0, url.indexOf("?"))
                    + "?" + AppInfo.adQuery;
            post_parameters = url.substring(url.indexOf("?") + 1);
        }//end if()

        try {
            int rc;
            while (true) {
                if (mode == 0) // handshake
                {
                    httpConn = (HttpConnection) Connector.open(post_url,
                            Connector.READ_WRITE);
                } else {
                    httpConn = (HttpConnection) Connector.open(url,
                            Connector.READ_WRITE);
                }//end if-else()
                if (mode == 0) // handshake
                {
                    if (vservContext != null && vservContext.trim().length() != 0) {
                        httpConn.setRequestProperty("X-VSERV-CONTEXT", vservContext);
                    }//end if()

                    httpConn.setRequestMethod(HttpConnection.POST);
                    httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpConn.setRequestProperty("Content-length", ""
                            + post_parameters.getBytes().length);
                    os = httpConn.openOutputStream();
                    os.write(post_parameters.getBytes());
                }//end if()

                rc = httpConn.getResponseCode();

                if (rc == HttpConnection.HTTP_TEMP_REDIRECT
                        || rc == HttpConnection.HTTP_MOVED_TEMP
                        || rc == HttpConnection.HTTP_MOVED_PERM) {
                    url = httpConn.getHeaderField("location");
                    post_url = url;
                    if (os != null) {
                        os.close();
                    }//end if
                    httpConn.close();
                }//end if()
                else {
                    break;
                }
            }

            if (rc == HttpConnection.HTTP_OK && mode != 2) {
                if (mode == 0) // handshake
                {
                    if (httpConn.getHeaderField("X-VSERV-CONTEXT") != null) {
                        vservContext = httpConn.getHeaderField("X-VSERV-CONTEXT");
                    }//end if()

                }//end if()

                is = httpConn.openInputStream();
                int len = (int) httpConn.getLength();
                byte[] data_inp = new byte[len < 0 ? 0 : len];
                int actual = 0;
                int bytesread = 0;
                if (len < 0) { // no content length given: read to the end of the stream
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    for (int b = is.read(); b != -1; b = is.read()) {
                        body.write(b);
                    }//end for
                    data_inp = body.toByteArray();
                    len = bytesread = data_inp.length;
                }//end if()
                while (bytesread != len) {
                    actual = is.read(data_inp, bytesread, len - bytesread);
                    bytesread += actual;
                }//end while()

                if (mode == 0) // handshake
                {
                    String out = new String(data_inp);
                    if (out.trim().length() == 0) {
                        notifyFailed();
                    } else {
                        adFields = null;
                        adFields = split(out, "\n");
                        parseAdFields();
                    }//end if-else()

                } //end if()
                else if (mode == 1) // image
                {
                    adImage = null;
                    adImage = Image.createImage(data_inp, 0, data_inp.length);
                    trackImpressions(); // notify server advertisement is being shown
                    listener.vservAdReceived(this);
                    loading = false;
                }//end if-else()
            } else if (mode != 2) {
                notifyFailed();
            }//end if-else()
        } catch (Exception e) {
            if (mode != 2) {
                notifyFailed();
            }//end if()
        } // end try-catch
        finally {
            try {
                if (is != null) {
                    is.close();
                }//end if

                if (os != null) {
                    os.close();
                }//end if

                if (httpConn != null) {
                    httpConn.close();
                }//end if()

                // encourage garbage collection
                System.gc();
            } catch (Exception e) {
                notifyFailed();
            } // end try-catch
        }//end try-catch-finally()
    }

    /**
     * Performs the action when after a click
     */
    public final void performAction() {
        try {
            if (actionType.equals("voice call")) {
                if (adFields[2] == null || adFields[2].trim().length() == 0) {
                    return;
                }//end if()

                if (adFields[2].startsWith("tel:")) {
                    callPhone(adFields[2].substring(adFields[2].lastIndexOf(':') + 1));
                } else if (adFields[2].startsWith("wtai://wp/mc;")) {
                    callPhone(adFields[2].substring(adFields[2].lastIndexOf(';') + 1));
                } else {
                    return;
                }//end if-else()

            } else if (actionType.equals("sms")) {
                if (adFields[2] == null || adFields[2].trim().length() == 0) {
                    return;
                }//end if()

                sendSms(
                        adFields[2].substring(adFields[2].lastIndexOf('=') + 1),
                        adFields[2].substring(adFields[2].lastIndexOf(':') + 1, adFields[2].lastIndexOf('?')));
            } else if (actionType.equals("wap")) {
                if (adFields[2] != null && adFields[2].trim().length() != 0) {
                    openWap(adFields[2].trim());
                }//end if()

            }//end if-else()
        } catch (Exception e) {
        } // end try-catch
    }//end performAction()

    /**
     * Splits a string into an array
     *
     * @param str   the string to split
     * @param delim the delimiter
     * @return
     */
    private static String[] split(String str, String delim) {
        Vector result = new Vector();
        String tmp = str;
        for (int patlen = delim.length(), i = tmp.indexOf(delim);
             i >= 0;
             tmp = tmp.substring(i + patlen),
                     i = tmp.indexOf(delim)) {
            result.addElement(tmp.substring(0, i));
        }//end for
        result.addElement(tmp);

        String[] results = new String[result.size()];
        if (result.size() > 0) {
            for (int j = 0; j < result.size(); j++) {
                results[j] = ((String) result.elementAt(j)).trim();
            }//end for
        }//end if
        return results;
    }//end split()

    /**
     * Utility function to notify ad server request was successful
     */
    private void trackImpressions() {
        try {
            String url;
            String[] trackingURLs;

            if (adFields[7] != null && adFields[7].trim().length() != 0) {
                url = adFields[7].trim();
                fetch(url, 2);
            }//end if()

            if (adFields[8] != null && adFields[8].trim().length() != 0) {
                trackingURLs = split(adFields[8].trim(), ",");
                if (trackingURLs != null) {
                    for (int i = 0; i < trackingURLs.length; i++) {
                        url = trackingURLs[i].trim();

                        fetch(url, 2);
                    }//end for()
                }//end if()
            }
        } catch (Exception e) {
        } // end try-catch
    }//end trackImpressions()

    /**
     * Utility function to open a phone call client
     *
     * @param number
     */
    private static void callPhone(String number) {
        try {
            boolean platformRequestResult =
                    AppInfo.midlet.platformRequest("tel:" + number);
            if (platformRequestResult) {
                Display.getDisplay(AppInfo.midlet).setCurrent(null);
                AppInfo.midlet.notifyDestroyed();
            }//end if()
        } catch (Exception e) {
        } // end try-catch
    }//end callPhone()

    /**
     * Utility function to open a WAP client
     *
     * @param url
     */
    private static void openWap(String url) {
        try {
            boolean platformRequestResult =
                    AppInfo.midlet.platformRequest(url);
            if (platformRequestResult) {
                AppInfo.midlet.notifyDestroyed();
            }//end if()
        } catch (Exception e) {
        } // end try-catch
    }//end openWap()

    /**
     * Utility function to open an SMS client with the message
     *
     * @param msgString   message
     * @param destination target number
     */
    private static void sendSms(String msgString, String destination) {
        try {
            boolean platformRequestResult =
                    AppInfo.midlet.platformRequest("sms:" + destination + "?body=" + msgString);
            if (platformRequestResult) {
                AppInfo.midlet.notifyDestroyed();
            }//end if()
        } catch (Exception e) {
        } // end try-catch
    }//end sendSms()

    public final Object getAdContent() {
        if (adType.equals("image")) {
            return adImage;
        } else {
            return adFields[4].trim();
        }//end if-else()
    }//end getAdContent()

    public final void run() {
        try {
            while (loading) {
                if (needsHandshake) {
                    fetch(AppInfo.handshakeUrl, 0);
                    needsHandshake = false;
                }

                if (needsImageFetch) {
                    fetch(adFields[1].trim(), 1);
                    needsImageFetch = false;
                }//end if()
            }//end while()
        } catch (Exception e) {
            notifyFailed();
        } //end catch()
    }//end run()
}

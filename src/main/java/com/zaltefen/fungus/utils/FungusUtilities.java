/*
 * Static helpers for the SDK: random hex text, Base64 of a certificate asset, a SHA-256 hex
 * fingerprint of a bundled asset, timestamp formatting, a one-button dialog, asset and
 * raw-resource loading, WebView loading and a connectivity check. getFile is the shared reader
 * behind the certificate and fingerprint helpers, and both turn its IOException into an empty
 * string. The class keeps no state beyond a log tag, so the methods can be called in any order.
 */
package com.zaltefen.fungus.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.webkit.WebView;

import com.zaltefen.fungus.admin.Debugger;
import com.zaltefen.fungus.data.FungusParameter;
import com.zaltefen.security.Hashing;
import com.zaltefen.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FungusUtilities {
    private static final String TAG = "FungusUtilities";

    /**
     * Generate Random Text.
     * 
     * @param int
     *            size of text
     * @return String. text.
     */
    public static String getRandomText(final int size) {
        // Draws a random 130-bit number and renders it in hex, which gives at most 33 digits and
        // fewer when leading bits are zero; substring throws if size exceeds that length, so size
        // 8, for example, returns the first 8 hex digits.
        final SecureRandom random = new SecureRandom();
        final String generated = new BigInteger(130, random).toString(16);

        return generated.substring(0, size);
    }

    /**
     * Get base64 encoded text of certification.
     * 
     * @param Context
     * @return String. text.
     */
    public static String getCertificate(final Context context) {
        try {
            // Reads the certificate from assets rather than res/raw, and a missing or unreadable
            // file yields an empty string instead of an exception.
            final byte[] cer = FungusUtilities.getFile(context, FungusParameter.getFungusCerticicateFileName(), false);

            return Base64.encodeBytes(cer);
        } catch (final IOException e) {
            return "";
        }
    }

    /**
     * Get Hex value of fingrprint.
     * 
     * @param Context
     * @return String. text.
     */
    public static String getFingerPrint(final Context context) {

        try {
            // Hashes the bytes of a fixed asset with SHA-256 and returns the digest as hex; an
            // unreadable asset and a hashing failure both yield an empty string.
            final byte[] fingerPrint = FungusUtilities.getFile(context, "startup_sdk_v1_0_1_0.jar", false);
            try {
                return Hashing.getHexString(Hashing.getMessageSHA256(fingerPrint));
            } catch (final Exception e) {
                return "";
            }

        } catch (final IOException e) {
            return "";
        }
    }

    /**
     * get date rime in string.
     * 
     * @param long Timestamp
     * @return String. tdatime (yyyymmddhhmmss)
     */
    public static String getFungusTimeFormat(final long time) {
        try {
            // HH is the 24-hour field, so 13:05:09 formats as 130509. The default time zone
            // applies.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            final Date date = new Date(time);
            return dateFormat.format(date);
        } catch (final Exception ex) {

        }

        // Reached only if formatting throws; it returns the raw millisecond value as decimal text,
        // so 1000 becomes "1000".
        return time + "";
    }

    /**
     * display information.
     * 
     * @param Context
     *            context of object
     * @param message
     *            String information
     */
    public static void displayDialog(final Context context, final String message) {
        // The dialog cannot be dismissed by back or an outside touch, so its single button is the
        // only way to close it; show() needs a context able to host a window, such as an Activity.
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setMessage(message);
        alert.setCancelable(false);
        // The one button closes the dialog through cancel().
        alert.setButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Returns the whole file as bytes, from res/raw when loadFromRawFolder is true and from assets
     * otherwise; a missing file surfaces as IOException in both cases.
     */
    public static byte[] getFile(final Context context, final String fileName, final boolean loadFromRawFolder)
            throws IOException {

        InputStream iS = null;
        final Resources resources = context.getResources();

        if (loadFromRawFolder) {
            // Resolves the resource by its full name "package:raw/fileName", so fileName is the
            // resource name without extension; getIdentifier returns 0 when nothing matches, which
            // makes openRawResource throw.
            final int rID = resources.getIdentifier((new StringBuilder()).append(context.getApplicationContext().getPackageName())
                                                            .append(":raw/").append(fileName).toString(),
                    null,
                    null);
            try {
                iS = resources.openRawResource(rID);
            } catch (final Resources.NotFoundException ex) {
                // A missing raw resource throws IOException to the caller, as a missing asset does.
                throw new IOException("Found ID " + rID + ": " + ex.getMessage(), ex);
            }
        } else {
            // The path is relative to the assets folder, and AssetManager.open throws IOException
            // if the file is absent.
            iS = resources.getAssets().open(fileName);
        }
        // The stream is read to its end, whatever available() says.
        final byte[] buffer = new byte[16384];

        final ByteArrayOutputStream oS = new ByteArrayOutputStream();

        // Copies in chunks of up to 16384 bytes until read returns -1.
        for (int n = iS.read(buffer); n != -1; n = iS.read(buffer)) {
            oS.write(buffer, 0, n);
        }
        oS.close();
        iS.close();

        return oS.toByteArray();
    }

    // text file only
    public static String readTxtFromAsset(final Context c, final String fileName) throws IOException {
        // Copies the asset one byte at a time; an error while reading is printed and the bytes
        // read so far are still returned, while a failure to open the asset propagates as
        // IOException.
        final AssetManager am = c.getAssets();
        final InputStream inputStream = am.open(fileName);

        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            int i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        // toString() decodes with the platform default charset, so the file's encoding must match
        // it.
        return outputStream.toString();
    }

    /**
     * Loads either a URL or an inline HTML string into the given WebView.
     */
    public static void loadWebview(final Activity context, final WebView webview, final String fragment) {

        // clearView() runs only below API 11, on the calling thread, before the load is queued.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            webview.clearView();
        }
        // Loading is posted to the activity's UI thread, where WebView must be used, so the method
        // returns before the page loads.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (fragment.startsWith("http://") || fragment.startsWith("https://")) {
                    webview.loadUrl(fragment);
                } else {
                    // Passing the UTF-8 bytes as Base64 stops characters such as # and % in the
                    // HTML from being read as URL syntax by loadData.
                    webview.loadData(Base64.encodeBytes(fragment.getBytes(StandardCharsets.UTF_8)), "text/html; charset=utf-8", "base64");
                }

            }
        });
    }

    /**
     * Returns true only when an active network exists and reports both available and connected;
     * with no active network it returns false.
     */
    public static boolean checkInternetConnection(final Context context) {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm.getActiveNetworkInfo() != null) {

                // This block only logs the network state; the decision is made by the check below.
                Debugger.log(FungusUtilities.TAG,
                        "cm.getActiveNetworkInfo().isAvailable(): "
                                + cm.getActiveNetworkInfo().isAvailable());
                Debugger.log(FungusUtilities.TAG,
                        "cm.getActiveNetworkInfo().isConnected(): "
                                + cm.getActiveNetworkInfo().isConnected());

            } else {
                Debugger.log(FungusUtilities.TAG, "cm.getActiveNetworkInfo() is null !! ");

            }

            // test for connection
            if (cm.getActiveNetworkInfo() != null
                    && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected()) {

                return true;
            } else {
                return false;
            }
        } catch (final Exception ex) {
            // Any exception, such as a missing service or permission, is logged and answered with
            // true, so callers go on as if online.
            Debugger.log(FungusUtilities.TAG, "Check Internet Error: " + ex.getMessage());
            // keep continue
            return true;
        }

    }
}

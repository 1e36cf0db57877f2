/*
 * Sends signed JSON POST requests and plain GET probes over instrumented HttpURLConnection
 * connections, and returns the result as a string or status code. postJsonWithTimeout signs the
 * request with sha256 and toHexString, writes the body, then decodes the response through
 * readStream, unzipping it when the server says it is gzip. Failures do not throw to the caller;
 * they come back as an empty string, the "SSLHandShakeError" marker, or -1 from pingUrl.
 */
package app.remote;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

import app.helper.AppInfo;
import logging.Logger;
import util.ProfileValidator;

public class ApiClient {

    private static final Charset utf8Charset = StandardCharsets.UTF_8;

    /**
     * Reads the stream in 4096-byte chunks until read reports end of stream, then decodes all
     * bytes as UTF-8. Any exception or Error while reading is logged and gives "", so partial data
     * is dropped. The finally block closes the stream in every case, and an IOException from close
     * still reaches the caller.
     */
    private static String readStream(BufferedInputStream inputStream) throws IOException {
        try {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                return new String(byteArrayOutputStream.toByteArray(), utf8Charset.name());
            } catch (Exception | Error e) {
                Logger.error("Request", "readStream:", e);
                return "";
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * A null input gives null. If hashing fails, hash is still "" and that is returned. On success
     * the result is 64 lowercase hex characters.
     */
    public static String sha256(String input) {
        if (input == null) {
            return null;
        }
        String hash = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(input.getBytes(utf8Charset));
            hash = toHexString(messageDigest.digest());
            return hash;
        } catch (Exception e) {
            Logger.error("Request", "getSHA256", e);
            return hash;
        }
    }

    public static String postJson(String url, JSONObject body) {
        return postJsonWithTimeout(url, body, 60000);
    }

    /**
     * An invalid url or a null body returns "" before any connection is made. result stays ""
     * until the body is read, so every failure except an SSL handshake error also yields "".
     */
    public static String postJsonWithTimeout(String url, JSONObject body, int timeoutMs) {
        Logger.info("Request", "Start");
        String result = "";
        if (!ProfileValidator.isValid(url) || body == null) {
            return result;
        }
        long timestamp = AppInfo.getTimestamp();
        String requestId = AppInfo.getRequestId();
        Locale defLocale = Locale.getDefault();
        String language = defLocale.toLanguageTag();
        // The signature is the SHA-256 of timestamp, request id and body
        String signSource = String.format("%d%s%s", timestamp, requestId, body.toString());
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            httpURLConnection.setReadTimeout(timeoutMs);
            httpURLConnection.setConnectTimeout(timeoutMs);
            httpURLConnection.setRequestProperty("Charset", utf8Charset.name());
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestProperty("Accept-Language", language);
            // Because gzip is asked for explicitly, the connection does not unzip the reply
            // itself; the Content-Encoding check below must do it.
            httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
            httpURLConnection.setRequestProperty("RT-Signature", sha256(signSource));
            httpURLConnection.setRequestProperty("RT-Timestamp", String.valueOf(timestamp));
            httpURLConnection.setRequestProperty("RT-RequestID", requestId);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(httpURLConnection.getOutputStream());
            bufferedOutputStream.write(body.toString().getBytes(utf8Charset));
            bufferedOutputStream.close();
            // This call sends the request, which is why the output stream is closed first. The
            // code is only logged and never checked; for error statuses getInputStream throws, and
            // the generic catch then returns "".
            int responseCode = httpURLConnection.getResponseCode();
            httpURLConnection.getDate();
            String contentEncoding = httpURLConnection.getContentEncoding();
            InputStream inputStream = contentEncoding != null && contentEncoding.contains("gzip")
                    ? new GZIPInputStream(httpURLConnection.getInputStream())
                    : httpURLConnection.getInputStream();
            result = readStream(new BufferedInputStream(inputStream));
            Logger.info("Request", String.format(Locale.ENGLISH, "End(%1d): %2s", Integer.valueOf(responseCode), requestId));
            return result;
        } catch (SSLHandshakeException e) {
            Logger.error("Request", "Exception1: ", e);
            return "SSLHandShakeError";
        } catch (Exception e) {
            Logger.error("Request", "Exception2: ", e);
            return result;
        } finally {
            // Disconnecting in finally releases the connection on success, on the early returns in
            // the catches and on failure alike.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns the signed byte into 0..255, so byte -1 becomes 255, written
            // "ff".
            String hexString = Integer.toHexString(bytes[i] & 255);
            // Single-digit values get a leading zero, so 10 becomes "0a", and every byte adds
            // exactly two characters.
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static boolean isSuccessCode(int i) {
        // The range includes 200 and excludes 300, so 204 is a success and 300 is not.
        return 200 <= i && i < 300;
    }

    /**
     * Returns whatever HTTP status arrives within the 5-second connect and read timeouts, even 4xx
     * or 5xx. -1 means no status was read because an exception occurred.
     */
    public static int pingUrl(String url) {
        int responseCode;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            responseCode = httpURLConnection.getResponseCode();
        } catch (Exception e) {
            Logger.warn("Request", "pingNet: " + e);
            responseCode = -1;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        Logger.info("Request", String.format(Locale.ENGLISH, "pingNet(%1s): %2d", url, Integer.valueOf(responseCode)));
        return responseCode;
    }
}

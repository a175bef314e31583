/*
 * Each method opens its own HttpURLConnection through open, reads the whole body through readAll,
 * and disconnects in finally, so no connection outlives a call. Failures come back as values, not
 * exceptions. sendPost returns null, which a caller can tell apart from an empty body ("").
 * downloadBytes returns an empty array, so a failed download looks the same as an empty file.
 */
package com.example.wenshen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP for the printer-firmware check: a form POST and a file download. Call off the main thread.
 */
public class HttpUtils {

    /**
     * Milliseconds, used both for connecting and for each single read, so a slow body may take
     * longer in total as long as every read returns in time.
     */
    private static final int TIMEOUT = 10000;

    /**
     * POSTs url-encoded form parameters ("a=1&b=2").
     * @return the response body, or null when the request fails
     */
    public String sendPost(String url, String param) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                // param must already be url-encoded; nothing here escapes it.
                out.write(param.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, such as 201 or 404, gives null even when a body was sent.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * @return the file's bytes, or an empty array when the download fails (never null)
     */
    public byte[] downloadBytes(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new byte[0];
            }
            return readAll(conn.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Closes the stream it is given and copies it in 8 KB chunks until read returns -1,
        // holding the whole body in memory.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}

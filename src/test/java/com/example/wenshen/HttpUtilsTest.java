/*
 * Checks that HttpUtils, when nothing listens at the target port, returns null from sendPost and
 * an empty byte array from downloadBytes rather than throwing.
 */
package com.example.wenshen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HttpUtilsTest {

    @Test
    public void failedRequestsGiveNullAndAnEmptyDownload() {
        String nobody = "http://127.0.0.1:1";// nothing listens there
        HttpUtils http = new HttpUtils();
        assertNull(http.sendPost(nobody + "/zzg/firmware/check", "version=1.0&model=P1"));
        assertEquals(0, http.downloadBytes(nobody + "/firmware/printer/p1.bin").length);
    }
}

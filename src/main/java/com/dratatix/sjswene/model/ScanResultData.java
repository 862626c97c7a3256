/*
 * Immutable scan result for the page: the decoded text and its barcode format, set once.
 */
package com.dratatix.sjswene.model;

/**
 * scan.qrcode 返回给 H5 的扫码结果
 */
public class ScanResultData {
    private final String text;
    private final String format;

    public ScanResultData(String text, String format) {
        this.text = text;
        this.format = format;
    }
}

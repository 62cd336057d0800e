// Stand-in for the OCR library's ID card result (not served by a registry): the fields read from
// the card; the stand-in recognises nothing, so they stay empty.
package com.shiwangme.ocr.util;

public class IdCardResult extends OcrResult {
    public String name = "";
    public String idNumber = "";
}

// Stand-in for the OCR library's bank card result (not served by a registry): the fields read from
// the card; the stand-in recognises nothing, so they stay empty.
package com.shiwangme.ocr.bankcard;

public class BankCardResult {
    public String bankName = "";
    public String cardNumber = "";
}

// Stand-in for the OCR library's result base class (not served by a registry).
package com.shiwangme.ocr.util;

public class OcrResult {
}

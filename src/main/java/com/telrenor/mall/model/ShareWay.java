/*
 * Listed in Visitor.shareList; the counts arrive as text, not numbers.
 */
package com.telrenor.mall.model;

/**
 * Shares and browses through one share channel.
 */
public class ShareWay {
    public String name;
    public String count;
    public String browseCount;
}

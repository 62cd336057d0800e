/*
 * The defaults start a list at its first page, with ten rows per page.
 */
package com.telrenor.mall.model;

/**
 * Paging state of a list: the page to load (from 1) and the page size.
 */
public class Pager {
    public int pageNum = 1;
    public int pageSize = 10;
}

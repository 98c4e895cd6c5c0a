/*
 * Groups BookInfo records under a sort name in two private fields without accessors.
 */
package com.ixronix.newUI;

import java.util.List;

public class BookSort {
    private String sortName;
    private List<BookInfo> sortBooks;
}

/*
 * Single-method callback; refresh takes no arguments and returns nothing.
 */
package com.ixronix.skin;

public interface SkinRefreshListener {
    void refresh();
}

/*
 * Callback from DishAdapter with a dish whose count changed: type "1" after an increase, "2" after
 * a decrease.
 */
package com.ixronix.diancan;

public interface CountChangeListener {
    void onCountChanged(DishItem2 dishItem, String type);
}

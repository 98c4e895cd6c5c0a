/*
 * Callbacks for a chosen dish, and for a dish changed with a type code.
 */
package com.ixronix.diancan;

public interface DishSelectListener {

    void onDishSelected( DishItem2 dishItem ) ;
    void onDishChanged( DishItem2 dishItem,String type) ;


}

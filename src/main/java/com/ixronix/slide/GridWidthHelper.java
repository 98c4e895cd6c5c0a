/*
 * Shrinks a grid to the width of its first row. The column count becomes the smaller of the item
 * count and the requested columns, and the width becomes the sum of those items' measured widths.
 * An empty adapter leaves the grid untouched.
 */
package com.ixronix.slide;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public class GridWidthHelper {
    static SparseIntArray widthCache = new SparseIntArray();
    /**
     * 让GridView内容居中
     */
    public static void fitGridWidth(GridViewWihtoutScroll gridview,int columns) {
            int n = gridview.getAdapter().getCount();//GridView包含的项目数

            if (n > 0){
                int numColums = 0;//真正的列数
                if (n<columns){
                    // Here n is below columns, so n % columns is just n: 3 items with 4 requested
                    // columns give 3 columns.
                    numColums = n%columns;
                }else {
                    numColums = columns;
                }
                gridview.setNumColumns(numColums);

                // Each grid is measured from its own items, since grids with the same column
                // count may hold items of different widths.
                int allWidth = 0;
                if ( allWidth == 0){
                    int count = numColums<n?numColums:n;
                    for (int i = 0;i<count;i++){
                        View view = gridview.getAdapter().getView(i,null,gridview);
                        // Zero is an unspecified measure spec, so each item reports the width it
                        // wants.
                        view.measure(0, 0);
                        allWidth += view.getMeasuredWidth();
                    }
                }
                ViewGroup.LayoutParams lp = gridview.getLayoutParams();
                lp.width = allWidth;
                gridview.setLayoutParams(lp);
                // Only the first width seen for a column count is stored; get returns 0 for a
                // missing key.
                if (widthCache.get(numColums) == 0){
                    widthCache.append(numColums,allWidth);
                }
            }
    }
}

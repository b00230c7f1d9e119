/*
 * One-method callback interface; onLoadMore takes no arguments and returns nothing.
 */
package com.telravik.models.cars;

public interface OnLoadMoreListener {

    public void onLoadMore();
}

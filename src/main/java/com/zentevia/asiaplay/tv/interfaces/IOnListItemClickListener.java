/*
 * Item click callback receiving the clicked view, its position and bound data.
 */
package com.zentevia.asiaplay.tv.interfaces;

import android.view.View;

public interface IOnListItemClickListener {
    void onItemClick(View v, int position, Object data);
}

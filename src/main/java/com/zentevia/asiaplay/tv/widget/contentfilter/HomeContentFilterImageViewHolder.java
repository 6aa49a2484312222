/*
 * Shows an image tab in the home filter layout. It reuses the text holder's container, title and
 * focus setup and adds an image view. Text and image take turns: setTitle shows the title and
 * hides the image, and setImage does the opposite. On selection it recolours the title and swaps
 * between the tab model's focused and unfocused bitmaps.
 */
package com.zentevia.asiaplay.tv.widget.contentfilter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.model3.ImageGenericCurationTabModel;

public class HomeContentFilterImageViewHolder extends HomeContentFilterTextViewHolder {
    public ImageView image;

    public HomeContentFilterImageViewHolder(View itemView, View.OnFocusChangeListener listener) {
        super(itemView, listener);
        image = (ImageView) itemView.findViewById(R.id.item_cell_home_content_pool_filter_tab_img);
        // Starts with the title hidden, so that until a title or image is set the cell shows only
        // the image view.
        title.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String titleString) {
        super.setTitle(titleString);
        if (null != image) {
            image.setVisibility(View.GONE);
        }
    }

    public void setImage(Bitmap bitmap) {
        // A null bitmap changes nothing, so the current title or image stays on screen.
        if (null != bitmap && null != image) {
            image.setImageBitmap(bitmap);
            image.setVisibility(View.VISIBLE);
            if (null != title) {
                title.setText("");
                title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateSelection(Resources resources, ContentFilterAdapter.ContentFilterData data) {
        // The parent returns early only when resources is null, so the bitmap swap below still
        // runs in that case. data.value must be an ImageGenericCurationTabModel, which setItems
        // ensures by giving such items view type 2.
        super.updateSelection(resources, data);
        if (data.selected) {
            image.setImageBitmap(((ImageGenericCurationTabModel) data.value).focusedImage);
        } else {
            image.setImageBitmap(((ImageGenericCurationTabModel) data.value).unfocusedImage);
        }
    }
}

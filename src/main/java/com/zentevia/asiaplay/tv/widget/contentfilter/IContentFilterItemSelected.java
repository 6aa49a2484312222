/*
 * Lets selectItem restyle a bound tab row in place from its ContentFilterData without rebinding
 * it.
 */
package com.zentevia.asiaplay.tv.widget.contentfilter;

import android.content.res.Resources;

public interface IContentFilterItemSelected {
    void updateSelection(Resources resources, ContentFilterAdapter.ContentFilterData data);
}

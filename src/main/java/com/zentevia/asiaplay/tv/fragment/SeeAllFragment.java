/*
 * Shows a see-all page: a side menu of a curation's child entries beside a grid of content
 * filtered by the chosen entry. The DetailInfo passed to newInstance carries tags whose first
 * element names the selected child. loadCurationDetail fetches the curation for those tags; when
 * it arrives, it sets selectedCurationDetail and runs a callback. On first setup that callback
 * fills the side menu and refreshes the grid, but after a menu selection change only the grid is
 * refreshed. detailInfo.tags is shared, mutable state, and both the fetch result and menu changes
 * rewrite its first element.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;
import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.tv.interfaces.IActionNotify;
import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.GenreContentHelper;

import java.util.ArrayList;
import java.util.List;

public class SeeAllFragment extends ContentWithFixedSecondaryMenuFragment {

    public static final String TAG11 = SeeAllFragment.class.getSimpleName();
    public GqlCurationDetail curationDetail;
    public GqlCurationDetail selectedCurationDetail;

    public static SeeAllFragment newInstance(DetailInfo detailInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_SEEALL_INFO", detailInfo);

        SeeAllFragment fg = new SeeAllFragment();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void createSideMenuFragment() {
        // Builds the grid fragment in the contentFragment slot once and links its focus to the
        // side menu's receiver and sync object. Later calls keep the existing instance.
        if (null == contentFragment) {
            contentFragment = GridContentFragment.newInstance();
            ((GridContentFragment) contentFragment).setFocusRequestReceiver(sideMenuRequestFocusReceiver);
            ((GridContentFragment) contentFragment).setFocusSyncMaster(sideMenuFocusSync);
        }
    }

    @Override
    public void createContentFragment() {
        // Builds the navigation fragment in the sideMenuFragment slot once, with menu mode 3. It
        // wires the selection callback, the check on whether content may take focus, and content
        // focus sync.
        if (null == sideMenuFragment) {
            sideMenuFragment = CPNavigationFragment.newInstance();
            sideMenuFragment.setMenuMode(3);
            sideMenuFragment.setMenuCallbackListener(menuCallbackListener);
            sideMenuFragment.setContentCanFocusChecker(contentCanFocusChecker);
            sideMenuFragment.setFocusSyncMaster(contentFocusSync);
        }
    }

    @Override
    public void setUpViews() {
        if (null == detailInfo) {
            return;
        }
        // Without tags there is nothing to fetch, so the page is left unbuilt.
        if (detailInfo.tags == null || detailInfo.tags.size() <= 0) {
            return;
        }

        // Both steps wait for the fetched curation, since each returns early while curationDetail
        // is null.
        loadCurationDetail(new IActionNotify() {
            @Override
            public void onAction() {
                // side menu
                bindFragmentListeners();
                // content
                refreshContentFragment();
            }
        });
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
    }

    @Override
    public void refreshContentFragment() {
        if (null == curationDetail) {
            return;
        }
        if (null == detailInfo) {
            return;
        }

        // Describes the grid's content: a fixed see-all subtitle, the curation title as
        // description, its filter list and the current tags. The image URL slot gets the selected
        // child's title, or an empty string when no child is selected.
        ContentInfo.Builder builder = new ContentInfo.Builder();
        builder.setSubtitle("CONTENT_TYPE_SEE_ALL");
        builder.setDescription(curationDetail.title);
        String imageUrl = "";
        if (null != selectedCurationDetail && !TextUtils.isEmpty(selectedCurationDetail.title)) {
            imageUrl = selectedCurationDetail.title;
        }
        builder.setImageUrl(imageUrl);
        builder.addCurations(curationDetail.filter);
        builder.addTags(detailInfo.tags);
        ContentInfo info = builder.build();
        // pass new contentInfo
        ((GridContentFragment) contentFragment).setContentInfo(info);
        // reset cache and selection
        ((GridContentFragment) contentFragment).refreshFilterAndContent();
        // reset Data And Call content Request
        ((GridContentFragment) contentFragment).resetAndRequestContent();
    }

    @Override
    public void bindFragmentListeners() {
        if (null == curationDetail) {
            return;
        }
        // Without a selected child, for example when the curation has no children, the side menu
        // is left unfilled.
        if (null == selectedCurationDetail) {
            return;
        }
        List<GenericGenreModel> menuItems = generateSubMenuItems(curationDetail);
        // Menu models are created from a fresh empty Parcel through the model's CREATOR, then id
        // and title are set by hand.
        GenericGenreModel parentMenuItem = GenericGenreModel.CREATOR.createFromParcel(Parcel.obtain());
        parentMenuItem.id = curationDetail.id;
        parentMenuItem.title = curationDetail.title;

        if(null != sideMenuFragment) {
            sideMenuFragment.setGenreData(menuItems, parentMenuItem, "MENU_TYPE_LIST");
            // Highlights and focuses the child whose id matched the first tag or was written into
            // it as the default.
            sideMenuFragment.setSelectedSubGenreId(selectedCurationDetail.id);
            sideMenuFragment.requestSubGenreFocus();
        }
    }

    @Override
    public void onMenuSelectionChanged() {
        ((GridContentFragment) contentFragment).resetAll();
        // side menu selection changed: the first tag follows the subtitle
        if (null != curationDetail) {
            List<GqlCurationDetail> filterList = curationDetail.filter;
            // Without filters only the first tag is replaced, so ["a","b"] becomes [subtitle,"b"].
            // With filters the list is cut to just the subtitle, so ["a","b"] becomes [subtitle].
            // If the subtitle is empty the list is left empty, and loadCurationDetail then returns
            // without fetching.
            if (null == filterList || filterList.isEmpty()) {
                if (detailInfo.tags.size() > 0) {
                    detailInfo.tags.set(0, detailInfo.subtitle);
                } else {
                    detailInfo.tags.add(detailInfo.subtitle);
                }
            } else {
                detailInfo.tags.clear();
                if (null != detailInfo && !TextUtils.isEmpty(detailInfo.subtitle)) {
                    detailInfo.tags.add(detailInfo.subtitle);
                }
            }
            CPLog.debugWithValue(TAG11, "sideMenuSelectedProcessing argumentValues = " + detailInfo.tags.toString());
        }
        // Fetches again with the rewritten tags. Unlike in setUpViews, the callback only refreshes
        // the grid and leaves the side menu as it is.
        loadCurationDetail(new IActionNotify() {
            @Override
            public void onAction() {
                refreshContentFragment();
            }
        });
    }

    /**
     * Maps each child to a menu item holding its id and title, in the children's order. A null
     * curation or one with no children gives an empty list.
     */
    public List<GenericGenreModel> generateSubMenuItems(GqlCurationDetail curationDetail) {
        List<GenericGenreModel> results = new ArrayList<>();
        if (null == curationDetail) {
            return results;
        }
        if (null == curationDetail.children || curationDetail.children.size() <= 0) {
            return results;
        }
        for (GqlCurationDetail detail : curationDetail.children) {
            String id = detail.id;
            String name = detail.title;
            CPLog.debugWithValue(TAG11, "generateCustomSubMenuItems id = " + id + ", name = " + name);
            GenericGenreModel item = GenericGenreModel.CREATOR.createFromParcel(Parcel.obtain());
            item.id = id;
            item.title = name;
            results.add(item);
        }
        return results;
    }

    //===========  LiveData Observer
    public void loadCurationDetail(IActionNotify action) {
        if (null == detailInfo) {
            return;
        }
        if (detailInfo.tags == null || detailInfo.tags.size() <= 0) {
            return;
        }
        // The observer is bound to this fragment's lifecycle, so results are delivered only while
        // it is active and stop once it is destroyed.
        GenreContentHelper.fetchCurationDetail(detailInfo.tags).observe(this, new Observer<GqlCurationDetail>() {
            @Override
            public void onChanged(GqlCurationDetail gqlCurationDetail) {
                // Cleared first so that a selection from an earlier result never carries over into
                // this one.
                selectedCurationDetail = null;
                curationDetail = gqlCurationDetail;
                if (null != curationDetail) {
                    if (null != detailInfo.tags && detailInfo.tags.size() > 0 && !TextUtils.isEmpty(detailInfo.tags.get(0))) {
                        if (null != curationDetail.children && curationDetail.children.size() > 0) {
                            for (GqlCurationDetail detail : curationDetail.children) {
                                // Picks the child whose id equals the first tag: with tags ["c2"]
                                // and children c1, c2 and c3, c2 is selected.
                                if (TextUtils.equals(detailInfo.tags.get(0), detail.id)) {
                                    selectedCurationDetail = detail;
                                    break; // for loop
                                }
                            }
                            if (null == selectedCurationDetail) {
                                // by default, the selected is the first one in children list if not assign
                                selectedCurationDetail = curationDetail.children.get(0);
                                detailInfo.tags.set(0, selectedCurationDetail.id);
                            }
                        }
                    }
                    // A null result skips the callback, so neither the menu nor the grid is
                    // refreshed. A non-null result runs it even when no child was selected.
                    if (null != action) {
                        action.onAction();
                    }
                }
            }
        });
    }
}

/*
 * Shows a see-all grid for one sub-genre whose id is the DetailInfo subtitle. The curation detail
 * for that id is fetched as LiveData, and its child with the same id is kept as the selection.
 * When a result arrives, the callback built in setUpViews fills the side menu with the curation's
 * sub-genres and then hands a ContentInfo to the grid fragment. Both steps return early while
 * curationDetail or selectedCurationDetail is null, so a result with no matching child changes
 * neither the menu nor the grid.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.zentevia.asiaplay.cloud.model3.GqlCurationDetail;
import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.tv.interfaces.IActionNotify;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.GenreContentHelper;

import java.util.ArrayList;
import java.util.List;

public class SubGenreFragment extends SeeAllFragment implements MultipleFragmentInStack {
    public final static String TAG12 = SubGenreFragment.class.getSimpleName();

    public static String getLogTag(){
        return TAG12;
    }

    /**
     * Stores the entry in the arguments under "EXTRA_SEEALL_INFO".
     */
    public static SubGenreFragment newInstance2(DetailInfo entry) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_SEEALL_INFO", entry);
        SubGenreFragment fragment = new SubGenreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUpViews() {
        if(detailInfo == null || TextUtils.isEmpty(detailInfo.subtitle)){
            return;
        }
        // Runs only after the fetch delivers a non-null result; the side menu is bound before the
        // grid is refreshed.
        IActionNotify iActionNotify = new IActionNotify() {
            @Override
            public void onAction() {
                bindFragmentListeners();
                refreshContentFragment();
            }
        };

        loadCurationDetail(iActionNotify);
    }

    @Override
    public void refreshContentFragment() {
        if(curationDetail == null){
            return;
        }

        if(detailInfo == null){
            return;
        }

        if(selectedCurationDetail == null){
            return;
        }

        // The grid title is the selected child's id and the description is the fetched curation's
        // title: child id "g2" under title "Drama" gives title "g2" and description "Drama". The
        // image URL field receives the child's title, or an empty string.
        ContentInfo.Builder contentInfoBuilder = new ContentInfo.Builder();
        contentInfoBuilder.setSubtitle("CONTENT_TYPE_GENRE");
        // selectedCurationDetail is known to be non-null here.
        contentInfoBuilder.setTitle(selectedCurationDetail.id);
        contentInfoBuilder.setDescription(curationDetail.title);
        String imageUrl = selectedCurationDetail != null && !TextUtils.isEmpty(selectedCurationDetail.title) ? selectedCurationDetail.title : "";
        contentInfoBuilder.setImageUrl(imageUrl);
        contentInfoBuilder.addCurations(curationDetail.filter);
        contentInfoBuilder.addTags(detailInfo.tags);
        // contentFragment must be a GridContentFragment; the info is set first, then filters and
        // content are refreshed, then content is reset and requested.
        ContentInfo contentInfo = contentInfoBuilder.build();
        ((GridContentFragment) contentFragment).setContentInfo(contentInfo);
        ((GridContentFragment) contentFragment).refreshFilterAndContent();
        ((GridContentFragment) contentFragment).resetAndRequestContent();
    }

    @Override
    public void bindFragmentListeners() {
        if(curationDetail == null) {
            return;
        }

        if(selectedCurationDetail == null) {
            return;
        }
        // The first sub-menu item's id becomes the main genre id, so generateSubMenuItems must
        // return at least one item.
        List<GenericGenreModel> genreList = generateSubMenuItems(curationDetail);
        // Builds a blank model by reading from a newly obtained, empty Parcel; only id and title
        // are then filled in.
        GenericGenreModel mainGenreModel = GenericGenreModel.CREATOR.createFromParcel(Parcel.obtain());
        mainGenreModel.id = genreList.get(0).id;
        mainGenreModel.title = curationDetail.title;

        // Without a side menu nothing is shown; otherwise the data is set first, then the selected
        // main and sub-genre ids, then focus moves to the sub-genre list.
        if(sideMenuFragment != null) {
            sideMenuFragment.setGenreData(genreList, mainGenreModel, "MENU_TYPE_GENRE");
            sideMenuFragment.setSelectedMainGenreId(mainGenreModel.id);
            sideMenuFragment.setSelectedSubGenreId(selectedCurationDetail.id);
            sideMenuFragment.requestSubGenreFocus();
        }
    }

    @Override
    public void loadCurationDetail(IActionNotify actionNotify) {
        CPLog.debugWithValue(TAG12,"SubGenre 1");
        if(detailInfo == null || TextUtils.isEmpty(detailInfo.subtitle)){
            return;
        }
        CPLog.debugWithValue(TAG12,"SubGenre 2");
        ArrayList<String> entities = new ArrayList<>();
        entities.add(detailInfo.subtitle);

        // The observer is bound to this fragment's lifecycle, so it runs only while the fragment
        // is active and runs again for each new value.
        GenreContentHelper.fetchCurationDetail(entities)
                .observe(this, new Observer<GqlCurationDetail>() {
                    @Override
                    public void onChanged(GqlCurationDetail gqlCurationDetail) {
                        CPLog.debugWithValue(TAG12,"SubGenre 3");
                        // Cleared first so that a result with no matching child leaves the
                        // selection null.
                        selectedCurationDetail = null;
                        curationDetail = gqlCurationDetail;
                        if(curationDetail == null){
                            return;
                        }
                        CPLog.debugWithValue(TAG12,"SubGenre 4");
                        if(!TextUtils.isEmpty(detailInfo.subtitle)){
                            CPLog.debugWithValue(TAG12,"SubGenre 5");
                            if(curationDetail.children != null && curationDetail.children.size() > 0){
                                CPLog.debugWithValue(TAG12,"SubGenre 6");
                                for(GqlCurationDetail children : curationDetail.children){
                                    CPLog.debugWithValue(TAG12,"SubGenre 7");
                                    // The first child whose id equals the subtitle is taken and
                                    // the loop stops there.
                                    if(TextUtils.equals(detailInfo.subtitle, children.id)){
                                        CPLog.debugWithValue(TAG12,"SubGenre 8");
                                        selectedCurationDetail = children;
                                        break;
                                    }
                                }
                            }
                        }
                        CPLog.debugWithValue(TAG12,"SubGenre 9");
                        if(actionNotify != null){
                            CPLog.debugWithValue(TAG12,"SubGenre 10");
                            // A null callback means the data is stored but neither the menu nor
                            // the grid is updated.
                            actionNotify.onAction();
                        }
                    }
                });
    }
}

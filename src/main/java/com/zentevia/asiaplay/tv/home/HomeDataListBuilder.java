/*
 * Inflates one home-page row layout and exposes its title, subtitle and horizontal RecyclerView so
 * HomeDataListHandler can configure them. The constructor stops early if the context, the inflater
 * or the inflated container is null, leaving the later fields null, so the getters can return null
 * and the setters then skip their update. Setters return the builder so calls can be chained.
 */
package com.zentevia.asiaplay.tv.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;

public class HomeDataListBuilder {
    public Context context;
    public LayoutInflater inflater;
    public RelativeLayout container;
    public TextView titleView;
    public TextView subTitleView;
    public RecyclerView recyclerView;

    public HomeDataListBuilder(Context _context) {
        if (_context == null) return;
        context = _context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;

        // A null parent means no parent layout params are applied, and the caller must add the
        // container to a view group itself.
        container = (RelativeLayout) inflater.inflate(R.layout.layout_home_page_program_row_container, null, false);
        if (container == null) return;

        initViews();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The three lookups are used without null checks, so the row layout must contain all three
     * ids; both texts start empty until setTitle or setSubTitle is called.
     */
    public final void initViews() {
        if (container == null) return;

        titleView = (TextView) container.findViewById(R.id.layout_home_page_program_row_main_title);
        titleView.setText("");

        subTitleView = (TextView) container.findViewById(R.id.layout_home_page_program_row_main_sub_title);
        subTitleView.setText("");

        recyclerView = (RecyclerView) container.findViewById(R.id.layout_home_page_program_row_content_container);
        // HomeDataListHandler.setup later replaces this manager with its own
        // FocusLinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public HomeDataListBuilder setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
        return this;
    }

    public HomeDataListBuilder setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }
}

/*
 * Binds PromotionAdActivity's view fields and click handlers. The constructor looks up each view
 * under the given root, which is the window decor view by default, assigns it to the activity
 * field, and attaches debounced click listeners that call the confirm and cancel handlers. unbind
 * reverses this. Each button listener is attached only when that view is found, which matches the
 * @Optional handlers.
 */
package com.zentevia.asiaplay.tv.activity.promotion;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;

public class PromotionAdActivity_ViewBinding implements Unbinder {
  public PromotionAdActivity target;

  /**
   * Kept so unbind can detach the listeners that point back to the activity.
   */
  public View confirmBtnView;
  public View cancelBtnView;

  public PromotionAdActivity_ViewBinding(PromotionAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PromotionAdActivity_ViewBinding(final PromotionAdActivity target, View source) {
    this.target = target;

    View view;
    target.mPromotionAdMovieBackgroundImg = Utils.findOptionalViewAsType(source, R.id.promotion_ad_movie_background, "field 'mPromotionAdMovieBackgroundImg'", ImageView.class);
    target.mPromotionAdMovieTitleTxt = Utils.findOptionalViewAsType(source, R.id.promotion_ad_movie_title, "field 'mPromotionAdMovieTitleTxt'", TextView.class);
    target.mPromotionWordingImg = Utils.findOptionalViewAsType(source, R.id.promotion_wording, "field 'mPromotionWordingImg'", ImageView.class);
    // The buttons are found with findViewById so that a missing button skips the listener instead
    // of failing the binding.
    view = source.findViewById(R.id.promotion_confirm_btn);
    target.mPromotionConfirmBtn = Utils.castView(view, R.id.promotion_confirm_btn, "field 'mPromotionConfirmBtn'", Button.class);
    if (null != view) {
      confirmBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPromotionConfirmBtnClicked();
        }
      });
    }

    view = source.findViewById(R.id.promotion_cancel_btn);
    target.mPromotionCancelBtn = Utils.castView(view, R.id.promotion_cancel_btn, "field 'mPromotionCancelBtn'", Button.class);
    if (null != view) {
      cancelBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPromotionCancelBtnClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    PromotionAdActivity target = this.target;
    // A second unbind throws. Clearing target first makes the binding single-use.
    if (null == target) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPromotionAdMovieBackgroundImg = null;
    target.mPromotionAdMovieTitleTxt = null;
    target.mPromotionWordingImg = null;
    target.mPromotionConfirmBtn = null;
    target.mPromotionCancelBtn = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    if (null != confirmBtnView) {
      confirmBtnView.setOnClickListener(null);
      confirmBtnView = null;
    }
    if (null != cancelBtnView) {
      cancelBtnView.setOnClickListener(null);
      cancelBtnView = null;
    }
  }
}

/*
 * Gives TV list items a visible focus state: applyFocusHighlight reads a focus-type tag on the
 * item, picks a highlight handler (plain zoom, zoom with an overlay frame or shadow, swapped
 * orange backgrounds, or a blue overlay frame), and installs it on a CPItemBridgeView stored on
 * the item under KEY_CP_ITEM_BRIDGE_VIEW. Zooming handlers drive a FocusAnimator cached on each
 * animated view under lb_focus_animator. It eases a 0 to 1 focus level over 150 ms into scale,
 * leanback shadow level and an optional dim color. Overlay handlers add an inflated frame or
 * shadow view to a ViewGroupOverlay on focus gain and remove it on focus loss. While such an item
 * keeps focus, a LocalOnPreDrawListener calls the handler's onItemPreDraw before each frame so the
 * overlay follows the item, and it unregisters itself once focus or the bridge view is gone.
 */
package com.zentevia.asiaplay.tv.widget.focus;

import android.animation.TimeAnimator;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;

import androidx.leanback.graphics.ColorOverlayDimmer;
import androidx.leanback.widget.ShadowOverlayContainer;
import androidx.leanback.widget.ShadowOverlayHelper;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 傳送互動焦點顯示工具
 */
public class CPFocusHighlightHelper {
    /**
     * Replaces the item's background with the gradient_focus_transparent drawable while focused
     * and puts back the background captured by prepare when focus leaves; nothing is scaled or
     * overlaid.
     */
    public static class CPItemFocusTransparentOrangeSandwichFrameHighlight implements CPFocusHighlightHandler {
        /**
         * Background saved by prepare; it stays null if prepare never ran, in which case losing
         * focus clears the background instead of restoring it.
         */
        public Drawable originalBackground;

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
            // The pivot is centered only once the item has been measured; with a zero size the
            // current pivot is kept.
            if (v.getMeasuredWidth() > 0) {
                v.setPivotX(v.getMeasuredWidth() / 2);
            }
            if (v.getMeasuredHeight() > 0) {
                v.setPivotY(v.getMeasuredHeight() / 2);
            }
            // Resource or drawable failures are only printed, so focus handling carries on without
            // the swap.
            try {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.gradient_focus_transparent);
                } else {
                    v.setBackground(originalBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemPreDraw(View v) {

        }

        /**
         * Must run before the first focus gain so the restore step has the unfocused background;
         * calling it while the focus drawable is set would capture that drawable instead.
         */
        @Override
        public void prepare(View v) {
            originalBackground = v.getBackground();
        }
    }

    /**
     * Same background swap as the transparent variant, but with gradient_focus as the focused
     * drawable.
     */
    public static class CPItemFocusBlackOrangeSandwichFrameHighlight implements CPFocusHighlightHandler {
        public Drawable originalBackground;

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
            if (v.getMeasuredWidth() > 0) {
                v.setPivotX(v.getMeasuredWidth() / 2);
            }
            if (v.getMeasuredHeight() > 0) {
                v.setPivotY(v.getMeasuredHeight() / 2);
            }
            try {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.gradient_focus);
                } else {
                    v.setBackground(originalBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemPreDraw(View v) {

        }

        @Override
        public void prepare(View v) {
            originalBackground = v.getBackground();
        }
    }

    /**
     * Draws a frame view inflated from layout_blue_focus in a ViewGroupOverlay around the focused
     * item, without scaling the item. The frame lives in the overlay of parentContainer when one
     * was given, else in the root view's overlay, and onItemPreDraw keeps it aligned while it is
     * shown.
     */
    public static class CPItemFocusBlueFrameHighlight implements CPFocusHighlightHandler {
        /**
         * parentContainer is the requested host; overlayContainer and overlay record the host
         * actually used on the last focus gain, so the frame is removed from the same overlay and
         * positioned in that host's coordinates.
         */
        public ViewGroup parentContainer, overlayContainer;
        /**
         * Inflated on the first focus gain and reused afterwards; frameAdded tells whether it is
         * currently inside the overlay.
         */
        public View frameView;
        public boolean frameAdded;
        public ViewGroupOverlay overlay;

        public CPItemFocusBlueFrameHighlight(ViewGroup parentContainer) {
            this.parentContainer = parentContainer;
        }


        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
            if (v.getMeasuredWidth() > 0) {
                v.setPivotX(v.getMeasuredWidth() / 2);
            }
            if (v.getMeasuredHeight() > 0) {
                v.setPivotY(v.getMeasuredHeight() / 2);
            }
            try {
                // The root view is cast to ViewGroup so its overlay can host views; a
                // non-ViewGroup root throws here and the exception is caught below.
                ViewGroup rootView = (ViewGroup) v.getRootView();
                if (hasFocus) {

                    ViewGroupOverlay overlay = null;
                    ViewGroup overlayContainer = null;

                    // Picks the overlay host: the given container, or else the root view. If the
                    // container's overlay were null, the root overlay would be used while
                    // positions stay relative to the container.
                    if (parentContainer != null) {
                        overlay = parentContainer.getOverlay();
                        overlayContainer = parentContainer;
                        if (overlay == null) {
                            overlay = rootView.getOverlay();
                        }
                    } else {
                        overlay = rootView.getOverlay();
                        overlayContainer = rootView;
                    }

                    this.overlayContainer = overlayContainer;
                    this.overlay = overlay;

                    LayoutInflater inflater = LayoutInflater.from(v.getContext());

                    // Inflated with no parent because it is attached to an overlay rather than
                    // placed in a layout.
                    if (frameView == null) {
                        frameView = inflater.inflate(R.layout.layout_blue_focus, null);
                    }

                    View addView = frameView;

                    // Screen coordinates are turned into host coordinates by subtracting the
                    // host's own screen position; for the root host they are used as they stand.
                    // Example: an item at (500, 300) on screen inside a container at (100, 200)
                    // gives (400, 100).
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    if (overlayContainer != rootView) {
                        int[] parentLocation = new int[2];
                        overlayContainer.getLocationOnScreen(parentLocation);
                        location[0] = location[0] - parentLocation[0];
                        location[1] = location[1] - parentLocation[1];
                    }

                    // Overlay children are not measured or laid out by their host, so the frame is
                    // sized by hand: the item size plus dpToPx(24), forced with EXACTLY specs and
                    // laid out at the origin, with its position applied afterwards through setX
                    // and setY.
                    int width = v.getWidth() + (int) Utils.dpToPx(v.getContext(), 24);
                    int height = v.getHeight() + (int) Utils.dpToPx(v.getContext(), 24);

                    int widthSpect = View.MeasureSpec.makeMeasureSpec(width,
                            View.MeasureSpec.EXACTLY);
                    int heightSpect = View.MeasureSpec.makeMeasureSpec(height,
                            View.MeasureSpec.EXACTLY);
                    addView.measure(widthSpect, heightSpect);
                    addView.layout(0, 0, width, height);

                    // Adding only while frameAdded is false keeps a repeated focus gain from
                    // adding the same view twice; the KEY_VIEW_OVERLAY_ADD tag mirrors this state
                    // on the item.
                    if (!frameAdded) {
                        overlay.add(addView);
                        frameAdded = true;
                        v.setTag(R.id.KEY_VIEW_OVERLAY_ADD, true);
                    }
                    // The shift up and left is dpToPx(12), half of the added size, so the frame
                    // overhangs the item by about the same amount on each side.
                    addView.setX(location[0] - Utils.dpToPx(v.getContext(), 12));
                    addView.setY(location[1] - Utils.dpToPx(v.getContext(), 12));
                } else {
                    // Removal uses the overlay stored at the last focus gain so the frame leaves
                    // the host it was added to; without a stored overlay the root overlay is used.
                    if (overlay != null) {
                        overlay.remove(frameView);
                    } else {
                        rootView.getOverlay().remove(frameView);
                    }
                    frameAdded = false;
                    v.setTag(R.id.KEY_VIEW_OVERLAY_ADD, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs before each frame while focus lasts and repeats the measure, layout and placement
         * from onFocusChanged, so the frame tracks the item when it scrolls or resizes; it does
         * nothing until the frame has been added.
         */
        @Override
        public void onItemPreDraw(View v) {
            if (frameView != null && frameAdded) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                // overlayContainer is null before the first focus gain, and root-hosted frames
                // keep raw screen coordinates.
                if (overlayContainer != null && overlayContainer != v.getRootView()) {
                    int[] parentLocation = new int[2];
                    overlayContainer.getLocationOnScreen(parentLocation);
                    location[0] = location[0] - parentLocation[0];
                    location[1] = location[1] - parentLocation[1];
                }

                int width = v.getWidth() + (int) Utils.dpToPx(v.getContext(), 24);
                int height = v.getHeight() + (int) Utils.dpToPx(v.getContext(), 24);

                int widthSpect = View.MeasureSpec.makeMeasureSpec(width,
                        View.MeasureSpec.EXACTLY);
                int heightSpect = View.MeasureSpec.makeMeasureSpec(height,
                        View.MeasureSpec.EXACTLY);
                frameView.measure(widthSpect, heightSpect);
                frameView.layout(0, 0, width, height);

                frameView.setX(location[0] - Utils.dpToPx(v.getContext(), 12));
                frameView.setY(location[1] - Utils.dpToPx(v.getContext(), 12));
            }
        }

        /**
         * Nothing to prepare, because the frame is created lazily on the first focus gain.
         */
        @Override
        public void prepare(View v) {

        }
    }

    /**
     * Zooms the item with a FocusAnimator and draws a shadow view inflated from layout_rect_shadow
     * around it in an overlay. The shadow is scaled by its own animator with the same zoom factor,
     * so both grow together. Host selection, coordinate conversion and add and remove bookkeeping
     * follow the blue-frame handler.
     */
    public static class CPItemFocusZoomInWrapShadowHighlight implements CPFocusHighlightHandler {
        public ViewGroup parentContainer, overlayContainer;
        public View shadowView;
        public boolean shadowAdded;
        /**
         * zoomIndex selects a zoom-factor fraction resource, with 0 meaning no zoom. pivotMode 0
         * scales from the center, 5 from the middle of the left edge and 6 from the middle of the
         * right edge; any other value keeps the current pivot.
         */
        public int zoomIndex, pivotMode;
        public final boolean dimEnabled;
        public ViewGroupOverlay overlay;

        /**
         * Rejects zoom indices other than 0 to 4 with IllegalArgumentException, so getZoomFactor
         * never looks up a zero resource id.
         */
        public CPItemFocusZoomInWrapShadowHighlight(int zoomIndex, boolean dimEnabled, int pivotMode, ViewGroup parentContainer) {
            if (!isValidZoomIndex(zoomIndex)) {
                throw new IllegalArgumentException("Unhandled zoom index");
            }
            this.zoomIndex = zoomIndex;
            this.dimEnabled = dimEnabled;
            this.pivotMode = pivotMode;
            this.parentContainer = parentContainer;
        }

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
            float pivotWidth = v.getMeasuredWidth();
            float pivotHeight = v.getMeasuredHeight();
            if (pivotMode == 0) {
                if (pivotWidth > 0) {
                    v.setPivotX(pivotWidth / 2);
                }
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            } else if (pivotMode == 5) {
                v.setPivotX(0);
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            } else if (pivotMode == 6) {
                v.setPivotX(pivotWidth);
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            }

            // The item starts animating before the overlay work, so a failure in the overlay part,
            // caught below, does not stop the zoom.
            getFocusAnimator(v).animateFocus( hasFocus, false);

            try {
                ViewGroup rootView = (ViewGroup) v.getRootView();
                if (hasFocus) {

                    ViewGroupOverlay overlay = null;
                    ViewGroup overlayContainer = null;

                    if (parentContainer != null) {
                        overlay = parentContainer.getOverlay();
                        overlayContainer = parentContainer;
                        if (overlay == null) {
                            overlay = rootView.getOverlay();
                        }
                    } else {
                        overlay = rootView.getOverlay();
                        overlayContainer = rootView;
                    }

                    this.overlayContainer = overlayContainer;
                    this.overlay = overlay;

                    LayoutInflater inflater = LayoutInflater.from(v.getContext());

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    if (overlayContainer != rootView) {
                        int[] parentLocation = new int[2];
                        overlayContainer.getLocationOnScreen(parentLocation);
                        location[0] = location[0] - parentLocation[0];
                        location[1] = location[1] - parentLocation[1];
                    }

                    if (shadowView == null) {
                        shadowView = inflater.inflate(R.layout.layout_rect_shadow, null);
                    }

                    View addShadowView = shadowView;

                    // The shadow is the item size plus dpToPx(13.4), laid out by hand because
                    // overlay children get no layout pass. It is then shifted by dpToPx(6.7), half
                    // of that growth, so it surrounds the unscaled item evenly.
                    int shadowWidth = v.getWidth() + (int) Utils.dpToPx(v.getContext(), 13.4f);
                    int shadowHeight = v.getHeight() + (int) Utils.dpToPx(v.getContext(), 13.4f);

                    int widthMeasureSpec = View.MeasureSpec
                            .makeMeasureSpec(shadowWidth, View.MeasureSpec.EXACTLY);
                    int heightMeasureSpec = View.MeasureSpec
                            .makeMeasureSpec(shadowHeight, View.MeasureSpec.EXACTLY);
                    addShadowView.measure(widthMeasureSpec, heightMeasureSpec);
                    addShadowView.layout(0, 0, shadowWidth, shadowHeight);
                    if (!shadowAdded) {
                        overlay.add(addShadowView);
                        shadowAdded = true;
                        v.setTag(R.id.KEY_VIEW_OVERLAY_ADD, true);
                    }

                    float offset = Utils.dpToPx(v.getContext(), 6.7f);
                    float x = location[0] - offset;
                    float y = location[1] - offset;

                    addShadowView.setX(x);
                    addShadowView.setY(y);

                    // The shadow scales from its top-left corner, and onItemPreDraw compensates by
                    // scaling the offset, so this pivot and that repositioning must agree.
                    addShadowView.setPivotX(0);
                    addShadowView.setPivotY(0);

                    // getFocusAnimator caches a separate FocusAnimator on the shadow view with
                    // this handler's zoom factor, so the shadow grows in step with the item.
                    getFocusAnimator(addShadowView).animateFocus( hasFocus, false);

                } else {
                    // Animates the shadow toward level 0 through its cached animator, then removes
                    // it from the overlay at once; the animator keeps whatever level it reaches
                    // for the next focus gain.
                    if(shadowView != null){
                        getFocusAnimator(shadowView).animateFocus( hasFocus, false);
                    }
                    if (overlay != null) {
                        overlay.remove(shadowView);
                    } else {
                        rootView.getOverlay().remove(shadowView);
                    }
                    shadowAdded = false;
                    v.setTag(R.id.KEY_VIEW_OVERLAY_ADD, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each frame, the shadow is moved to the item's current position minus the offset times
         * the shadow's current scale. Example: offset 10 px, shadow scale 1.2 and the item at
         * (400, 100) in host coordinates put the shadow at (388, 88), so the margin grows with the
         * shadow.
         */
        @Override
        public void onItemPreDraw(View v) {
            if (shadowView != null && shadowAdded) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                if (overlayContainer != null && overlayContainer != v.getRootView()) {
                    int[] parentLocation = new int[2];
                    overlayContainer.getLocationOnScreen(parentLocation);
                    location[0] = location[0] - parentLocation[0];
                    location[1] = location[1] - parentLocation[1];
                }

                float offset = Utils.dpToPx(v.getContext(), 6.7f);
                float x = location[0] - offset * shadowView.getScaleX();
                float y = location[1] - offset * shadowView.getScaleY();

                shadowView.setX(x);
                shadowView.setY(y);
            }
        }

        /**
         * Snaps the item straight to focus level 0 (scale 1, no shadow level, no dim) without
         * animating, so it starts from its unfocused look whatever scale it had before.
         */
        @Override
        public void prepare(View v) {
            try {
                getFocusAnimator(v).animateFocus( false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Index 0 returns 1, meaning no zoom. Other supported indices read a fraction resource
         * with base and pbase 1, so a resource of 110% yields 1.1.
         */
        public final float getZoomFactor(Resources res) {
            return zoomIndex == 0 ? 1f : res.getFraction(getZoomFactorResId(zoomIndex), 1, 1);
        }

        /**
         * The animator is cached under the view's lb_focus_animator tag, so the first handler to
         * animate a view fixes its zoom factor, dim setting and 150 ms duration. Later handlers
         * for the same view reuse that animator and its current level.
         */
        public final FocusAnimator getFocusAnimator(View v) {
            FocusAnimator animator = (FocusAnimator) v.getTag(R.id.lb_focus_animator);
            if (animator == null) {
                animator = new FocusAnimator(v, getZoomFactor(v.getResources()), dimEnabled, 150);
                v.setTag(R.id.lb_focus_animator, animator);
            }
            return animator;
        }
    }

    /**
     * Same zoom-and-overlay scheme as the shadow handler, but the overlay is the layout_blue_focus
     * frame, grown by dpToPx(24), offset by dpToPx(12) and zoomed together with the item.
     */
    public static class CPItemFocusZoomInWrapRectFrameHighlight implements CPFocusHighlightHandler {
        public ViewGroup parentContainer, overlayContainer;
        public View frameView;
        public boolean frameAdded;
        public int zoomIndex, pivotMode;
        public final boolean dimEnabled;
        public ViewGroupOverlay overlay;

        public CPItemFocusZoomInWrapRectFrameHighlight(int zoomIndex, boolean dimEnabled, int pivotMode, ViewGroup parentContainer) {
            if (!isValidZoomIndex(zoomIndex)) {
                throw new IllegalArgumentException("Unhandled zoom index");
            }
            this.zoomIndex = zoomIndex;
            this.dimEnabled = dimEnabled;
            this.pivotMode = pivotMode;
            this.parentContainer = parentContainer;
        }

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
            float pivotWidth = v.getMeasuredWidth();
            float pivotHeight = v.getMeasuredHeight();
            if (pivotMode == 0) {
                if (pivotWidth > 0) {
                    v.setPivotX(pivotWidth / 2);
                }
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            } else if (pivotMode == 5) {
                v.setPivotX(0);
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            } else if (pivotMode == 6) {
                v.setPivotX(pivotWidth);
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            }

            getFocusAnimator(v).animateFocus( hasFocus, false);

            try {
                ViewGroup rootView = (ViewGroup) v.getRootView();
                if (hasFocus) {

                    ViewGroupOverlay overlay = null;
                    ViewGroup overlayContainer = null;

                    if (parentContainer != null) {
                        overlay = parentContainer.getOverlay();
                        overlayContainer = parentContainer;
                        if (overlay == null) {
                            overlay = rootView.getOverlay();
                        }
                    } else {
                        overlay = rootView.getOverlay();
                        overlayContainer = rootView;
                    }

                    this.overlayContainer = overlayContainer;
                    this.overlay = overlay;

                    LayoutInflater inflater = LayoutInflater.from(v.getContext());

                    int[] location = new int[2];
                    v.getLocationOnScreen(location);

                    if (overlayContainer != rootView) {
                        int[] parentLocation = new int[2];
                        overlayContainer.getLocationOnScreen(parentLocation);
                        location[0] = location[0] - parentLocation[0];
                        location[1] = location[1] - parentLocation[1];
                    }

                    if (frameView == null) {
                        frameView = inflater.inflate(R.layout.layout_blue_focus, null);
                    }

                    View addShadowView = frameView;

                    int shadowWidth = v.getWidth() + (int) Utils.dpToPx(v.getContext(), 24);
                    int shadowHeight = v.getHeight() + (int) Utils.dpToPx(v.getContext(), 24);

                    int widthMeasureSpec = View.MeasureSpec
                            .makeMeasureSpec(shadowWidth, View.MeasureSpec.EXACTLY);
                    int heightMeasureSpec = View.MeasureSpec
                            .makeMeasureSpec(shadowHeight, View.MeasureSpec.EXACTLY);
                    addShadowView.measure(widthMeasureSpec, heightMeasureSpec);
                    addShadowView.layout(0, 0, shadowWidth, shadowHeight);
                    if (!frameAdded) {
                        overlay.add(addShadowView);
                        frameAdded = true;
                        v.setTag(R.id.KEY_VIEW_OVERLAY_ADD, true);
                    }

                    // The offset is half the added size, so the unscaled frame overhangs the item
                    // evenly; onItemPreDraw later multiplies this offset by the frame's scale.
                    float offset = Utils.dpToPx(v.getContext(), 12);
                    float x = location[0] - offset;
                    float y = location[1] - offset;

                    addShadowView.setX(x);
                    addShadowView.setY(y);

                    addShadowView.setPivotX(0);
                    addShadowView.setPivotY(0);

                    // The frame gets its own cached FocusAnimator with this handler's zoom factor
                    // and a top-left pivot.
                    getFocusAnimator(addShadowView).animateFocus( hasFocus, false);

                } else {
                    if(frameView != null){
                        getFocusAnimator(frameView).animateFocus( hasFocus, false);
                    }
                    if (overlay != null) {
                        overlay.remove(frameView);
                    } else {
                        rootView.getOverlay().remove(frameView);
                    }
                    frameAdded = false;
                    v.setTag(R.id.KEY_VIEW_OVERLAY_ADD, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Follows the item each frame like the shadow handler, with the offset multiplied by the
         * frame's current scale. The size is not recomputed here; the scale alone grows the frame.
         */
        @Override
        public void onItemPreDraw(View v) {
            if (frameView != null && frameAdded) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                if (overlayContainer != null && overlayContainer != v.getRootView()) {
                    int[] parentLocation = new int[2];
                    overlayContainer.getLocationOnScreen(parentLocation);
                    location[0] = location[0] - parentLocation[0];
                    location[1] = location[1] - parentLocation[1];
                }

                float offset = Utils.dpToPx(v.getContext(), 12);
                float x = location[0] - offset * frameView.getScaleX();
                float y = location[1] - offset * frameView.getScaleY();

                frameView.setX(x);
                frameView.setY(y);
            }
        }

        @Override
        public void prepare(View v) {
            try {
                getFocusAnimator(v).animateFocus( false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final float getZoomFactor(Resources res) {
            return zoomIndex == 0 ? 1f : res.getFraction(getZoomFactorResId(zoomIndex), 1, 1);
        }

        public final FocusAnimator getFocusAnimator(View v) {
            FocusAnimator animator = (FocusAnimator) v.getTag(R.id.lb_focus_animator);
            if (animator == null) {
                animator = new FocusAnimator(v, getZoomFactor(v.getResources()), dimEnabled, 150);
                v.setTag(R.id.lb_focus_animator, animator);
            }
            return animator;
        }
    }

    /**
     * Zoom-only highlight: sets the pivot by pivotMode and animates the item's FocusAnimator, with
     * no overlay and nothing to do before draw.
     */
    public static class CPItemFocusZoomInHighlight implements CPFocusHighlightHandler {
        public int zoomIndex, pivotMode;
        public final boolean dimEnabled;

        public CPItemFocusZoomInHighlight(int zoomIndex, boolean dimEnabled, int pivotMode) {
            if (!isValidZoomIndex(zoomIndex)) {
                throw new IllegalArgumentException("Unhandled zoom index");
            }
            this.zoomIndex = zoomIndex;
            this.dimEnabled = dimEnabled;
            this.pivotMode = pivotMode;
        }

        @Override
        public void onFocusChanged(View v, boolean hasFocus) {
            v.setSelected(hasFocus);
            float pivotWidth = v.getMeasuredWidth();
            float pivotHeight = v.getMeasuredHeight();
            if (pivotMode == 0) {
                if (pivotWidth > 0) {
                    v.setPivotX(pivotWidth / 2);
                }
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            } else if (pivotMode == 5) {
                v.setPivotX(0);
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            } else if (pivotMode == 6) {
                v.setPivotX(pivotWidth);
                if (pivotHeight > 0) {
                    v.setPivotY(pivotHeight / 2);
                }
            }

            getFocusAnimator(v).animateFocus( hasFocus, false);
        }

        @Override
        public void onItemPreDraw(View v) {

        }

        @Override
        public void prepare(View v) {
            // Resets the item to level 0 without animation before any focus change.
            getFocusAnimator(v).animateFocus( false, true);
        }

        public final float getZoomFactor(Resources res) {
            return zoomIndex == 0 ? 1f : res.getFraction(getZoomFactorResId(zoomIndex), 1, 1);
        }

        /**
         * Shares the lb_focus_animator tag with the other zoom handlers, so switching handler type
         * on the same view keeps the first zoom factor.
         */
        public final FocusAnimator getFocusAnimator(View v) {
            FocusAnimator animator = (FocusAnimator) v.getTag(R.id.lb_focus_animator);
            if (animator == null) {
                animator = new FocusAnimator(v, getZoomFactor(v.getResources()), dimEnabled, 150);
                v.setTag(R.id.lb_focus_animator, animator);
            }
            return animator;
        }
    }


    /**
     * Eases a focus level between 0 and 1 over duration milliseconds using a TimeAnimator and an
     * accelerate-decelerate curve. Each level is mapped to view scale, leanback shadow focus level
     * and, when enabled, a dim overlay color.
     */
    public static class FocusAnimator implements TimeAnimator.TimeListener {
        public final View view;
        public final TimeAnimator animator = new TimeAnimator();
        public final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        public final int duration;
        /**
         * Extra scale at full focus: a zoom factor of 1.2 stores 0.2, so level 1 gives scale 1.2
         * and level 0 gives 1.
         */
        public final float scaleDelta;
        /**
         * Non-null only when the animated view is itself a ShadowOverlayContainer; otherwise the
         * shadow level and overlay color go through ShadowOverlayHelper's non-wrapper calls on the
         * view.
         */
        public final ShadowOverlayContainer shadowContainer;
        public final ColorOverlayDimmer colorDimmer;
        /**
         * Current level, kept across animations so a reversed animation starts from wherever the
         * previous one stopped.
         */
        public float focusLevel = 0f;
        /**
         * Start level and signed distance of the running animation; deltaValue is negative when
         * losing focus.
         */
        public float fromValue;
        public float deltaValue;

        public FocusAnimator(View view, float scale, boolean dimmedEnabled, int duration) {
            this.view = view;
            this.duration = duration;
            scaleDelta = scale - 1f;
            if (view instanceof ShadowOverlayContainer) {
                shadowContainer = (ShadowOverlayContainer) view;
            } else {
                shadowContainer = null;
            }
            animator.setTimeListener(this);
            colorDimmer = dimmedEnabled
                    ? ColorOverlayDimmer.createDefault(view.getContext()) : null;
        }

        /**
         * Cancels any running animation, then either jumps to the target level or starts a new run
         * from the current level. A call whose target already equals focusLevel starts nothing.
         * Example: focus lost at level 0.6 gives fromValue 0.6 and deltaValue -0.6.
         */
        public void animateFocus(boolean select, boolean immediate) {
            cancelAnimation();
            float end = select ? 1f : 0f;
            if (immediate) {
                setFocusLevel(end);
            } else if (focusLevel != end) {
                fromValue = focusLevel;
                deltaValue = end - focusLevel;
                animator.start();
            }
        }

        /**
         * Cancel followed by end stops the TimeAnimator, leaving focusLevel at the last value set.
         */
        public void cancelAnimation() {
            animator.cancel();
            animator.end();
        }

        /**
         * Scale is 1 + scaleDelta × level on both axes, around the view's current pivot. The
         * shadow level and, if dimming is on, the dimmer's paint color for that level are then
         * pushed to the view.
         */
        public void setFocusLevel(float level) {
            focusLevel = level;
            float scale = 1f + scaleDelta * level;
            view.setScaleX(scale);
            view.setScaleY(scale);
            if (shadowContainer != null) {
                shadowContainer.setShadowFocusLevel(level);
            } else {
                ShadowOverlayHelper.setNoneWrapperShadowFocusLevel(view, level);
            }
            if (colorDimmer != null) {
                colorDimmer.setActiveLevel(level);
                int color = colorDimmer.getPaint().getColor();
                if (shadowContainer != null) {
                    shadowContainer.setOverlayColor(color);
                } else {
                    ShadowOverlayHelper.setNoneWrapperOverlayColor(view, color);
                }
            }
        }

        /**
         * totalTime counts milliseconds since start. Once it reaches duration, the fraction is
         * clamped to 1 and the animator ended, so the last update lands exactly on the target.
         * Example: duration 150 and totalTime 75 give a raw fraction of 0.5, which the
         * accelerate-decelerate curve maps to 0.5; with fromValue 0 and deltaValue 1 the level
         * becomes 0.5.
         */
        @Override
        public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
            float fraction;
            if (totalTime >= duration) {
                fraction = 1;
                animator.end();
            } else {
                fraction = (float) ((double) totalTime / duration);
            }
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            setFocusLevel(fromValue + fraction * deltaValue);
        }
    }

    /**
     * Pre-draw listener registered on a focused item's view tree for highlights that need
     * per-frame work; it forwards each pre-draw to the highlight handler of the item's bridge
     * view.
     */
    public static class LocalOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        /**
         * Held weakly so a registered listener does not keep the item alive; once the view is
         * collected, the listener just returns true.
         */
        public WeakReference<View> viewRef;

        public LocalOnPreDrawListener(View v) {
            viewRef = new WeakReference<>(v);
        }

        @Override
        public boolean onPreDraw() {
            View currentView = viewRef.get();
            if (currentView != null) {
                // hasFocus is also true when a descendant holds focus, so the highlight keeps
                // tracking in that case.
                if (currentView.hasFocus()) {
                    CPItemBridgeView bridgeView = (CPItemBridgeView) currentView.getTag
                            (R.id.KEY_CP_ITEM_BRIDGE_VIEW);
                    if (bridgeView != null) {
                        // The highlight is moved with the item on every frame while focus lasts.
                        bridgeView.highlightHandler.onItemPreDraw(currentView);
                    } else {
                        // Without a bridge view there is no handler to call, so the listener
                        // removes itself and clears its tag, as it does below once focus is gone.
                        currentView.getViewTreeObserver().removeOnPreDrawListener(this);
                        currentView.setTag(R.id.KEY_CP_FOCUS_PREDRAW_LISTENER, null);
                        return true;
                    }
                } else {
                    currentView.getViewTreeObserver().removeOnPreDrawListener(this);
                    currentView.setTag(R.id.KEY_CP_FOCUS_PREDRAW_LISTENER, null);
                    return true;
                }
            }
            // Every path returns true, so drawing is never cancelled.
            return true;
        }
    }

    /**
     * Alias of isZoomIndexSupported, used by the handler constructors.
     */
    public static boolean isValidZoomIndex(int zoomIndex) {
        return isZoomIndexSupported(zoomIndex);
    }

    /**
     * Supported indices are 0, meaning no zoom, and those with a fraction resource, 1 to 4.
     */
    public static boolean isZoomIndexSupported(int zoomIndex) {
        return zoomIndex == 0 || getZoomFactorResId2(zoomIndex) > 0;
    }

    public static int getZoomFactorResId(int zoomIndex) {
        return getZoomFactorResId2(zoomIndex);
    }

    /**
     * Maps 1 to the small, 2 to the medium, 3 to the large and 4 to the extra-small zoom fraction;
     * any other index yields 0, which callers treat as unsupported.
     */
    public static int getZoomFactorResId2(int zoomIndex) {
        int zoomFactorResId = 0;
        switch (zoomIndex) {
            case 1:
                zoomFactorResId = R.fraction.lb_focus_zoom_factor_small;
                break;
            case 2:
                zoomFactorResId = R.fraction.lb_focus_zoom_factor_medium;
                break;
            case 3:
                zoomFactorResId = R.fraction.lb_focus_zoom_factor_large;
                break;
            case 4:
                zoomFactorResId = R.fraction.lb_focus_zoom_factor_xsmall;
                break;
        }
        return zoomFactorResId;
    }

    /**
     * Reads KEY_CP_FOCUS_BAN_EFFECT; only a non-null tag whose Boolean value is true bans the
     * effect.
     */
    public static boolean isFocusEffectBanned(View itemView){
        Object data = itemView.getTag(R.id.KEY_CP_FOCUS_BAN_EFFECT);
        if (data != null && (boolean) data){
            return true;
        }
        return false;
    }

    /**
     * Entry point for a focus change on an item. A null item is ignored, and a banned item is
     * skipped only when gaining focus, so the losing-focus path can still remove a highlight that
     * is already shown.
     */
    public static void applyFocusHighlight(View itemView, boolean hasFocus) {
        if (itemView == null) {
            return;
        } else if (hasFocus && isFocusEffectBanned(itemView)){
            return;
        }
        boolean usePredrawListener = false;
        try {
            int focusType = 0;
            // KEY_FOCUS_TYPE is read as an Integer. No tag means type 0, which falls to the
            // default zoom; a tag of another type throws here, is caught below, and leaves no
            // highlight.
            Object tag = itemView.getTag(R.id.KEY_FOCUS_TYPE);
            if (tag != null) {
                focusType = (int) tag;
            }

            // EditText items never get a highlight, whatever their tag says.
            if (itemView instanceof EditText) {
                focusType = -1;
            }
            if (focusType != -1) {

                // Type mapping: 10 draws nothing, 11 the blue frame, 12 and unknown types zoom
                // only, 13 zoom with the rectangle frame, 14 centered zoom with shadow, 17 and 18
                // shadow zoom pivoting on the left or right edge, 15 and 16 the black or
                // transparent orange backgrounds. Every type except 10, 12 and the default also
                // asks for the pre-draw listener.
                switch (focusType) {
                    case 12:
                        applyZoomInFocus(itemView, hasFocus);
                        break;
                    case 10:
                        // no highlight
                        break;
                    case 13:
                        applyZoomInWrapRectFocus(itemView, hasFocus);
                        usePredrawListener = true;
                        break;
                    case 14:
                        applyCenteredZoomInWrapShadowFocus(itemView, hasFocus);
                        usePredrawListener = true;
                        break;
                    case 17:
                        applyZoomInWrapShadowFocus(itemView, hasFocus,5);
                        usePredrawListener = true;
                        break;
                    case 18:
                        applyZoomInWrapShadowFocus(itemView, hasFocus,6);
                        usePredrawListener = true;
                        break;
                    case 15:
                        applyBlackOrangeSandwichFocus(itemView, hasFocus);
                        usePredrawListener = true;
                        break;
                    case 16:
                        applyTransparentOrangeSandwichFocus(itemView, hasFocus);
                        usePredrawListener = true;
                        break;
                    case 11:
                        applyBlueFrameFocus(itemView, hasFocus);
                        usePredrawListener = true;
                        break;
                    default:
                        applyZoomInFocus(itemView, hasFocus);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On focus gain with a per-frame highlight, a new listener is stored under
        // KEY_CP_FOCUS_PREDRAW_LISTENER and registered. In every other case any stored listener is
        // unregistered and its tag cleared, which covers focus loss, type 10, zoom-only types and
        // EditText items.
        if (usePredrawListener && hasFocus) {
            LocalOnPreDrawListener preDrawListener = new LocalOnPreDrawListener(itemView);
            itemView.setTag(R.id.KEY_CP_FOCUS_PREDRAW_LISTENER, preDrawListener);
            itemView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } else {
            Object listener = itemView.getTag(R.id.KEY_CP_FOCUS_PREDRAW_LISTENER);
            if (listener != null) {
                itemView.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) listener);
                itemView.setTag(R.id.KEY_CP_FOCUS_PREDRAW_LISTENER, null);
            }
        }
    }

    /*************************** Begin Focus Event Handler***************************/
    public static void applyTransparentOrangeSandwichFocus(View view, boolean hasFocus) {
        // Gets or creates the item's bridge view. A new handler is installed only when the bridge
        // is not already focused, so a repeated focus gain keeps the current handler. On focus
        // loss an existing bridge is marked unfocused and stays stored on the item.
        CPItemBridgeView itemBridgeView = (CPItemBridgeView) view.getTag
                (R.id.KEY_CP_ITEM_BRIDGE_VIEW);
        if (hasFocus) {
            if (itemBridgeView == null) {
                itemBridgeView = new CPItemBridgeView(view);
            }
            if (!itemBridgeView.isFocused()) {
                setTransparentOrangeSandwichHighlight(itemBridgeView);
                view.setTag(R.id.KEY_CP_ITEM_BRIDGE_VIEW, itemBridgeView);
                itemBridgeView.setFocused(hasFocus);
            }
        } else {
            if (itemBridgeView != null) {
                itemBridgeView.setFocused(hasFocus);
            }
        }
    }

    /**
     * Same flow as the transparent variant, with the black orange-sandwich handler.
     */
    public static void applyBlackOrangeSandwichFocus(View view, boolean hasFocus) {
        CPItemBridgeView itemBridgeView = (CPItemBridgeView) view.getTag
                (R.id.KEY_CP_ITEM_BRIDGE_VIEW);
        if (hasFocus) {
            if (itemBridgeView == null) {
                itemBridgeView = new CPItemBridgeView(view);
            }
            if (!itemBridgeView.isFocused()) {
                setBlackOrangeSandwichHighlight(itemBridgeView);
                view.setTag(R.id.KEY_CP_ITEM_BRIDGE_VIEW, itemBridgeView);
                itemBridgeView.setFocused(hasFocus);
            }
        } else {
            if (itemBridgeView != null) {
                itemBridgeView.setFocused(hasFocus);
            }
        }
    }

    /**
     * Same flow, with the blue frame hosted by the view stored under KEY_CP_OVERLAY_AREA_VIEW when
     * that view is a ViewGroup.
     */
    public static void applyBlueFrameFocus(View view, boolean hasFocus) {
        CPItemBridgeView itemBridgeView = (CPItemBridgeView) view.getTag
                (R.id.KEY_CP_ITEM_BRIDGE_VIEW);
        if (hasFocus) {
            if (itemBridgeView == null) {
                itemBridgeView = new CPItemBridgeView(view);
            }
            if (!itemBridgeView.isFocused()) {
                setBlueFrameHighlight(itemBridgeView,
                        (View) view.getTag(R.id.KEY_CP_OVERLAY_AREA_VIEW));
                view.setTag(R.id.KEY_CP_ITEM_BRIDGE_VIEW, itemBridgeView);
                itemBridgeView.setFocused(hasFocus);
            }
        } else {
            if (itemBridgeView != null) {
                itemBridgeView.setFocused(hasFocus);
            }
        }
    }

    /**
     * Same flow, installing a centered, undimmed zoom with zoom index 3, the large zoom fraction.
     */
    public static void applyZoomInFocus(View view, boolean hasFocus) {
        if (view == null) {
            return;
        }
        CPItemBridgeView itemBridgeView = (CPItemBridgeView) view.getTag(R.id
                .KEY_CP_ITEM_BRIDGE_VIEW);
        if (hasFocus) {
            if (itemBridgeView == null) {
                itemBridgeView = new CPItemBridgeView(view);
            }
            if (!itemBridgeView.isFocused()) {
                setZoomInHighlight(itemBridgeView, 3, false, 0);
                view.setTag(R.id.KEY_CP_ITEM_BRIDGE_VIEW, itemBridgeView);
                itemBridgeView.setFocused(hasFocus);
            }
        } else {
            if (itemBridgeView != null) {
                itemBridgeView.setFocused(hasFocus);
            }
        }
    }

    /**
     * Zoom index 3, no dimming and a centered pivot, with the rectangle frame hosted by the
     * KEY_CP_OVERLAY_AREA_VIEW view when it is a ViewGroup.
     */
    public static void applyZoomInWrapRectFocus(View view, boolean hasFocus) {
        if (view == null) {
            return;
        }
        CPItemBridgeView itemBridgeView = (CPItemBridgeView) view.getTag(R.id
                .KEY_CP_ITEM_BRIDGE_VIEW);
        if (hasFocus) {
            if (itemBridgeView == null) {
                itemBridgeView = new CPItemBridgeView(view);
            }
            if (!itemBridgeView.isFocused()) {
                setZoomInWrapRectFrameHighlight(itemBridgeView, 3, false, 0,(View)view.getTag(R.id.KEY_CP_OVERLAY_AREA_VIEW));
                view.setTag(R.id.KEY_CP_ITEM_BRIDGE_VIEW, itemBridgeView);
                itemBridgeView.setFocused(hasFocus);
            }
        } else {
            if (itemBridgeView != null) {
                itemBridgeView.setFocused(hasFocus);
            }
        }
    }

    public static void applyCenteredZoomInWrapShadowFocus(View view, boolean hasFocus) {
        applyZoomInWrapShadowFocus(view,hasFocus,0);
    }

    /**
     * pivotMode is passed through to the handler: 0 centered, 5 left edge, 6 right edge.
     */
    public static void applyZoomInWrapShadowFocus(View view, boolean hasFocus,int pivotMode) {
        if (view == null) {
            return;
        }
        CPItemBridgeView itemBridgeView = (CPItemBridgeView) view.getTag(R.id
                .KEY_CP_ITEM_BRIDGE_VIEW);
        if (hasFocus) {
            if (itemBridgeView == null) {
                itemBridgeView = new CPItemBridgeView(view);
            }
            if (!itemBridgeView.isFocused()) {
                setZoomInWrapShadowHighlight(itemBridgeView, 3, false, pivotMode,(View)view.getTag(R.id.KEY_CP_OVERLAY_AREA_VIEW));
                view.setTag(R.id.KEY_CP_ITEM_BRIDGE_VIEW, itemBridgeView);
                itemBridgeView.setFocused(hasFocus);
            }
        } else {
            if (itemBridgeView != null) {
                itemBridgeView.setFocused(hasFocus);
            }
        }
    }

    public static void setBlackOrangeSandwichHighlight(CPItemBridgeView itemBridgeView) {
        itemBridgeView.setHighlightHandler(new CPItemFocusBlackOrangeSandwichFrameHighlight());
    }

    /**
     * A missing or non-ViewGroup container becomes null, which makes the handler use the root
     * view's overlay.
     */
    public static void setBlueFrameHighlight(CPItemBridgeView itemBridgeView, View containerView) {
        itemBridgeView.setHighlightHandler(new CPItemFocusBlueFrameHighlight((ViewGroup)(containerView instanceof ViewGroup ? containerView : null)));
    }

    public static void setTransparentOrangeSandwichHighlight(CPItemBridgeView itemBridgeView) {
        itemBridgeView.setHighlightHandler(new CPItemFocusTransparentOrangeSandwichFrameHighlight());
    }

    /**
     * A fresh handler is created on every call, so any overlay view it inflates is created anew
     * for each installation.
     */
    public static void setZoomInHighlight(CPItemBridgeView itemBridgeView, int zoomIndex,
                                          boolean dimEnabled, int pivotMode) {
        itemBridgeView.setHighlightHandler(new CPItemFocusZoomInHighlight(zoomIndex, dimEnabled, pivotMode));
    }

    public static void setZoomInWrapRectFrameHighlight(CPItemBridgeView itemBridgeView,
                                                    int zoomIndex,
                                                    boolean dimEnabled, int pivotMode,View view) {
        itemBridgeView.setHighlightHandler(new CPItemFocusZoomInWrapRectFrameHighlight(zoomIndex, dimEnabled, pivotMode,(ViewGroup) (view instanceof ViewGroup ? view : null)));
    }

    public static void setZoomInWrapShadowHighlight(CPItemBridgeView itemBridgeView,
                                                    int zoomIndex,
                                                    boolean dimEnabled, int pivotMode,View view) {
        itemBridgeView.setHighlightHandler(new CPItemFocusZoomInWrapShadowHighlight(zoomIndex, dimEnabled, pivotMode,(ViewGroup) (view instanceof ViewGroup ? view : null)));
    }
    /*************************** End Focus Event Handler****************************/
}

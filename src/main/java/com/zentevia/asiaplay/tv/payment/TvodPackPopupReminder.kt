/*
 * Shows a reminder popup beside a TV menu item, plus a separate gift-icon popup centred on another
 * view. createPopups must run first: it inflates the layout, wires the find-more and skip buttons
 * to the caller's listeners and builds both PopupWindow objects. showPopups then places and dims
 * the main popup, shows the icon and moves focus to find-more. A button click, Back, or
 * dismissPopups closes both popups. The class is also the focus listener for both buttons, lifting
 * the focused one above its siblings.
 */
package com.zentevia.asiaplay.tv.payment

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import com.zentevia.asiaplay.tv.R
import com.zentevia.asiaplay.tv.utils.FocusTool
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper

class TvodPackPopupReminder : View.OnFocusChangeListener {
    private var popupWindow: PopupWindow? = null
    private lateinit var findMoreButton: View
    private var giftPopup: PopupWindow? = null
    /**
     * One-shot: it is added in showPopups before the popup is shown, so focus moves to find-more
     * once the content reaches the window.
     */
    private val attachStateListener: View.OnAttachStateChangeListener =
         object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Focus the find-more button once it is attached, then stop listening.
                findMoreButton.requestFocus()

                // Removing itself means each showPopups call triggers at most one focus request,
                // because showPopups re-adds it.
                findMoreButton.removeOnAttachStateChangeListener(getAttachStateListener())
            }
            override fun onViewDetachedFromWindow(v: View) {

            }
        }

    fun dismissPopups() {
        popupWindow?.dismiss()
        giftPopup?.dismiss()
    }

    /**
     * Window-level params sit on the top view added to the window: the content's View parent if it
     * has one, otherwise the content itself. It is called only after showAtLocation, when that
     * view holds WindowManager.LayoutParams.
     */
    private fun applyDimming(context: Context, popupWindow: PopupWindow, dimAmount: Float) {
        val parent: ViewParent? = popupWindow.contentView.parent
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

        if (parent is View) {
            val container = popupWindow.contentView.parent as View
            val layoutParams = container.layoutParams as WindowManager.LayoutParams
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = dimAmount

            windowManager!!.updateViewLayout(container, layoutParams)
        } else {
            val layoutParams = popupWindow.contentView.layoutParams as WindowManager.LayoutParams
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            layoutParams.dimAmount = dimAmount

            windowManager!!.updateViewLayout(
                popupWindow.contentView,
                layoutParams
            )
        }
    }

    /**
     * False also when createPopups has not built the popup yet.
     */
    fun isPopupShowing(): Boolean {
        popupWindow?.let { popupWindow ->
            return popupWindow.isShowing
        }

        return false
    }

    /**
     * The caller's listener runs before the dismissal, so it still sees the popups showing.
     */
    private fun onSkipClicked(view: View?, listener: View.OnClickListener?) {
        listener?.onClick(view)

        dismissPopups()
    }

    private fun onFindMoreClicked(view: View?, listener: View.OnClickListener?) {
        listener?.onClick(view)

        dismissPopups()
    }

    fun getAttachStateListener(): View.OnAttachStateChangeListener{
        return attachStateListener
    }

    /**
     * Posting with zero delay defers the focus request until the current message, such as an
     * ongoing focus change, has finished. Handler() binds to the calling thread's Looper.
     */
    fun focusFindMoreIfShowing() {
        popupWindow?.let {
            if (isPopupShowing()) {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        findMoreButton.requestFocus()
                    }
                }, 0)
            }
        }
    }

    /**
     * Nothing is built when context is null. Both buttons use this object as their focus listener.
     */
    fun createPopups(
        context: Context?, findMoreListener: View.OnClickListener?, skipListener: View.OnClickListener?,
        dismissListener: PopupWindow.OnDismissListener?
    ) {
        context?.let { context ->
            val layout = LayoutInflater.from(context)
                .inflate(R.layout.popup_window_tvpack_reminder, null)

            findMoreButton = layout.findViewById(R.id.button_find_more)
            FocusTool.setFocusableWithListeners(findMoreButton, true,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onFindMoreClicked(v, findMoreListener)
                    }
                }, this)

            val skipButton: View? = layout.findViewById(R.id.button_skip)
            FocusTool.setFocusableWithListeners(skipButton, true,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onSkipClicked(v, skipListener)
                    }
                }, this)

            val popupWindowWidth: Int =
                context.resources.getDimensionPixelSize(R.dimen.tvod_pack_popup_width)
            val popupWindowHeight: Int =
                context.resources.getDimensionPixelSize(R.dimen.tvod_pack_popup_height)
            // Focusable, so the popup receives key events for its buttons.
            popupWindow =
                PopupWindow(
                    layout, popupWindowWidth, popupWindowHeight, true
                )

            // Registered only when a dismiss listener is given; otherwise the gift popup closes
            // only through dismissPopups.
            popupWindow?.let { popupWindow ->
                dismissListener?.let { listener ->
                    popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            giftPopup?.dismiss()

                            listener.onDismiss()
                        }
                    })
                }
            }

            val keyListener: View.OnKeyListener =
                object : View.OnKeyListener {
                    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                        // Only the key release is consumed, so Back closes both popups exactly
                        // once per press.
                        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event != null) && (event.action == KeyEvent.ACTION_UP)) {
                            // Back Key.
                            dismissPopups()

                            return true
                        }

                        return false
                    }
                }

            findMoreButton.setOnKeyListener(keyListener)
            skipButton?.setOnKeyListener(keyListener)

            val imageView = ImageView(context)
            val popupWindowIconSize: Int =
                context.resources.getDimensionPixelSize(R.dimen.tvod_pack_tvodpack_reminder_popup_icon_size)
            imageView.layoutParams = ViewGroup.LayoutParams(popupWindowIconSize, popupWindowIconSize)
            imageView.setImageResource(R.mipmap.icon_gift_l)
            // Not focusable, so showing the icon does not take focus from the main popup's
            // buttons.
            giftPopup = PopupWindow(imageView, popupWindowIconSize, popupWindowIconSize, false)
        }
    }

    /**
     * Returns true only when itemView is non-null and createPopups has built the popup.
     */
    fun showPopups(itemView: View?, iconView: View?): Boolean {
        itemView?.let { itemView ->
            popupWindow?.let { popupWindow ->
                // Show on the left side of window

                // Get view location
                val viewLocation = IntArray(2)
                itemView.getLocationOnScreen(viewLocation)

                // Get the top-left bound.
                val context = itemView.context

                val resources: Resources = context.resources
                val menuItemWidth: Int =
                    resources.getDimensionPixelSize(R.dimen.main_menu_only_icon_region_width)
                val menuItemHeight: Int =
                    resources.getDimensionPixelSize(R.dimen.menu_git_remind_region_height)

                val popupWindowHeight: Int =
                    resources.getDimensionPixelSize(R.dimen.tvod_pack_popup_height)

                val popupWindowTopLeftX: Int = menuItemWidth
                // Centres the popup on the item region vertically: an item at y=300 with region
                // height 80 and popup height 200 gives 300+40-100=240. The x position is always
                // the icon-region width.
                val popupWindowTopLeftY: Int =
                    viewLocation[1] + menuItemHeight / 2 - popupWindowHeight / 2

                // Added before showAtLocation so the attach callback fires for this showing.
                findMoreButton.addOnAttachStateChangeListener(attachStateListener)

                popupWindow.showAtLocation(
                    itemView, Gravity.TOP or Gravity.LEFT, popupWindowTopLeftX,
                    popupWindowTopLeftY
                )

                // 0.85 dims most of the screen behind the popup.
                applyDimming(itemView.context, popupWindow, 0.85f)
                popupWindow.isFocusable = true
                popupWindow.update()

                //gift image on background
                iconView?.let { itemView ->
                    val location = IntArray(2)
                    itemView.getLocationOnScreen(location)

                    // Centres the icon on the view: location (100,500), view 60×60 and icon size
                    // 40 give x=100+30-20=110 and y=510. Half the icon size is truncated, so 41
                    // yields 20.
                    val xOffset = (location[0].toFloat() + itemView.measuredWidth.toFloat() / 2.0f -
                            (context.resources.getDimensionPixelSize(R.dimen.tvod_pack_tvodpack_reminder_popup_icon_size) / 2.0f).toInt())
                    val yOffset =
                        (location[1].toFloat() + itemView.measuredHeight.toFloat() / 2.0f - (context.resources.getDimensionPixelSize(
                            R.dimen.tvod_pack_tvodpack_reminder_popup_icon_size
                        ) / 2.0f).toInt())
                    // giftPopup exists here because createPopups built it together with
                    // popupWindow.
                    giftPopup!!.showAtLocation(itemView, Gravity.LEFT or Gravity.TOP, xOffset.toInt(), yOffset.toInt())
                }

                // Move focus to the find-more button after the popup is shown
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        findMoreButton.requestFocus()
                    }
                }, 0)

                return true
            }
        }

        return false
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus)

        if ((v != null) && ((v.id == R.id.button_skip) || (v.id == R.id.button_find_more))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (hasFocus) {
                    // Saves the resting z in a tag so losing focus restores it exactly rather than
                    // subtracting.
                    v.setTag(R.id.Z_ORDER, v.z)
                    v.z += 1f
                } else {
                    v.getTag(R.id.Z_ORDER)?.let { tag ->
                        (tag as? Float)?.let { z ->
                            v.z = z
                        }
                    }
                }
            } else if (hasFocus) {
                // Below API 22 there is no per-view z, so the focused button is reordered to the
                // front of its parent instead.
                v.bringToFront()
            }
        }
    }
}

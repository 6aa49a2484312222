package com.zentevia.asiaplay.tv.interfaces;

/**
 * Lets a fragment refuse having its view destroyed.
 */
public interface OnFragmentViewDestroyedListener {
    /**
     * Determine if the fragment view can be destroyed.
     *
     * @return true if the fragment view can be destroyed, false otherwise.
     */
    boolean canDestroyView();
}

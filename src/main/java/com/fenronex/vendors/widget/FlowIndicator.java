package com.fenronex.vendors.widget;

/**
 * Gets both page switches, through ViewSwitchListener, and raw scroll offsets, so it can follow
 * the position between whole pages.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    /**
     * Set the current ViewFlow.
     * 
     * @param view
     *            the ViewFlow this indicator belongs to
     */
    public void setViewFlow(ViewFlow view);

    /**
     * The scroll position within the ViewFlow has changed.
     * 
     * @param h
     *            Current horizontal scroll origin.
     * @param v
     *            Current vertical scroll origin.
     * @param oldh
     *            Previous horizontal scroll origin.
     * @param oldv
     *            Previous vertical scroll origin.
     */
    public void onScrolled(int h, int v, int oldh, int oldv);
}

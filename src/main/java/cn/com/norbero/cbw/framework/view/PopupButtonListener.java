/*
 * Declares two no-argument callbacks, onShow and onHide, for implementers to supply.
 */
package cn.com.norbero.cbw.framework.view;

public interface PopupButtonListener {
    void onShow();
    void onHide();
}

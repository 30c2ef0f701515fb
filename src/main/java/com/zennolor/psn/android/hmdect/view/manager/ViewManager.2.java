package com.zennolor.psn.android.hmdect.view.manager;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class ViewManager {

}

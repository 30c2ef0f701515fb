package com.zennolor.psn.android.hmdect.view.manager;

/**
 * Declares no members; Java supplies only the implicit public no-argument constructor.
 */
public class ViewManager {
}

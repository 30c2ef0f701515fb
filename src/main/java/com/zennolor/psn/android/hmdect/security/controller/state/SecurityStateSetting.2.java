package com.zennolor.psn.android.hmdect.security.controller.state;

/**
 * Adds no members; all behavior is inherited from SecurityBaseController.
 */
public class SecurityStateSetting extends SecurityBaseController {
}

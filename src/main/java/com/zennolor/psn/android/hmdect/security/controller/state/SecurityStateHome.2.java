package com.zennolor.psn.android.hmdect.security.controller.state;

/**
 * Declares no members of its own; all behavior is inherited from SecurityBaseController.
 */
public class SecurityStateHome extends SecurityBaseController {
}

package com.zennolor.psn.android.hmdect.security.controller.state;

/**
 * Adds no members, so all behavior comes from SecurityBaseController.
 */
public class SecurityStateSetting extends SecurityBaseController{
}

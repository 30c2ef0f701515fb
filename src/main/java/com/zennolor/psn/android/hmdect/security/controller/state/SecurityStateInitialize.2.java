package com.zennolor.psn.android.hmdect.security.controller.state;

/**
 * Adds no members, so all behaviour is inherited from SecurityBaseController.
 */
public class SecurityStateInitialize extends SecurityBaseController {
}

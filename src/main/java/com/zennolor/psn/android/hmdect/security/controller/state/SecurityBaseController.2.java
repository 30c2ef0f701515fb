package com.zennolor.psn.android.hmdect.security.controller.state;

/**
 * Abstract and memberless, so only concrete subclasses can be instantiated.
 */
public abstract class SecurityBaseController {
}

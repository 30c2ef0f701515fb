package com.zennolor.psn.android.hmdect.controller.state;

/**
 * Declares no members and, being abstract, cannot be instantiated directly.
 */
public abstract class BaseController {
}

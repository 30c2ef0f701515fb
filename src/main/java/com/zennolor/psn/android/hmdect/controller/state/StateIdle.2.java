package com.zennolor.psn.android.hmdect.controller.state;

/**
 * Adds no members, so all behavior comes unchanged from BaseController.
 */
public class StateIdle extends BaseController {
}

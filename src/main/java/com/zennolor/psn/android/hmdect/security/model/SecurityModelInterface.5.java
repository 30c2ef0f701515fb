package com.zennolor.psn.android.hmdect.security.model;

import com.zennolor.psn.android.hmdect.security.notification.IF_SecurityNotifyListener;

/**
 * Empty body compiles only while IF_SecurityNotifyListener declares no abstract methods.
 */
public class SecurityModelInterface implements IF_SecurityNotifyListener {

}

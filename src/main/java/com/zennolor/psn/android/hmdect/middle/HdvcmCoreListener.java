/*
 * Callback interface handed to the native core when HdvcmCoreImpl is created. Its methods carry
 * registration, call, media-stream, remote and display state changes.
 */
package com.zennolor.psn.android.hmdect.middle;

public abstract interface HdvcmCoreListener {

	public abstract void registrationState(HdvcmCore hmdvcm, HdvcmProxyConfig cfg, HdvcmCore.RegistrationState state, int code);
	
	public abstract void callState(HdvcmCore hmdvcm, HdvcmCall call, HdvcmCall.State state, int code);

	public abstract void mediastreamState(HdvcmCall call, HdvcmCall.MediastreamState state);

	public abstract void remoteState(HdvcmRemoteState state);

	public abstract void displayStatus(HdvcmCore hmdvcm, int status);




}

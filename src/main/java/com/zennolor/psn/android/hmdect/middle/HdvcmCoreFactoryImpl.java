/*
 * Loads a fixed list of native libraries from the app's lib directory once, when the class is
 * initialized, then builds auth info, core and proxy configuration objects by constructing their
 * implementation classes directly. HdvcmCoreFactory.instance() creates this class by reflection,
 * so the static block has run before any create method is called.
 */
package com.zennolor.psn.android.hmdect.middle;

public final class HdvcmCoreFactoryImpl extends HdvcmCoreFactory {
	
    static {
    	// System.load needs an absolute path, so each library name below is joined to this fixed
    	// directory.
    	String libDir = "/data/data/com.zennolor.psn.android.hmdect/"+"lib/";
    	
    	loadOptionalLibrary(libDir + "libglib-2.0.so");
    	loadOptionalLibrary(libDir + "libgthread-2.0.so");
    	loadOptionalLibrary(libDir + "libgnustl_shared.so");
    	loadOptionalLibrary(libDir + "libwebsocketc.so");
    	loadOptionalLibrary(libDir + "libsigproc.so");
    	loadOptionalLibrary(libDir + "libpstreamer.so");
    	loadOptionalLibrary(libDir + "libmediacont.so");
    	loadOptionalLibrary(libDir + "libport.so");
    	loadOptionalLibrary(libDir + "libsip.so");
    	loadOptionalLibrary(libDir + "libsignaling.so");
    	loadOptionalLibrary(libDir + "libsigtest.so");
    	loadOptionalLibrary(libDir + "libsipua.so");
    	loadOptionalLibrary(libDir + "libstun.so");
    	loadOptionalLibrary(libDir + "libsessioncont.so");
    	
    	loadOptionalLibrary(libDir + "libhdvcm_core.so");
    }
	
    /**
     * Catches any Throwable, UnsatisfiedLinkError included, and only logs a warning, so a library
     * that fails to load never stops class initialization.
     */
    private static void loadOptionalLibrary(String libpath) {
        try {
            System.load(libpath);
        } catch (Throwable e) {
			Log.w("HdvcmCoreFactoryImpl#loadOptionalLibrary() Unable to load optional library lib", libpath);
        }
    }	
    
	
	public HdvcmAuthInfo createAuthInfo(String username, String password) throws HdvcmCoreException {
		HdvcmAuthInfo lAuthInfo = new HdvcmAuthInfoImpl(username, password);
		return lAuthInfo;
	}

	/**
	 * Unlike the abstract declaration, this override declares no HdvcmCoreException.
	 */
	public HdvcmCore createHdvcmCore(HdvcmCoreListener listener, final String dataPath,
			final String appName, final String versionName, final String device) {
		HdvcmCore lCore = new HdvcmCoreImpl(listener, dataPath, appName, versionName, device);
		return lCore;
	}

	public HdvcmProxyConfig createProxyConfig(final String identity, 
			final String proxy, final String route, final boolean enableRegister) throws HdvcmCoreException {
		HdvcmProxyConfig lProxyConfig = new HdvcmProxyConfigImpl(identity, proxy, route, enableRegister);
		return lProxyConfig;
	}
}

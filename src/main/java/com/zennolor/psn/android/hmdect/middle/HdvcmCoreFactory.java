package com.zennolor.psn.android.hmdect.middle;

/** Factory class use to instantiate HdvcmCore, factory and such. This class must be 
 * considered as a singleton. To obtain the factory instance, one must call the static 
 * method HdvcmCoreFactory.instance().
 */
public abstract class HdvcmCoreFactory {
	/**
	 * Stays null until instance() succeeds. A failed load leaves it null, so the next call tries
	 * again.
	 */
	private static HdvcmCoreFactory sTheHdvcmCoreFactory = null;
	/**
	 * Must name a concrete subclass with a public no-argument constructor, because instance()
	 * builds it reflectively.
	 */
	private static String sFactoryName = "com.zennolor.psn.android.hmdect.middle.HdvcmCoreFactoryImpl";
	
	
	/**
	 * Synchronized singleton access.
	 * @return
	 */
	public final static synchronized HdvcmCoreFactory instance() {
		
		// The synchronized method stops two threads from both seeing null and creating separate
		// factories.
		if( sTheHdvcmCoreFactory == null ) {
			try {
				// We instantiate the singleton given library general factory
				Class<HdvcmCoreFactoryImpl> lFactoryClass = (Class<HdvcmCoreFactoryImpl>) Class.forName(sFactoryName);
				sTheHdvcmCoreFactory = lFactoryClass.newInstance();
			} catch( Exception e ) {
				// The failure is logged and swallowed, so instance() can return null and callers
				// must check for it.
				Log.e("HdvcmCoreFactory#instance() Cannot instanciate factory [" + sFactoryName + "]");
			}
		}
		
		return sTheHdvcmCoreFactory;
	}
	
	/**
	 * This method is used to create an authentication information for SIP authentication.
	 * @param username username
	 * @param password 
	 * @return HdvcmAuthInfo new configured object
	 * @throws HdvcmCoreException Exception raised if authentication information is not initialized well
	 */
	abstract public HdvcmAuthInfo createAuthInfo(String username, String password) throws HdvcmCoreException;

	/**
	 * This method is used to create an HdvcmCore.
	 * @param listener listener to be called
	 * @param dataPath data directory
	 * @param appName application name
	 * @param versionName version name
	 * @param device device
	 * @return HdvcmCore new configured object
	 */
	abstract public HdvcmCore createHdvcmCore(HdvcmCoreListener listener, final String dataPath,
			final String appName, final String versionName, final String device) throws HdvcmCoreException;

	/**
	 * This method is used to create a proxy configuration
	 * @param identity define identity address.
	 * @param proxy define proxy address.
	 * @param route define route address
	 * @param enableRegister active or not registration.
	 * @return HdvcmProxyConfig new configured object
	 * @throws HdvcmCoreException Exception raised if proxy setting is not initialized well.
	 */
	abstract public HdvcmProxyConfig createProxyConfig(final String identity, 
			final String proxy, final String route, final boolean enableRegister) throws HdvcmCoreException;
}

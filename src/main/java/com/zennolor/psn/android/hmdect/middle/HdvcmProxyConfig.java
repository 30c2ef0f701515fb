package com.zennolor.psn.android.hmdect.middle;

/**
 * Object to hold proxy configuration
 * 
 */
public interface HdvcmProxyConfig {

	/**
	 * Enable or disable registration for this proxy config
	 * 
	 * @param doRegister
	 * if true, registration is enabled
	 */
	public void enableRegister(boolean doRegister);
	
	/**
	 * Return status of HdvcmProxyConfig registration
	 */
	public boolean isRegistered();

	/**
	 * Return the SIP identity of this proxy config
	 * 
	 */
	public String getIdentity();

	/**
	 * Set proxy address
	 * 
	 * @param address
	 * : SIP address of the proxy e.g: sip.example.net or sip.example.net:5060
	 */
	public void setProxy(String address) throws HdvcmCoreException ;

	/**
	 * Set the SIP address that appears as "me" from external
	 * 
	 * @param identity
	 * SIP address of your identity
	 * 
	 */
	public void setIdentity(String identity);


	/**
	 * Start editing proxy configuration. Changes are not committed until
	 * {@link #done()} is called
	 * 
	 */
	public void edit();

	/**
	 * Commit modifications made to proxy configuration
	 * 
	 */
	public void done();

	/**
	 * Unlike the setters above, this declares no edit()/done() requirement. HdvcmCoreImpl.isMyself
	 * compares against getIdentity() of the default config.
	 */
	public void updateRegister();
	
	
}

/*
 * Read-only row holding a title, an info string and a selected flag, all fixed at construction and
 * exposed through getters.
 */
package com.zennolor.psn.android.hmdect.model.ifmiddle;

public class BaseDetailRowData {
	
	private String m_sTitle = null;
	private String m_sInfo = null;
	private boolean m_bSelected;
	
	public BaseDetailRowData(String title, String info, boolean check){
		m_sTitle = title;
		m_sInfo = info;
		m_bSelected = check;
	}
	
	public String getTitle(){
		return m_sTitle;
	}
	
	public String getInfo(){
		return m_sInfo;
	}
	
	public boolean getSelected(){
		return m_bSelected;
	}

}

/*
 * Edits the video stream settings that VideoActivity reads. onCreate fills the text fields from
 * the "vode_attribute" preferences, and the OK button writes every field back as a string, then
 * opens VideoActivity. The local IP field is never restored from preferences: it is filled from
 * the current Wi-Fi connection each time and is only saved on OK.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;

public class VideoAttributeActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_attribute);

		attribute_getteing();
		Button set_btn = (Button) findViewById(R.id.attribute_ok);
		set_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attribute_ok:
			// Saving comes before startActivity, and commit() writes synchronously, so
			// VideoActivity's onCreate sees the new values.
			attribute_setteing();
			Intent mIntent = new Intent();
			mIntent.setClass(VideoAttributeActivity.this, VideoActivity.class);
			startActivity(mIntent);
			break;
		}
	}

	private void attribute_getteing() {
		SharedPreferences pref = getSharedPreferences("vode_attribute",
				MODE_PRIVATE);

		EditText bandwidth_et = (EditText) findViewById(R.id.bandwidth_et);
		bandwidth_et.setText(pref.getString("bandwidth", "384"));

		EditText fps_et = (EditText) findViewById(R.id.fps_et);
		// The default here is "1", while VideoActivity falls back to "15" when the key is missing;
		// once OK has been pressed, both use the stored value.
		fps_et.setText(pref.getString("fps", "1"));

		EditText width_et = (EditText) findViewById(R.id.width_et);
		width_et.setText(pref.getString("width", "640"));

		EditText height_et = (EditText) findViewById(R.id.height_et);
		height_et.setText(pref.getString("height", "480"));

		EditText packetize_et = (EditText) findViewById(R.id.packetize_et);
		packetize_et.setText(pref.getString("packetize", "1"));

		EditText local_port_et = (EditText) findViewById(R.id.local_port_et);
		local_port_et.setText(pref.getString("local_port", "60000"));

		EditText local_rtcp_et = (EditText) findViewById(R.id.local_rtcp_et);
		local_rtcp_et.setText(pref.getString("local_rtcp", "60001"));

		EditText local_pt_et = (EditText) findViewById(R.id.local_pt_et);
		local_pt_et.setText(pref.getString("local_pt", "97"));

		EditText local_ip_et = (EditText) findViewById(R.id.local_ip_et);
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo w_info = wifiManager.getConnectionInfo();
		// getIpAddress holds the first octet in the lowest byte, so shifting by 0, 8, 16 and 24
		// prints the octets in dotted order. With no connection the value is 0 and the field shows
		// 0.0.0.0.
		int ipAddr = w_info.getIpAddress();
		local_ip_et.setText(String.format("%d.%d.%d.%d", (ipAddr >> 0) & 0xff,
				(ipAddr >> 8) & 0xff, (ipAddr >> 16) & 0xff,
				(ipAddr >> 24) & 0xff));

		EditText remote_port_et = (EditText) findViewById(R.id.remote_port_et);
		remote_port_et.setText(pref.getString("remote_port", "60000"));

		EditText remote_rtcp_et = (EditText) findViewById(R.id.remote_rtcp_et);
		remote_rtcp_et.setText(pref.getString("remote_rtcp", "60001"));

		EditText remote_pt_et = (EditText) findViewById(R.id.remote_pt_et);
		remote_pt_et.setText(pref.getString("remote_pt", "97"));

		EditText remote_ip_et = (EditText) findViewById(R.id.remote_ip_et);
		remote_ip_et.setText(pref.getString("remote_ip", "192.168.0.56"));
	}

	private void attribute_setteing() {
		SharedPreferences pref = getSharedPreferences("vode_attribute",
				MODE_PRIVATE);
		SharedPreferences.Editor att = pref.edit();

		// Values are stored exactly as typed, with no validation; VideoActivity later parses the
		// numeric ones with Integer.valueOf.
		att.putString("bandwidth",
				((EditText) findViewById(R.id.bandwidth_et)).getText()
						.toString());

		att.putString("fps", ((EditText) findViewById(R.id.fps_et)).getText()
				.toString());

		att.putString("width", ((EditText) findViewById(R.id.width_et))
				.getText().toString());

		att.putString("height", ((EditText) findViewById(R.id.height_et))
				.getText().toString());

		att.putString("packetize",
				((EditText) findViewById(R.id.packetize_et)).getText()
						.toString());

		att.putString("local_port",
				((EditText) findViewById(R.id.local_port_et)).getText()
						.toString());

		att.putString("local_rtcp",
				((EditText) findViewById(R.id.local_rtcp_et)).getText()
						.toString());

		att.putString("local_pt", ((EditText) findViewById(R.id.local_pt_et))
				.getText().toString());

		att.putString("local_ip", ((EditText) findViewById(R.id.local_ip_et))
				.getText().toString());

		att.putString("remote_port",
				((EditText) findViewById(R.id.remote_port_et)).getText()
						.toString());

		att.putString("remote_rtcp",
				((EditText) findViewById(R.id.remote_rtcp_et)).getText()
						.toString());

		att.putString("remote_pt", ((EditText) findViewById(R.id.remote_pt_et))
				.getText().toString());

		att.putString("remote_ip", ((EditText) findViewById(R.id.remote_ip_et))
				.getText().toString());

		att.commit();
	}
}

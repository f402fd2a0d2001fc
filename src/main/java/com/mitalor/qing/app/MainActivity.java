package com.mitalor.qing.app;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.mitalor.qing.app.Comment.AppManager;
import com.mitalor.qing.app.Utils.AdressUtils;

/**
 * The home screen: a bottom tab bar over the Apps, Games and Mine tabs. The menu's "added" and
 * "history" broadcasts switch to Mine, whose own receiver picks the page. Mine's screen is made
 * when its tab is first shown, after the broadcast went out, so the switch hands it on once more.
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private TabHost tabHost;
	private RadioGroup radioGroup;

	private final BroadcastReceiver toMine = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (radioGroup.getCheckedRadioButtonId() != R.id.rb_tab4) {
				radioGroup.check(R.id.rb_tab4);
				sendBroadcast(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("two").setIndicator("two").setContent(new Intent(this, TwoActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("three").setIndicator("three").setContent(new Intent(this, ThreeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("four").setIndicator("four").setContent(new Intent(this, FourActivity.class)));
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioGroup.setOnCheckedChangeListener(this);
		registerReceiver(toMine, new IntentFilter(AdressUtils.FLAGFILER));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_tab2:
			tabHost.setCurrentTabByTag("two");
			break;
		case R.id.rb_tab3:
			tabHost.setCurrentTabByTag("three");
			break;
		case R.id.rb_tab4:
			tabHost.setCurrentTabByTag("four");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(toMine);
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
}

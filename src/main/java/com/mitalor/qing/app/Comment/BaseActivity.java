/*
 * Gives every subclass activity shared lifecycle handling: registration with AppManager from
 * create to destroy, lifecycle logging, Umeng page tracking on resume and pause, and a one-time
 * init() hook. postMessage queues message codes on the handler built around this activity.
 */
package com.mitalor.qing.app.Comment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements IHandler {
    /**
     * Static, so each onCreate overwrites it with the newest subclass name for all instances.
     */
    private static String Tag = "BaseActivity";
	protected BaseHandler<BaseActivity> handler = new BaseHandler(this);
	protected AppManager manager = AppManager.getAppManager();
	protected boolean bInited = false;

	@Override
	protected void onCreate(Bundle save) {
		super.onCreate(save);
		Tag = this.getClass().getSimpleName();
		Log.i(Tag, "启动create");
		// requestWindowFeature must precede setContentView, so subclasses set their layout after
		// calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		manager.addActivity(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(Tag, "启动destroy");
		manager.finishActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(Tag, "启动start");
		// bInited keeps init to the first onStart; later starts after onRestart skip it.
		if(!bInited){
		    init();
		    bInited = true;
		}
	};
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(Tag, "启动ReStart");
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(Tag, "启动stop");
	};

	protected abstract void init();
	
	protected void postMessage(int what){
		handler.obtainMessage(what).sendToTarget();
	}	
}

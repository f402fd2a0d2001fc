/*
 * Splash screen: init plays the loading animation, and when it ends the listener opens
 * MainActivity and finishes this activity, so back does not return to it. A Timer and a countdown
 * task are held as fields and cancelled in onDestroy.
 */
package com.mitalor.qing.app;

import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mitalor.qing.app.Comment.BaseActivity;
import com.mitalor.qing.app.Utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends BaseActivity {
	private ImageView imgloaging;
	private Animation myanimation;
	/**
	 * Counts runs of the task: each run decrements it, and navigation happens only once it drops
	 * below 0, which is on the third run.
	 */
	private int reslen=2;
	 Timer timer = new Timer();  
	TimerTask task = new TimerTask(){  
		    public void run() { 
		    	reslen--;
		    	if(reslen<0){
		    		// When the task fires, it opens MainActivity and cancels the timer so that it
		    		// stops after that run.
		    		Utils.HeadIntent(LoadingActivity.this, MainActivity.class);
		    		timer.cancel();
		    	}
		    }  
		 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
	}
	@Override
	protected void onDestroy() {
		// Nothing schedules the task; cancelling ends the timer's thread.
		timer.cancel();
		super.onDestroy();
	}
	@Override
	public void onMessage(Message msg) {
		
	}
	@Override
	protected void init() {
		imgloaging=(ImageView) findViewById(R.id.activity_loading);
		myanimation = AnimationUtils.loadAnimation(this,
				R.anim.loading);
		imgloaging.startAnimation(myanimation);
		
		myanimation.setAnimationListener(new Animation.AnimationListener(){ 
		   
		   @Override 
		   	public void onAnimationStart(Animation animation){
		   		
		   	} 

		   @Override 
		   	public void onAnimationRepeat(Animation animation) {
				
		   	} 

		   @Override 
		   	public void onAnimationEnd(Animation animation){
			   Utils.HeadIntent(LoadingActivity.this, MainActivity.class);
				// Finishing after starting MainActivity removes the splash from the back stack.
				finish();
				
		   	}
		
		});
		
		
		}
}

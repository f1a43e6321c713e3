/*
 * Translucent, dimmed activity that shows a push's image over the current screen, even on the lock
 * screen. It reads the PushInfo extra from the launching intent and decodes its image bytes into
 * the single ImageView. A tap on the image opens the app's start screen with that push and closes
 * the popup.
 */
package com.braroza.cn.movie.common.localpush;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.PushInfo;
import com.braroza.cn.movie.util.Logger;

public class PushPopup extends Activity implements View.OnClickListener {
	
	ImageView imageView;
	
	private void initViews() {
		setContentView(R.layout.push_popup);
		imageView = (ImageView) findViewById(R.id.push_image);
		imageView.setOnClickListener(this);
	}
		
	private void handleIntent(Intent intent) {
		if (intent != null) {
			PushInfo pushInfo = (PushInfo)intent.getSerializableExtra("pushInfo");
			
			if (pushInfo != null) {
				displayImage(pushInfo);
			}
		}
	}
	
	private void displayImage(PushInfo pushInfo) {
		// Only pushes whose image bytes were filled in before launch have anything to show;
		// otherwise the view stays empty.
		if (pushInfo == null || pushInfo.getImageByteArray() == null)
			return;
		
		byte[] imageByteArray = pushInfo.getImageByteArray();
		if (imageByteArray == null || imageView == null)
			return;
		
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
		imageView.setImageBitmap(bitmap);
	}
	
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// The translucent no-title style is applied over the set theme so the screen behind stays
		// visible.
		theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("PushPopup", "onCreate");
        
        // Has to come before setContentView in initViews, or requesting the feature throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dims the content behind the window by half.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        initViews();
        handleIntent(getIntent());
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		Logger.debug("PushPopup", "onNewIntent");
		// Replacing the stored intent makes onClick use the newest push rather than the one that
		// first opened the popup.
		setIntent(intent);
		handleIntent(intent);
	}
	
	@Override
	public void onClick(View v) {
		startActivity(SafeOnGCMIntentService.startIntent(this, (PushInfo) getIntent().getSerializableExtra("pushInfo")));
		finish();
	}
}

/*
 * Exit confirmation dialog with an optional promotion banner. onCreate binds the views, starts a
 * spinner over the banner slot and reads the stored exit notice. For an image-mode promotion, the
 * banner is fetched from the content URL through HttpUtils with a BannerImageCallback, or, when
 * the content is empty, the bundled drawable from MelrarelSDK.Option is shown. Close and exit go
 * to the ExitCallBack, the homepage button opens the configured community URL, and a banner click
 * opens the notice's link.
 */
package com.melrarel.korea.platform.android.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.haowan.joycell.sdk.util.ResourceIds;
import com.melrarel.korea.platform.android.ExitCallBack;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.model.ExitNoticeData;
import com.melrarel.korea.platform.android.util.ConfigReader;
import com.melrarel.korea.platform.android.util.FontLoader;
import com.melrarel.korea.platform.android.http.HttpUtils;

public final class ExitDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Close reports cancel and dismisses the dialog; exit reports confirm and leaves the dialog
     * open.
     */
    private ExitCallBack callback;

    /**
     * Rotating placeholder over the banner; loadBanner stops and hides it.
     */
    ImageView spinnerView;
    ImageView bannerView;
    private ImageButton closeButton;
    private Button homepageButton;
    private Button exitButton;

    private boolean openingLink;

    public ExitDialog(Context context, ExitCallBack callback) {
        super(context);
        
        openingLink = false;
        loadingFlag = false;
        
        this.callback = callback;
    }

    /**
     * Does nothing while Option.exitDialogBanner is 0, which leaves the spinner turning; it needs
     * onCreate to have bound both views first.
     */
    final void loadBanner() {
    	if (MelrarelSDK.Option.exitDialogBanner != 0) {
        	Bitmap defaultBannerBitmap = BitmapFactory.decodeResource(getContext().getResources(), MelrarelSDK.Option.exitDialogBanner);
        	bannerView.setImageBitmap(defaultBannerBitmap);
            bannerView.setBackgroundColor(Color.TRANSPARENT);
            spinnerView.clearAnimation();
            spinnerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View view) {
        if (view == bannerView) {
            Log.w("ExitDialog", "openBannerLink");
            
            // The flag blocks repeat opens while one is under way; an empty link opens nothing.
            if (!openingLink) {
                openingLink = true;
                // The link is read from the object that load returns, while onCreate takes the
                // banner from getPromotion.
                String link = ExitNoticeData.load().getLink();

                if (!TextUtils.isEmpty(link))
                {
                    // startActivity throws ActivityNotFoundException if no installed app can view
                    // the URI.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    getContext().startActivity(browserIntent);
                }
                openingLink = false;
            }
        } else if (view == closeButton) {
            // cancel is reported before the dialog goes away.
            callback.cancel();
            dismiss();
        } else if (view == homepageButton) {
            Log.w("ExitDialog", "openCommunity");
            
            // Read from config on each click, not cached.
            String homepage = ConfigReader.read(getContext(), "community_url");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(homepage));
            getContext().startActivity(browserIntent);
        } else if (view == exitButton) {
            callback.confirm();
        }
    }

    private boolean loadingFlag = false;
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout(this.getContext(), "dialog_exit_promotion"));

        // progressDialog is inherited from BaseDialog and must already exist at this point.
        progressDialog.setMessage(getContext().getString(ResourceIds.string(getContext(), "melrarel_sdk_loading")));
        progressDialog.setOnCancelListener(new ExitDialogCancelListener(this));
        
        // The spinner starts before any banner is known, and each early return below leaves it
        // turning.
        Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.anim(getContext(), "rotate"));
        spinnerView = (ImageView) findViewById(ResourceIds.id(getContext(), "bannerSpinner"));
        spinnerView.startAnimation(animation);
        
        bannerView = ((ImageView) findViewById(ResourceIds.id(getContext(), "bannerView")));
        closeButton = ((ImageButton) findViewById(ResourceIds.id(getContext(), "buttonClose")));
        homepageButton = ((Button) findViewById(ResourceIds.id(getContext(), "buttonHomepage")));
        homepageButton.setTypeface(FontLoader.load(getContext(), "daum_semibold"));
        exitButton = ((Button) findViewById(ResourceIds.id(getContext(), "buttonExit")));
        exitButton.setTypeface(FontLoader.load(getContext(), "daum_semibold"));

        bannerView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        homepageButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        
        ExitNoticeData.load();
    	ExitNoticeData promotion = ExitNoticeData.getPromotion();
    	
    	// Example: with no stored promotion, or with a mode that ContentType.image does not match,
    	// onCreate returns here and the banner slot keeps its spinner.
    	if (promotion == null) {
    		return;
    	}
    	
    	if (!ContentType.image.matches(promotion.getMode())) {
    		return;
    	}
    	
    	String url = promotion.getContent();
    	
    	// Empty content falls back to the bundled banner; otherwise the image is requested with
    	// the current time in milliseconds as its first argument.
    	if (TextUtils.isEmpty(url)) {
    		loadBanner();
    	} else {
    		BannerImageCallback m_imageCallback = new BannerImageCallback(this);
    		HttpUtils utils = HttpUtils.getInstance(getContext());
    		utils.getImage(String.valueOf(System.currentTimeMillis()), url, m_imageCallback);
    	}
    }
    
    @Override
    public final void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    }
}

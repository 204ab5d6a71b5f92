/*
 * Shows one attachment, an image or a video, whose URL and type arrive as intent extras. A
 * blocking progress dialog opens first. For AssetsType "1" Glide loads the URL into the image
 * view, and for "2" the video view streams it with a media controller. The Glide listener or the
 * video prepared and error listeners close the dialog again. Only the back button in the shared
 * header is shown and wired, and it finishes the activity.
 */
package com.sm.embassysuites.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sm.embassysuites.R;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.model.ClearActivityObjectListner;
import com.torvivel.framework.view.ActivityHelper;

public class AttachmentActivity extends Activity implements View.OnClickListener,ClearActivityObjectListner
{
	public ImageView attachmentImage;
	public VideoView attachmentVideo;
	public Context activityContext;
	public LinearLayout imageLayout,videoLayout;
	public String fileUrl,assetsType;
	
	public ImageView logoutButton,refreshButton,backButton;

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.attachment_layout);
		
		
		attachmentImage=(ImageView)findViewById(R.id.al_ivAttachmentImage);
		
		attachmentVideo=(VideoView)findViewById(R.id.al_vvAttachmentVideo);
		
		
		imageLayout=(LinearLayout)findViewById(R.id.ll_image);
		
		videoLayout=(LinearLayout)findViewById(R.id.ll_video);
		
		activityContext=this;
		
		logoutButton=(ImageView)findViewById(R.id.chl_ivLogout);
		refreshButton=(ImageView)findViewById(R.id.chl_ivRefresh);
		backButton=(ImageView)findViewById(R.id.chl_ivBack);
		
		backButton.setOnClickListener(this);
		// The header layout is shared with other screens, so refresh and logout are hidden and
		// only back stays visible.
		refreshButton.setVisibility(View.GONE);
		backButton.setVisibility(View.VISIBLE);
		logoutButton.setVisibility(View.GONE);
		
		// read the file URL and asset type passed in by the caller
		
		if(getIntent().getExtras()!=null)
		{
			// Both keys are case-sensitive, and AssetsType is read with getString, so the caller
			// must put it as a String for the checks below to see it.
			fileUrl=getIntent().getExtras().getString("FILE_URL");
			assetsType=getIntent().getExtras().getString("AssetsType");
		}
		
		try {
			// The dialog opens before the type is checked; each branch below closes it from its
			// load callbacks, not here.
			ActivityHelper.showProgressDialog(activityContext, "Please wait while Image/Video is loading", false);
		} catch (CustomException error) {
			error.printStackTrace();
		}
		// equalsIgnoreCase on plain digits acts as an exact match, so only the string "1" selects
		// the image branch and only "2" the video branch.
		if(assetsType.equalsIgnoreCase("1"))
		{
			// Image File
			
			imageLayout.setVisibility(View.VISIBLE);
			
			videoLayout.setVisibility(View.GONE);
			
			Glide.with(activityContext)
				.load(fileUrl)
				.listener(new RequestListener<String, GlideDrawable>() {
						
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							// The dialog closes on a failed load too. Returning false lets Glide
							// handle the failure itself.
							try {
								ActivityHelper.dismissProgressDialog();
							} catch (CustomException error) {
								error.printStackTrace();
							}
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
								boolean isFirstResource) {
							try {
								ActivityHelper.dismissProgressDialog();
							} catch (CustomException e) {
								e.printStackTrace();
							}
							// Returning false lets Glide put the drawable into attachmentImage
							// itself, after the dialog is gone.
							return false;
						}
					})
					.into(attachmentImage);
		}
		else if(assetsType.equalsIgnoreCase("2"))
		{
			// Video File
			
			imageLayout.setVisibility(View.GONE);
			
			videoLayout.setVisibility(View.VISIBLE);
			
			try
			{
				//Set the MediaController  
	            MediaController mediaController= new MediaController(this); 
	            // Anchoring to the video view places the play, pause and seek controls over it.
	            mediaController.setAnchorView(attachmentVideo);   
	            //Parse the video URL  
	            Uri video = Uri.parse(fileUrl); 
	            attachmentVideo.setMediaController(mediaController);  
				// setVideoURI starts preparing the stream asynchronously, so the prepared and
				// error listeners attached below, in the same pass on the main thread, still
				// receive its callbacks.
				attachmentVideo.setVideoURI(video);
	            
			}catch(Exception e){
	                Log.e("Error", e.getMessage());  
	                e.printStackTrace();  
	        } 
			 
			attachmentVideo.requestFocus();  
			
			attachmentVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  
			                // Close the progress dialog and play the video  
			                public void onPrepared(MediaPlayer mp) 
			                { 
			                	try {
								ActivityHelper.dismissProgressDialog();
			                	} catch (CustomException e) {
									e.printStackTrace();
								} 
			                    // Playback starts here right after the dialog closes, with no tap
			                    // needed from the user.
			                    attachmentVideo.start();  
			                }  
			            });  
			// A video that can't be played closes the dialog too; returning false lets the view
			// show its own error.
			attachmentVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					try {
						ActivityHelper.dismissProgressDialog();
					} catch (CustomException e) {
						e.printStackTrace();
					}
					return false;
				}
			});
		}
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.chl_ivBack)
		{
			finish();
		}
	}

	/**
	 * Left empty: this activity holds nothing that needs clearing through this listener.
	 */
	@Override
	public void clearView() 
	{
		
	}
}

/*
 * Home screen activity that sends the user to an image source and then hands the chosen image to
 * Editor. Taps on the three image buttons open the gallery, launch the camera or start a store
 * search, while touch events tint the pressed button. Camera and gallery results come back through
 * onActivityResult, which relies on _SelectedImagePath having been set before the camera launch,
 * and then starts Editor with the path, URI and request code as extras. Back presses go to CMSMain
 * first and otherwise show an exit dialog, and onCMSReady polls for a start-up interstitial while
 * appStart is still true.
 */
package com.mimenia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.kovacnicaCmsLibrary.CMSMain;
import com.mimenia.helper.Helper;

import java.io.File;

@SuppressLint("ResourceAsColor")
public class Home extends BaseActivity implements OnClickListener,OnTouchListener {
	private ImageView _Gallery,_Camera,_MoreApps;
	private String _SelectedImagePath;
	private Uri _ChosenImageUri;
	
	/**
	 * Stays true until the activity first stops or the start-up interstitial is shown, so that
	 * interstitial is attempted at most once.
	 */
	boolean appStart = true;
	
	/**
	 * Held as a field so onStop can cancel the exit dialog if the activity finishes while it is
	 * showing.
	 */
	Dialog dialog;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);              
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
            // Returning here skips layout and listener setup, so no view fields are assigned on
            // this instance.
            return;
        }
        // Stored in the inherited context field, which the gallery branch of onClick passes to
        // openGallery.
        context = this.getApplicationContext();
        setContentView(R.layout.home);
        initLayouts();
    }

    // Keeps the camera's file path if the activity is recreated while the camera is open.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedImagePath", _SelectedImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the path is restored, so after recreation _ChosenImageUri starts as null.
        _SelectedImagePath = savedInstanceState.getString("selectedImagePath");
    }
    
    
    /**
     * Each button gets both listeners; onTouch returns false, so the tap still reaches onClick
     * after the tint change.
     */
    private void initLayouts() {
    
    	_Gallery = (ImageView)findViewById(R.id.Gallery);
    	_Gallery.setOnClickListener(this);
    	_Gallery.setOnTouchListener(this);
    	
    	_Camera = (ImageView)findViewById(R.id.Camera);
    	_Camera.setOnClickListener(this);
    	_Camera.setOnTouchListener(this); 
    	
    	_MoreApps = (ImageView)findViewById(R.id.Apps);
    	_MoreApps.setOnClickListener(this);
    	_MoreApps.setOnTouchListener(this); 
    	 
    }

    
    
    
@Override
	public void onClick(View v) {    
switch (v.getId())
{
    case R.id.Gallery:
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED opens the gallery; any other state string is appended to the message
		// so the user sees which state blocked it.
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			openGallery(context);
		} 
		else
		{
			new AlertDialog.Builder(this)

			.setMessage(getString(R.string.external_storage_message)+state)
            .setCancelable(true).create().show();
		}
break;
    case R.id.Camera:

    if (hasCamera(this)) {
        Intent cameraIntent = new Intent( android.provider.MediaStore.ACTION_IMAGE_CAPTURE );
        
        // The file exists before the camera starts, and its absolute path is kept so
        // onActivityResult can scan it and pass it to Editor. Through EXTRA_OUTPUT the camera
        // writes the full image to this file instead of returning it in the result intent.
        File f = Helper.createImageFile();
        _SelectedImagePath = f.getAbsolutePath();
        
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        // Request code 0 is what onActivityResult treats as a camera capture.
        startActivityForResult(cameraIntent, 0);
       
    } else
        Toast.makeText(this, this.getString(R.string.noCamera), Toast.LENGTH_SHORT).show();
break;
    
    case R.id.Apps:
    	
    	 // Searches the store by the publisher name from resources; when offline a toast is shown
    	 // instead.
    	 if (isOnline(this)) {
         	Intent intent = new Intent(Intent.ACTION_VIEW); 
        	intent.setData(Uri.parse("market://search?q=pub:" + getString(R.string.moreAppsNalog)));
        	startActivity(intent);
         }else{
        		Toast.makeText(Home.this,
                        getResources().
                        getString(R.string.noNetwork),
        				Toast.LENGTH_SHORT).show();}
      break;
      
    default:;
}
    
  }

           @Override
    	   protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
    	       super.onActivityResult(requestCode, resultCode, data);
    	       // Any result other than RESULT_OK, such as a cancelled capture or pick, is ignored
    	       // and Editor is not started.
    	       if (resultCode == RESULT_OK)
    	        switch (requestCode)
    	        {
    	            case 0:
    	            {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.messageSaved), Toast.LENGTH_LONG).show();
                        // The media scanner broadcast makes the new photo visible to gallery apps
                        // before Editor opens.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(_SelectedImagePath);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);

                        Intent i=new Intent(this,Editor.class);
                        i.putExtra("selectedImagePath", _SelectedImagePath);
                        // For a capture this holds whatever an earlier gallery pick left in the
                        // field, or null if there was none.
                        i.putExtra("imageUri", _ChosenImageUri);
                        i.putExtra("requestCode", requestCode);
                        startActivity(i);
    	            	
    	                break;
    	            }
    	            case 1:
    	            	 // Request code 1 reads the picked image's URI from the returned intent
    	            	 // and turns it into a file path with getPath.
    	            	 _ChosenImageUri =  data.getData();
    	                    try {
    	                        _SelectedImagePath = getPath(_ChosenImageUri);
    	                        
    	                        // A path that checkIfImageIsURL accepts produces the failure toast
    	                        // and returns without starting Editor.
    	                        if (checkIfImageIsURL(_SelectedImagePath))
    	                        {
    	                            Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
    	                            return;
    	                        }
    	                        
    	                        Intent i=new Intent(this,Editor.class);
                                i.putExtra("selectedImagePath", _SelectedImagePath);
                                i.putExtra("requestCode", requestCode);
                                i.putExtra("imageUri", _ChosenImageUri);
                                startActivity(i);

   	                            } catch (Exception e) {
                        // Any exception from path resolution or from starting Editor ends in the
                        // same failure toast as the URL case.
                        e.printStackTrace();
                        Toast.makeText(this, getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
   	                    }

    	               
    	                break;
    	        }
    
}


    	   @Override
   		public boolean onTouch(View v, MotionEvent event) {
   		 // ACTION_DOWN sets the pressed color and ACTION_UP resets the background to 0; other
   		 // actions leave the background as it is.
   		 switch(event.getAction())
         {
         	case MotionEvent.ACTION_DOWN:
         		// PRESSED

            if (v.getId() == R.id.Gallery)
                    _Gallery.setBackgroundColor(Color.parseColor(getString(R.color.colorHomeOne)));
            	if (v.getId() == R.id.Camera)
            		_Camera.setBackgroundColor(Color.parseColor(getString(R.color.colorHomeOne)));
            	if (v.getId() == R.id.Apps)
            		_MoreApps.setBackgroundColor(Color.parseColor(getString(R.color.colorHomeOne)));
                break;
         	case MotionEvent.ACTION_UP:
         		// UNPRESSED

            if (v.getId() == R.id.Gallery)
            		_Gallery.setBackgroundColor(0);
            	if (v.getId() == R.id.Camera)
            		_Camera.setBackgroundColor(0);
            	if (v.getId() == R.id.Apps)
            		_MoreApps.setBackgroundColor(0);
                break;
         }
   		 
   		 // Returning false leaves the event unconsumed, so the view still detects the click and
   		 // calls onClick.
   		 return false;
   	}
    	   @Override 
   		public void onBackPressed() {
   			 // When CMSMain.onBackPressed returns true, the activity finishes without showing the
   			 // exit dialog.
   			 if(CMSMain.onBackPressed()){
   				 finish();
   				 return;
   			 }
   			 
   			dialog = new Dialog(this);
   	      	 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
   	         dialog.setContentView(R.layout.dialog_exit);
   	         
   	      final ImageView no = (ImageView) dialog.findViewById(R.id.CancelButton) ;
   	      final ImageView yes = (ImageView) dialog.findViewById(R.id.OkButton) ;
   	     no.setOnClickListener(new OnClickListener() {
			
   		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
   	       });
   	     yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// If showInterstitial returns false the activity finishes at once; otherwise
				// finishing is left to onInterstitialClose when it receives the exit action id.
				if(!CMSMain.showInterstitial(Home.this, getString(R.string.CMSActionIdExitApp)))finish();				
			}
		});
   	 dialog.show();
   		 }
   	@Override
   	protected void onStop() {
   		super.onStop();
   		// Clearing the flag here stops a later onCMSReady, or a still-running timer, from showing
   		// the start-up interstitial after the activity has been stopped.
   		appStart = false;
   		 // The dialog is cancelled and dropped only when the activity is finishing; a plain stop
   		 // leaves it in place.
   		 if (isFinishing() && dialog != null && dialog.isShowing()) {
             dialog.cancel();
             dialog = null;
         }
   	}

    @Override
    public void onInterstitialClose(String actionId, boolean isVideoAd) {
        // The action id is matched case-insensitively against the exit id; any other closed
        // interstitial leaves the activity open.
        if(actionId.equalsIgnoreCase(getString(R.string.CMSActionIdExitApp))) {
            finish();
        }
    }

    @Override
    public void onCMSReady(boolean succes) {
        super.onCMSReady(succes);
        if(appStart) {
            // Checks every 250 ms for up to 7000 ms, which is about 28 ticks. On the first tick
            // where appStart is still true and the ad is ready, it shows the ad and cancels the
            // timer. If nothing is ready within 7 seconds, onFinish does nothing.
            new CountDownTimer(7000, 250) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (appStart && CMSMain.isInterstitialReadyForAction(Home.this, getString(R.string.cms_appStart))) {
                        appStart = false;
                        CMSMain.showInterstitial(Home.this, getString(R.string.cms_appStart));
                        cancel();
                    }
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }

    }


}

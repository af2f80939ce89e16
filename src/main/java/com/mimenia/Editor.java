/*
 * Runs a photo editing screen that loads one picture, fits it to a box of full screen height by
 * 85% of screen width, and lays a PictureImageView text overlay over it inside _WatermarkLayout.
 * onCreate must call initLayouts first, because it sets the screen size, the default text style
 * and every view, and then loads the picture. initCustomDrawView comes last, because it sizes the
 * overlay from the _Width and _Height the load leaves behind. Touches on the picture move, zoom
 * and rotate it through the shared matrix fields, and touches on the font strip pick a font. Click
 * and seek bar handlers switch panels and push fill, outline, shadow, opacity, font and text
 * settings into the overlay. Saving and sharing hand _ImageTextContainer to Helper, and camera or
 * gallery results return through onActivityResult, which reloads the picture and rebuilds the
 * overlay.
 */
package com.mimenia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.kovacnicaCmsLibrary.CMSMain;
import com.mimenia.customComponents.PictureImageView;
import com.mimenia.helper.Helper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own click, touch and seek bar listener. A single onClick, onTouch and
 * onProgressChanged therefore each branch on the view id for every control that initLayouts
 * registers.
 */
@SuppressLint("SimpleDateFormat")
public class Editor extends BaseActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener  {
	
	/**
	 * Values for the mode field. DRAG and ZOOM transform the picture. FRAME marks a press on a
	 * font icon. SCROLL marks a press that moved too far, so lifting the finger no longer picks a
	 * font. NONE is set after every finger lift.
	 */
	final static int NONE = 0;
	final static int DRAG = 1;
	final static int ZOOM = 2;
	final static int FRAME = 3;
	final static int SCROLL = 4;
	final static int CLICKED_TEXT = 5;
	final static int CLICKED_IMAGE = 6;
	
	/**
	 * Last opacity bar progress, passed to the overlay unchanged.
	 */
	private int _OpacityValue;
	/**
	 * Screen size in pixels, read once in initLayouts. The picture fit box is _Scrheight tall and
	 * _Scrwidth * 0.85 wide.
	 */
	private int _Scrheight;
	private int _Scrwidth;
	private SeekBar _OpacityBar;
	private SeekBar _SetXBar;
	private SeekBar _SetYBar;
	private SeekBar _SetRBar;
	/**
	 * Starts as asset font1.ttf and is replaced by fontN.ttf when font icon N is tapped. The style
	 * passed along with it is set only to 0 in this class.
	 */
	private Typeface _ChosenFont;
	private int _ChosenFontTypefaceStyle;
	/**
	 * Colors the picker dialogs edit; _FillOn decides which of _Color and _OutlineColor a dialog
	 * writes.
	 */
	private int _Color;
	private int _OutlineColor;
	/**
	 * Current outline width, stepped by setOutlineOption; see the cycle traced there.
	 */
	private int _OutlineWidth=1;
	
	private Animation _BackToAnim;
	
	
	/**
	 * Shadow offset and radius from the three shadow bars. All three are sent together on each bar
	 * change, so one bar never resets another.
	 */
	private int _ShadowX;
	private int _ShadowY;
	private int _ShadowRadius;
	private int _State;//0 picture 1 text
	/**
	 * Size of the last scaled bitmap set on _View, passed to the PictureImageView constructor.
	 * Both stay 0 when no picture loaded before initCustomDrawView runs.
	 */
	int _Width,_Height;
	
	private Button _Editor;
	private Button _Instagram;
	private Button _OpenSave;
	private ImageView _SwapButton;
	private ImageView _View;
	private Button _Share;
	private LinearLayout _OpenSaveLayout;
	private LinearLayout _WatermarkLayout;
	private LinearLayout _EditorMenuLayout;
	private LinearLayout _EditorFillOptionsLayout;
	private LinearLayout _EditorOutlineOptionsLayout;
	private Button _EditorBackFromOpenSave;
	private ImageView _EditorGalleryButton;
	private ImageView _EditorCameraButton;
	private ImageView _EditorSaveButton;
    private ImageView _EditorEditTextButton;
    private ImageView _EditorTextFontButton;
    private ImageView _EditorOutlineButton;
    private ImageView _EditorFillButton;
    private ImageView _EditorShadowButton;
    private ImageView _EditorOpacityButton;
    private LinearLayout _EditorTextOptionsLayout;
	private LinearLayout _EditorShadowOptionsLayout;
	private LinearLayout _OpacityBarLayout;
	private Button _EditTextBackToEditorFromTextButton;
	private Button _EditTextBackToEditorFromOutlineButton;
    private Button _EditTextBackToEditorFromFillButton;
	private Button _EditTextBackToEditorFromOpacityButton;
	private Button _EditTextBackToEditorFromShadowButton;
	private Button _EditTextBackToFontsFromPickerButton;
	private ImageView _EditTextEditTextImageView;
	private ImageView _EditTextDateImageView;
	private ImageView _EditTextOutlineNoneImageView;
	private ImageView _EditTextOutlineWhiteImageView;
	private ImageView _EditTextOutlineBlackImageView;
	private ImageView _EditTextOutlineColorImageView;
	private ImageView _EditTextFillNoneImageView;
	private ImageView _EditTextFillWhiteImageView;
	private ImageView _EditTextFillBlackImageView;
	private ImageView _EditTextFillColorImageView;
	private ImageView _EditTextOutlineImageView;
	private LinearLayout _FontChoseerLayout;
	private RelativeLayout _ImageTextContainer;
	private LinearLayout _ShadowSeekbarHolder;

	
	/**
	 * Horizontal strip that initLayouts fills with 30 font icons.
	 */
	private LinearLayout _Traka;
	
	/**
	 * _Ulaz plays when a panel appears and _Izlaz when it hides. _SelectionSubmenu plays on the
	 * main menu as a submenu opens, and _BackToAnim plays when the main menu returns.
	 */
	private Animation _Ulaz ;	
	private Animation _Izlaz;
	private Animation _SelectionSubmenu;

	// Color picker palette
	int COLOR_TABLE[] = {
			0xffffffff, 0xffc0c0c0, 0xff808080, 0xff000000,
			0xffffc0c0, 0xffff6060, 0xffff0000, 0xff800000,
			0xffffe0c0, 0xffffb060, 0xffff8000, 0xff804000,
			0xffffffc0, 0xffffff60, 0xffffff00, 0xff808000,
			0xffe0ffc0, 0xffb0ff60, 0xff80ff00, 0xff408000,
			0xffc0ffc0, 0xff60ff60, 0xff00ff00, 0xff008000,
			0xffc0ffe0, 0xff60ffb0, 0xff00ff80, 0xff008040,
			0xffc0ffff, 0xff60ffff, 0xff00ffff, 0xff008080,
			0xffc0e0ff, 0xff60b0ff, 0xff0080ff, 0xff004480,
			0xffc0c0ff, 0xff6060ff, 0xff0000ff, 0xff000080,
			0xffe0c0ff, 0xffb060ff, 0xff8000ff, 0xff400080,
			0xffffc0ff, 0xffff60ff, 0xffff00ff, 0xff800080,
			0xffffc0e0, 0xffff60b0, 0xffff0080, 0xff800040,		};
	/**
	 * True while a color dialog edits the fill color and false while it edits the outline color.
	 * It is set before each colorDialog call, and the palette dialog reads it at click time.
	 */
	private boolean _FillOn;
	/**
	 * View of the most recent colorDialog, kept so the palette dialog can update that dialog's
	 * preview and seek bars.
	 */
	View _DialogView;
	/**
	 * Text overlay, replaced by a new instance whenever initCustomDrawView runs.
	 */
	private PictureImageView _MDV;

	
	/**
	 * Application context, used for animations and color strings. Dialogs are built with the
	 * activity instead.
	 */
	Context _Context;
    String _StatusText;
    String _CurrentText;
    Uri _ChosenImageUri;
    private String _SelectedImagePath;
	Activity _Activity;
	/**
	 * Back-confirm dialog. It is a field so its button listeners can dismiss it.
	 */
	Dialog dialog;
	int clicked;
	// matrices for moving, zooming and rotating the picture
	Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix taken when a gesture starts. Each move rebuilds matrix from this
	 * snapshot, so the transform follows the total finger travel and does not add up event by
	 * event.
	 */
	Matrix savedMatrix = new Matrix();
	Matrix matrixTextView = new Matrix();
	Matrix savedMatrixTextView = new Matrix();
	/**
	 * A new Matrix is identity; it is copied into matrix to clear any earlier transform before the
	 * load rotation.
	 */
	Matrix resetMatrix = new Matrix();
	/**
	 * Value of Helper.rotation at the second finger down. Each pinch move rotates by the new value
	 * minus this one.
	 */
	float d = 0f;
	/**
	 * Pointer coordinates stored at the second finger down. On move, only whether it is non-null
	 * is checked before rotating.
	 */
	float[] lastEvent = null;
	float newRot = 0f;
	/**
	 * First finger position at ACTION_DOWN; drag offsets and the font-pick slop are measured from
	 * it.
	 */
	Point start = new Point();
	/**
	 * Pivot for pinch scaling, filled by Helper.midPoint.
	 */
	PointF mid = new PointF();
	/**
	 * Value of Helper.spacing at the second finger down. A pinch starts only when it is above 10,
	 * and later scales are ratios against it.
	 */
	float oldDist = 1f;
	// mode for moving pictures
	int mode = NONE;
	// mode for scrolling horizontal traka
	int modeScroll = NONE;
	private float _OldX = 0f;
	private float _OldY = 0f;
	private float _OldAngle = 0f;
	private float _OldScale = 1f;
	float tx = _OldX;
	float ty = _OldY;
	float r = _OldAngle;
	float scale = _OldScale;
	/**
	 * Classification of the rotated picture against the fit box, chosen in the load methods and
	 * read by calculateFactor.
	 */
	int _Case;
	
	// for selecting font
	private boolean _Font_on;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Cleared on creation, so an ad closing with the save/share/back action id does not finish
		// the screen unless the back dialog's confirm set it.
		shouldExitAfterInterstitial=false;

		
		_Context = getApplicationContext();
		_Activity=this;
		
		// initLayouts must follow setContentView, because every findViewById in it reads this
		// layout.
		setContentView(R.layout.editor);
		//--------Initializing layouts etc.-----------------------
		
		initLayouts();
		
		Intent intentData=getIntent();
		// The requestCode extra defaults to 1. With 1 the picture comes from the imageUri extra,
		// and with 0 displayPhoto reads the file at selectedImagePath. Any other value loads
		// nothing, and the overlay is still built, with size 0.
		int requestCode = intentData.getIntExtra("requestCode",1);
		if(requestCode==1)
		{
			_SelectedImagePath=intentData.getStringExtra("selectedImagePath");
			Uri uri = intentData.getParcelableExtra("imageUri");
			// When checkIfImageIsURL reports true, nothing is loaded and only the failure toast
			// shows.
			if(!checkIfImageIsURL(_SelectedImagePath))
				readImageFromGalleryOrCamera(uri);
			else
				Toast.makeText(this,getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
		}
		else if(requestCode==0)
		{			
			_SelectedImagePath=intentData.getStringExtra("selectedImagePath");
			displayPhoto();	
			
		}
		//-------Initializing CustomDrawView----------------------------
		initCustomDrawView();
	}

	// Keeps the camera's file path if the activity is recreated while the camera is open.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This lets the camera branch of onActivityResult find the file after the activity is
		// recreated.
		outState.putString("selectedImagePath", _SelectedImagePath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The restored path is what the camera result scans, decodes and reads orientation from.
		_SelectedImagePath = savedInstanceState.getString("selectedImagePath");
	}
	/**
	 * Builds a new overlay sized to the current _Width and _Height, gives it the chosen font and
	 * adds it to _WatermarkLayout. Callers that reload the picture clear _WatermarkLayout first,
	 * so it holds one overlay.
	 */
	public void initCustomDrawView()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Clears gesture transforms so the next drag or pinch starts from identity.
		savedMatrix.reset();matrix.reset();
		_MDV = new PictureImageView(this,_Width,_Height,displaymetrics);
		_MDV.setFont(_ChosenFont,_ChosenFontTypefaceStyle);
		_WatermarkLayout.addView(_MDV);
	}
	/**
	 * Returns the scale for the rotated bitmap from _Case. Cases 1 and 4 match the screen height
	 * and case 2 matches the screen width. Cases 3 and 5 keep the size. Any other bitmap fits
	 * inside the box. Example on a 1080×1920 screen, so the box is 918×1920: a 2000×1000 bitmap
	 * gets min(918/2000, 1920/1000) = 0.459 and becomes 918×459, and a 1000×1000 square is case 1
	 * and gets 1920/1000 = 1.92.
	 */
	private float calculateFactor(int Case, Bitmap newbmp) {
		float factor = 1;
		switch(Case)
		{
			case 1:
				factor = (float)_Scrheight / newbmp.getHeight();
				break;
			case 5:
				factor = 1;
				break;
			case 2:
				factor = (float) _Scrwidth / newbmp.getWidth();
				break;				
			case 4:
				factor = (float)_Scrheight / newbmp.getHeight();
				break;
			case 3:
				factor = 1;
				break;
			default:
				// Landscape and portrait use the same fit-inside rule. A default-case bitmap with
				// equal sides keeps factor 1.
				if(newbmp.getWidth() > newbmp.getHeight())
				{
					factor =   Math.min(( float )  ( _Scrwidth * 0.85) / newbmp.getWidth(), 
											 ( float )  _Scrheight/ newbmp.getHeight()); 
				}
			else
			{	if(newbmp.getWidth() < newbmp.getHeight())
				{
					factor =   Math.min(( float )  ( _Scrwidth * 0.85) / newbmp.getWidth(), 
										 ( float )  _Scrheight/ newbmp.getHeight()); 
				}
			}
		}
		
		
		return factor;
	}
	/**
	 * Reads screen metrics, sets the default text, font, colors and shadow, binds every control to
	 * this activity, hides all panels and builds the font strip. Picture loading depends on
	 * _Scrwidth, _Scrheight and _View from here, so this runs before any load.
	 */
	private void initLayouts() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        _Scrheight=displaymetrics.heightPixels;
        _Scrwidth=displaymetrics.widthPixels;
        // Text and font
        _CurrentText = getString(R.string.defoultText);
        _ChosenFontTypefaceStyle=0;
        // The default font follows the same fontN.ttf naming that font icon N uses in onTouch.
        _ChosenFont=Typeface.createFromAsset(getAssets(), "font1.ttf");
		// Text color and outline
		_Color = Color.parseColor(_Context.getString(R.color.colorBgUnderPhoto));
		_OutlineColor = Color.parseColor(_Context.getString(R.color.outline_def_color));
        _FillOn = true;
        // text shadow
		_ShadowX = 0;
		_ShadowY = 0;
		_ShadowRadius = 0;
		// for swaping pageState with image
		_State = 0;
		// for picture moving and zooming
		savedMatrix.reset(); matrix.reset();
	    
	    
		_WatermarkLayout=(LinearLayout) findViewById(R.id.WatermarkLayout);
		// Touches on this layout reach onTouch, but only ImageView sources are handled there. A
		// touch on the layout itself is consumed with no change.
		_WatermarkLayout.setOnTouchListener(this);
		// Loading animations
		_SelectionSubmenu =  AnimationUtils.loadAnimation(_Context, R.anim.selection_submenu);
		_BackToAnim = AnimationUtils.loadAnimation(_Context, R.anim.back_to);
		_Ulaz = AnimationUtils.loadAnimation(_Context, R.anim.ulaz);
		_Izlaz = AnimationUtils.loadAnimation(_Context, R.anim.izlaz);
		
		_Ulaz.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
		});
		
		_Instagram = (Button) findViewById(R.id.OpenSave);
		_Instagram.setOnClickListener(this);
		
		_Instagram.bringToFront();
		
		
		_Editor = (Button) findViewById(R.id.Editor);
		_Editor.setOnClickListener(this);
		
		
		_Share = (Button) findViewById(R.id.Share);
		_Share.setOnClickListener(this);
		
		_OpenSave = (Button) findViewById(R.id.OpenSave);
		_OpenSave.setOnClickListener(this);
		
		_SwapButton=(ImageView) findViewById(R.id.swapImageTextButton);
		// The picture_swap drawable matches _State 0. The swap handler flips it together with
		// _State.
		_SwapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.picture_swap));
		_SwapButton.setOnClickListener(this);
		_SwapButton.bringToFront();
		
		_OpenSaveLayout = (LinearLayout) findViewById(R.id.OpenSaveLayout);
		_OpenSaveLayout.setOnClickListener(this);   
		// Every panel starts INVISIBLE. The toggle handlers test for INVISIBLE, so this start
		// state decides whether the first tap opens or closes a panel.
		_OpenSaveLayout.setVisibility(View.INVISIBLE);
		_EditorMenuLayout=(LinearLayout) findViewById(R.id.EditLayout);
		_EditorMenuLayout.setOnClickListener(this);
		_EditorMenuLayout.setVisibility(View.INVISIBLE);
		_EditorTextOptionsLayout=(LinearLayout) findViewById(R.id.EditTextOptionsLayout);
		_EditorTextOptionsLayout.setOnClickListener(this);
		_EditorTextOptionsLayout.setVisibility(View.INVISIBLE);
		_EditorOutlineOptionsLayout=(LinearLayout) findViewById(R.id.EditOutlineOptionsLayout);
		_EditorOutlineOptionsLayout.setOnClickListener(this);
		_EditorOutlineOptionsLayout.setVisibility(View.INVISIBLE);
		_EditorFillOptionsLayout=(LinearLayout) findViewById(R.id.EditFillOptionsLayout);
		_EditorFillOptionsLayout.setOnClickListener(this);
		_EditorFillOptionsLayout.setVisibility(View.INVISIBLE);
		_EditorShadowOptionsLayout = (LinearLayout) findViewById(R.id.EditShadowOptionsLayout);
		_EditorShadowOptionsLayout.setOnClickListener(this);
		_EditorShadowOptionsLayout.setVisibility(View.INVISIBLE);
		_OpacityBarLayout = (LinearLayout) findViewById(R.id.EditOpacityOptionsLayout);
		_OpacityBarLayout.setOnClickListener(this);
		_OpacityBarLayout.setVisibility(View.INVISIBLE);
		_FontChoseerLayout = (LinearLayout) findViewById(R.id.EditFontPickerLayout);
		_FontChoseerLayout.setOnClickListener(this);
		_FontChoseerLayout.setVisibility(View.INVISIBLE);
		_ImageTextContainer = (RelativeLayout) findViewById(R.id.ImageTextContainer);
		_EditorSaveButton = (ImageView) findViewById(R.id.EditorSave);
		_EditorSaveButton.setOnClickListener(this);
		_EditorCameraButton = (ImageView) findViewById(R.id.EditorCameraButton);
		_EditorCameraButton.setOnClickListener(this);
		_EditorGalleryButton = (ImageView) findViewById(R.id.EditorGalleryButton);
		_EditorGalleryButton.setOnClickListener(this);
		_EditorBackFromOpenSave = (Button) findViewById(R.id.BackFromOpenSaveButton);
		_EditorBackFromOpenSave.setOnClickListener(this);
		_EditorEditTextButton = (ImageView) findViewById(R.id.EditorEditTextButton);
		_EditorEditTextButton.setOnClickListener(this);
		_EditorTextFontButton = (ImageView) findViewById(R.id.EditorTextFontButton);
		_EditorTextFontButton.setOnClickListener(this);
		_EditorOutlineButton = (ImageView) findViewById(R.id.EditorOutlineButton);
		_EditorOutlineButton.setOnClickListener(this);
		_EditorFillButton = (ImageView) findViewById(R.id.EditorFillButton);
		_EditorFillButton.setOnClickListener(this);
		_EditorOpacityButton = (ImageView) findViewById(R.id.EditorOpacityButton);
		_EditorOpacityButton.setOnClickListener(this);
		_EditorShadowButton = (ImageView) findViewById(R.id.EditorShadowButton);
		_EditorShadowButton.setOnClickListener(this);
		_EditTextBackToEditorFromTextButton=(Button)findViewById(R.id.BackToEditorButton);
		_EditTextBackToEditorFromTextButton.setOnClickListener(this);
		_EditTextEditTextImageView = (ImageView) findViewById(R.id.EditTextOptionButton);
		_EditTextEditTextImageView.setOnClickListener(this);
		_EditTextDateImageView = (ImageView) findViewById(R.id.EditTextOptionDateButton);
		_EditTextDateImageView.setOnClickListener(this);
		_EditTextBackToEditorFromOutlineButton = (Button) findViewById(R.id.BackToEditorFromOutlineButton);
		_EditTextBackToEditorFromOutlineButton.setOnClickListener(this);
		_EditTextOutlineImageView = (ImageView) findViewById(R.id.EditOutlineOptionsButton);
		_EditTextOutlineImageView.setOnClickListener(this);
		_EditTextOutlineNoneImageView = (ImageView) findViewById(R.id.EditOutlineOptionsNoneButton);
		_EditTextOutlineNoneImageView.setOnClickListener(this);
		_EditTextOutlineWhiteImageView = (ImageView) findViewById(R.id.EditOutlineOptionsWhiteButton);
		_EditTextOutlineWhiteImageView.setOnClickListener(this);
		_EditTextOutlineBlackImageView = (ImageView) findViewById(R.id.EditOutlineOptionsBlackButton);
		_EditTextOutlineBlackImageView.setOnClickListener(this);
		_EditTextOutlineColorImageView = (ImageView) findViewById(R.id.EditOutlineOptionsColorButton);
		_EditTextOutlineColorImageView.setOnClickListener(this);
		_EditTextBackToEditorFromFillButton = (Button) findViewById(R.id.BackToEditorFromFillButton);
		_EditTextBackToEditorFromFillButton.setOnClickListener(this);
		_EditTextFillNoneImageView = (ImageView) findViewById(R.id.EditFillOptionsNoneButton);
		_EditTextFillNoneImageView.setOnClickListener(this);
		_EditTextFillWhiteImageView = (ImageView) findViewById(R.id.EditFillOptionsWhiteButton);
		_EditTextFillWhiteImageView.setOnClickListener(this);
		_EditTextFillBlackImageView = (ImageView) findViewById(R.id.EditFillOptionsWBlackButton);
		_EditTextFillBlackImageView.setOnClickListener(this);
		_EditTextFillColorImageView = (ImageView) findViewById(R.id.EditFillColorPickerButton);
		_EditTextFillColorImageView.setOnClickListener(this);
		_OpacityBar = (SeekBar) findViewById(R.id.opacity_bar);
		_OpacityBar.setOnSeekBarChangeListener(this);
		_EditTextBackToEditorFromOpacityButton = (Button) findViewById(R.id.BackToEditorFromOpacityButton);
		_EditTextBackToEditorFromOpacityButton.setOnClickListener(this);
		_EditTextBackToEditorFromShadowButton = (Button) findViewById(R.id.BackToEditorFromShadowButton);
		_EditTextBackToEditorFromShadowButton.setOnClickListener(this);
		_SetXBar = (SeekBar) findViewById(R.id.set_x_bar);
		_SetXBar.setOnSeekBarChangeListener(this);
		_SetYBar = (SeekBar) findViewById(R.id.set_y_bar);
		_SetYBar.setOnSeekBarChangeListener(this);
		_SetRBar = (SeekBar) findViewById(R.id.set_r_bar);
		_SetRBar.setOnSeekBarChangeListener(this);
		_ShadowSeekbarHolder = (LinearLayout) findViewById(R.id.shadow_holder_layout);
		_ShadowSeekbarHolder.setOnClickListener(this);
		_EditTextBackToFontsFromPickerButton = (Button) findViewById(R.id.BackToEditorFromFontPickerButton);
		_EditTextBackToFontsFromPickerButton.setOnClickListener(this);
		
		_Traka=(LinearLayout) findViewById (R.id.traka);
		_Traka.setVisibility(View.VISIBLE);
		
		_View=(ImageView) findViewById(R.id.image);
		
		_View.setOnTouchListener(this);
		
		// font icons; each icon's id is the number of its font file
		for(int i=1; i<=30; i++){
			// Icon i gets view id i. onTouch treats ids 1 to 30 as font picks and loads asset
			// fonti.ttf. getIdentifier returns 0 when there is no font_icon_i drawable.
			RelativeLayout hold = new RelativeLayout(this);
			RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			par.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
			ImageView tempImage = new ImageView(this);
			
			tempImage.setPadding(5, 5,5,5);
			tempImage.setImageResource(getResources().getIdentifier("font_icon_"+i,"drawable" , getPackageName()));
			  
            tempImage.setOnTouchListener(this);
	        // This id is the only link between an icon and its font file, so the loop bounds and
	        // the 1 to 30 check in onTouch must agree.
	        tempImage.setId(i);
	          
	          hold.addView(tempImage);
	          _Traka.addView(hold);
			}
		
	}
	/**
	 * Each branch handles one control id. Most first call CMSMain.showInterstitial with the click
	 * action id, and the back buttons use the menu back id. Share shows no ad here, and EditorSave
	 * shows one after saving.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each back button follows the same pattern: hide its own submenu with _Izlaz, then show
		// the main editor menu with _BackToAnim.
		case R.id.BackToEditorFromOutlineButton:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdMenuBackButton));
			_EditorOutlineOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorOutlineOptionsLayout.startAnimation(_Izlaz);
			_EditorMenuLayout.setVisibility(View.VISIBLE);
			_EditorMenuLayout.startAnimation(_BackToAnim);
			break;
		case R.id.BackToEditorFromFontPickerButton:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdMenuBackButton));
			_FontChoseerLayout.setVisibility(View.INVISIBLE);
			_FontChoseerLayout.startAnimation(_Izlaz);
			_EditorMenuLayout.setVisibility(View.VISIBLE);
			_EditorMenuLayout.startAnimation(_BackToAnim);
			break;
		case R.id.BackToEditorFromShadowButton:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdMenuBackButton));
			_EditorShadowOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorShadowOptionsLayout.startAnimation(_Izlaz);
			_EditorMenuLayout.setVisibility(View.VISIBLE);
			_EditorMenuLayout.startAnimation(_BackToAnim);
			break;
		case R.id.BackToEditorButton:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdMenuBackButton));
			_EditorTextOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorTextOptionsLayout.startAnimation(_Izlaz);
			_EditorMenuLayout.setVisibility(View.VISIBLE);
			_EditorMenuLayout.startAnimation(_BackToAnim);
			break;
		case R.id.EditTextOptionButton:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
			openEditTextDialog(this);
			break;
		case R.id.EditTextOptionDateButton:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
			setTextToCurrentDate();
			break;
			
			
		// In state 0 the swap removes the overlay's touch listener and _WatermarkLayout's
		// listener. Swapping back re-enables the overlay's listener only. bringToFront after each
		// change keeps the button above the overlay.
		case R.id.swapImageTextButton:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
			if(_State==0){
				_MDV.RemoveTouchListener();
				_WatermarkLayout.setOnTouchListener(null);
				_SwapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_swap));
				_SwapButton.bringToFront();
				_State=1;
			}else{
			_SwapButton.bringToFront();
			_MDV.EnableTouchListener();
			_SwapButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.picture_swap));
			_State=0;
			}
			break;
					
		// Toggles the main menu. hideOtherLayouts then closes every other visible panel while
		// leaving the main menu in its new state.
		case R.id.Editor:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
			if(_EditorMenuLayout.getVisibility() == View.INVISIBLE)
			{
				_EditorMenuLayout.setVisibility(View.VISIBLE);
				_EditorMenuLayout.startAnimation(_Ulaz);
				
			}
			else
			{
				_EditorMenuLayout.setVisibility(View.INVISIBLE);
				_EditorMenuLayout.startAnimation(_Izlaz);
			}
			hideOtherLayouts(_EditorMenuLayout);
				
			break;
			
		// Same toggle for the open/save panel, with the same closing of the other panels.
		case R.id.OpenSave:
			CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
			if(_OpenSaveLayout.getVisibility() == View.INVISIBLE)
			{
				_OpenSaveLayout.setVisibility(View.VISIBLE);
				_OpenSaveLayout.startAnimation(_Ulaz);
				
			}
			else
			{
				_OpenSaveLayout.setVisibility(View.INVISIBLE);
				_OpenSaveLayout.startAnimation(_Izlaz);
			}
			hideOtherLayouts(_OpenSaveLayout);
			break;
		case R.id.Share:
			// Opens the share dialog with no ad; an ad follows only after returning from a share
			// chooser, in onResume.
			ShareDialog(this);

			break;	    
			case R.id.BackToEditorFromFillButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdMenuBackButton));
				_EditorFillOptionsLayout.setVisibility(View.INVISIBLE);
				_EditorFillOptionsLayout.startAnimation(_Izlaz);
				_EditorMenuLayout.setVisibility(View.VISIBLE);
				_EditorMenuLayout.startAnimation(_BackToAnim);
				break;
			// Fill none turns the outline off, sets style 0 and restores _Color. That is the last
			// picker fill color, not a fixed default.
			case R.id.EditFillOptionsNoneButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_MDV.setOutlineOn(false);
				_MDV.setStyle(0);
				_MDV.setColor(_Color);
				_MDV.invalidate();
				break;
			// Black and white change only the overlay. _Color keeps its value, so the picker still
			// opens on the previous custom color.
			case R.id.EditFillOptionsWBlackButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_MDV.setColor(Color.BLACK);
				_MDV.invalidate();
				break;
			case R.id.EditFillOptionsWhiteButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_MDV.setColor(Color.WHITE);
				_MDV.invalidate();
				break;
			case R.id.EditFillColorPickerButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				// Set before opening so the dialog reads and writes _Color.
				_FillOn = true;
				colorDialog();
				break;
	    
				
			// Opening the text panel hides the main menu. Closing it from here does not bring the
			// main menu back; the panel's back button does that.
			case R.id.EditorEditTextButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				if(_EditorTextOptionsLayout.getVisibility() == View.INVISIBLE)
				{
					_EditorTextOptionsLayout.setVisibility(View.VISIBLE);
					_EditorTextOptionsLayout.startAnimation(_Ulaz);
					_EditorMenuLayout.startAnimation(_SelectionSubmenu);
					_EditorMenuLayout.setVisibility(View.INVISIBLE);
				}
				else
				{
					_EditorTextOptionsLayout.setVisibility(View.INVISIBLE);
					_EditorTextOptionsLayout.startAnimation(_Izlaz);
					
				}
				break;
			// Font, outline, fill, opacity and shadow buttons all open their panel with _Ulaz and
			// hide the main menu with _SelectionSubmenu.
			case R.id.EditorTextFontButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_FontChoseerLayout.setVisibility(View.VISIBLE);
				_FontChoseerLayout.startAnimation(_Ulaz);
				_EditorMenuLayout.startAnimation(_SelectionSubmenu);
				_EditorMenuLayout.setVisibility(View.INVISIBLE);
				break;
			case R.id.EditorOutlineButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_EditorOutlineOptionsLayout.setVisibility(View.VISIBLE);
				_EditorOutlineOptionsLayout.startAnimation(_Ulaz);
				_EditorMenuLayout.startAnimation(_SelectionSubmenu);
				_EditorMenuLayout.setVisibility(View.INVISIBLE);
				break;
			case R.id.EditorFillButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_EditorFillOptionsLayout.setVisibility(View.VISIBLE);
				_EditorFillOptionsLayout.startAnimation(_Ulaz);
				_EditorMenuLayout.startAnimation(_SelectionSubmenu);
				_EditorMenuLayout.setVisibility(View.INVISIBLE);
				break;
			case R.id.EditorOpacityButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_OpacityBarLayout.setVisibility(View.VISIBLE);
				_OpacityBarLayout.startAnimation(_Ulaz);
				_EditorMenuLayout.startAnimation(_SelectionSubmenu);
				_EditorMenuLayout.setVisibility(View.INVISIBLE);
				break;
			case R.id.EditorShadowButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_EditorShadowOptionsLayout.setVisibility(View.VISIBLE);
				_EditorShadowOptionsLayout.startAnimation(_Ulaz);
				_EditorMenuLayout.startAnimation(_SelectionSubmenu);
				_EditorMenuLayout.setVisibility(View.INVISIBLE);
				
			break;
			case R.id.BackToEditorFromOpacityButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdMenuBackButton));
				_OpacityBarLayout.setVisibility(View.INVISIBLE);
				_OpacityBarLayout.startAnimation(_Izlaz);
				_EditorMenuLayout.setVisibility(View.VISIBLE);
				_EditorMenuLayout.startAnimation(_BackToAnim);
				break;
			case R.id.EditOutlineOptionsButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				// Each tap steps the outline width; see setOutlineOption.
				setOutlineOption();
				break;
			// Outline none also pushes _Color back as the fill color.
			case R.id.EditOutlineOptionsNoneButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_MDV.setOutlineOn(false);
				_MDV.setColor(_Color);
				_MDV.invalidate();
				break;
			case R.id.EditOutlineOptionsBlackButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_MDV.setOutlineOn(true);
				_MDV.setOutlineColor(Color.BLACK);
				_MDV.invalidate();
				break;
			case R.id.EditOutlineOptionsWhiteButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				_MDV.setOutlineOn(true);
				_MDV.setOutlineColor(Color.WHITE);
				_MDV.invalidate();
				break;
			case R.id.EditOutlineOptionsColorButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				// The outline is turned on before the dialog opens, and _FillOn false makes the
				// dialog edit _OutlineColor. The new color reaches the overlay only on OK.
				_MDV.setOutlineOn(true);
				_FillOn = false;
				colorDialog();
				break;
			case R.id.BackFromOpenSaveButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdMenuBackButton));
				 _OpenSaveLayout.setVisibility(View.INVISIBLE);
				_OpenSaveLayout.startAnimation(_Izlaz);
				break;
			case R.id.EditorCameraButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				turnOnCamera();
				break;
			case R.id.EditorGalleryButton:
				CMSMain.showInterstitial(this,getString(R.string.CMSActionIdClick));
				turnOnGallery();
				break;
			case R.id.EditorSave:
				// The folder is Pictures when SDK_INT is at least FROYO and DCIM otherwise, with
				// the albumName string appended. Helper.SavePic receives the whole
				// _ImageTextContainer.
				_State = 0;
				File path;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			          path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			     }else{
			            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			     }
			    Helper.SavePic(path.getAbsolutePath()+"/"+ getString(R.string.albumName), _ImageTextContainer,_Context);
				
	    		// The toast shows whatever SavePic returns. The ad then uses the save/share/back
	    		// id, and onInterstitialClose finishes the screen only if
	    		// shouldExitAfterInterstitial is true.
	    		Toast.makeText(this, "Image saved!", Toast.LENGTH_SHORT).show();
	    		CMSMain.showInterstitial(this, getString(R.string.CMSActionIdEditorSaveShareBack));
	    		break;
					

				
    	}
		
		
		
	}
	/**
	 * The input is prefilled with _CurrentText. OK writes the new text to both the overlay and
	 * _CurrentText so the next dialog starts from it. Cancel leaves both unchanged.
	 */
	public void openEditTextDialog(Context c){
		 AlertDialog.Builder alert = new AlertDialog.Builder(this);

		 alert.setTitle("Edit text");
		 
		 final EditText input = new EditText(this);
	     input.setText(_CurrentText);
		 alert.setView(input); 

		 alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int whichButton) {
			 String newText = input.getText().toString();
			_MDV.setText(newText);
			_CurrentText = newText;
			_MDV.invalidate();
		  }
		 });

		 alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		  }
		 });

		 alert.show();
		 }
	/**
	 * Handles touches only from ImageView sources, which are _View and the font icons. Masking
	 * with ACTION_MASK strips the pointer index bits so secondary pointer events match their
	 * cases. Returning true keeps the move and up events of the gesture coming to this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v instanceof ImageView)
		{
			ImageView view = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				
				// An id from 1 to 30 is a font icon, so the press becomes a possible font pick.
				// Any other ImageView starts a drag from a snapshot of matrix.
				if ((view.getId() > 0) && (view.getId() <= 30)) {
					
					Log.d("KLIKNUTI FERJM", String.valueOf(view.getId()));
					
					
					mode = FRAME;
				} else {
					if(_Font_on) 
					{
						_Font_on = false;
					}
					savedMatrix.set(matrix);
					mode = DRAG;
				}
				start.set((int) event.getX(), (int) event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger starts a pinch only when Helper.spacing is above 10. Otherwise
				// mode stays DRAG and later moves keep dragging.
				oldDist = Helper.spacing(event);
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					
					Helper.midPoint(mid, event);
					mode = ZOOM;
					lastEvent = new float[4];
					lastEvent[0] = event.getX(0);
					lastEvent[1] = event.getX(1);
					lastEvent[2] = event.getY(0);
					lastEvent[3] = event.getY(1);
					d = Helper.rotation(event);
				}
				
				break;
			// ACTION_UP falls through, so lifting any finger ends the gesture. A press still in
			// FRAME mode counts as a tap; for example, icon 7 loads asset font7.ttf and applies it
			// with the current style.
			case MotionEvent.ACTION_UP:

			case MotionEvent.ACTION_POINTER_UP:
				if(mode==FRAME)
				{
					int idFont = view.getId();

					String fontName = "font"+idFont+".ttf";

		    		_ChosenFont = Typeface.createFromAsset(getAssets(), fontName);

		    		_MDV.setFont(_ChosenFont,_ChosenFontTypefaceStyle);
		    		_MDV.invalidate();
				}
	    		mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				// The offset is measured from start and applied to the snapshot, so moving 30 px
				// right from the press point always gives a 30 px shift.
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y);
				} else if (mode == ZOOM && event.getPointerCount() == 2) 
				{

					
					// Scale is the ratio of the current spacing to oldDist, about the stored
					// midpoint. For example, 100 at pointer down and 150 now scales by 1.5. Values
					// of 10 or less skip scaling for that event.
					float newDist = Helper.spacing(event);
						if (newDist > 10f) 
						{
								matrix.set(savedMatrix);
								float scale = (newDist / oldDist);
								matrix.postScale(scale, scale, mid.x, mid.y);

								
						}
				
						if (lastEvent != null) 
						{

							// Rotation is the change in Helper.rotation since the second finger
							// went down. It pivots on the center of the touched view, not on mid.
							newRot = Helper.rotation(event);
							float r = newRot - d;
							matrix.postRotate(r, view.getMeasuredWidth() / 2,
							view.getMeasuredHeight()/ 2);
						}
				}
				else if(mode == FRAME){
						// A move either way by more than 10 px across or 5 px down or up cancels the
						// font pick.
						if(Math.abs(event.getX() - start.x) > 10 || Math.abs(event.getY() - start.y) > 5)
						{
							mode = SCROLL;
							
						}
					
					}
				
				break;
			}
			// Runs after every handled event, including font icon touches. Those reapply matrix to
			// the picture without changing it.
			_View.setImageMatrix(matrix);
		}

		return true;
	}
		/**
		 * Decodes the image in two passes: first only the bounds, then the pixels with a sample
		 * size. Returns null on any exception or an unreadable image; both callers then keep the
		 * current picture.
		 */
		private Bitmap returnScaledResource(Uri uri)
		{
			Bitmap bitmap=null;
			try{
				// read the image bounds only
				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				bmpFactoryOptions.inJustDecodeBounds = true;
				// The first stream decodes bounds only, which fills outWidth and outHeight without
				// allocating pixels.
				InputStream in = getContentResolver().openInputStream(uri);
				BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
				in.close();
				// pick a sample size, rounded up to a power of two for large images
				bmpFactoryOptions.inSampleSize = calculateInSampleSize(bmpFactoryOptions, (int)(_Scrwidth * 0.85), _Scrheight);

				int scaleFactor = calculateInSampleSize(bmpFactoryOptions, (int)(_Scrwidth * 0.85), _Scrheight);
				// Only for images at least screen height tall or screen width wide is a sample
				// size that is not a power of two rounded up. For example, 3 gives ceil(log2 3) =
				// 2, so 2^2 = 4.
				if( (bmpFactoryOptions.outHeight >= _Scrheight || bmpFactoryOptions.outWidth >= _Scrwidth) && !isPowerOfTwo(scaleFactor) )
				{
					bmpFactoryOptions.inSampleSize = (int) Math.pow(2.0, Math.ceil(Math.log(scaleFactor)/Math.log(2.0)));
				}
			 	
				// The stream is opened a second time because the bounds pass consumed the first
				// one.
				bmpFactoryOptions.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
				in.close();

		    }
		    catch(Exception e)
		    {
			    Log.v("ERROR",e.toString());
		    }
			return bitmap;
		}
	
	/**
	 * Decodes the Uri at reduced size, rotates it by checkRotationAngle of _SelectedImagePath,
	 * classifies it into _Case, scales it with calculateFactor and shows it in _View. The final
	 * size goes into _Width and _Height. A null decode shows a toast and leaves the current
	 * picture and size in place.
	 */
	void readImageFromGalleryOrCamera(Uri uri)
	{
		Bitmap bmp = returnScaledResource(uri);
		if(bmp == null)
		{
			Toast.makeText(this,getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
			return;
		}
		int rotated = checkRotationAngle(_SelectedImagePath);
		matrix.set(resetMatrix);
		final float H = _Scrheight, W = (float) (_Scrwidth * 0.85);
		float h = bmp.getHeight(), w = bmp.getWidth();
		// Rotation pivot. With W = 918 and w = 600 it is 459 − 159 = 300, which is w/2. With w =
		// 1200 it is 459 − 141 = 318, which is W − w/2.
		float centarW = W / 2 - Math.abs((W - w) / 2);
		float centarH = H / 2 - Math.abs((H - h) / 2);

		if( rotated  != 0)
		    	matrix.postRotate(rotated, centarW, centarH);
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		
		// this changes depending on case
		_Case = 0;
		// The checks run in order and later matches overwrite earlier ones. For example, a
		// 1920×1920 square on a 1080×1920 screen is first case 1 and then case 2, because it is
		// wider than 918 and exactly screen height.
		if(newbmp.getWidth() == newbmp.getHeight()){
			_Case = 1;
		}
		if(newbmp.getWidth() > _Scrwidth * 0.85 && newbmp.getHeight() == _Scrheight ){
			_Case = 2;
		}
		if(newbmp.getWidth() <= _Scrwidth * 0.85 && newbmp.getHeight() == _Scrheight ){
			_Case = 3;
		}
		if(newbmp.getWidth() == _Scrwidth * 0.85 && newbmp.getHeight() > _Scrheight){
			_Case = 4;
		}
		if(newbmp.getWidth() == _Scrwidth * 0.85 && newbmp.getHeight() <= _Scrheight){
			_Case = 5;
		}
		
		
		
		
		float factor = calculateFactor(_Case,newbmp);
		
		
		// The rotation is already baked into newbmp, so matrix is cleared before it carries only
		// the scale.
		matrix.reset();
		matrix.postScale(factor,factor);

		Bitmap scaledBitmap = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth (),newbmp.getHeight (), matrix, true);
		_View.setImageBitmap(scaledBitmap);
		_Width = scaledBitmap.getWidth();
		_Height = scaledBitmap.getHeight();
		// Clears matrix again so the first gesture on the new picture starts from identity.
		matrix.reset();
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each shadow bar updates its own field and then resends all three values. The opacity bar
		// passes its raw progress.
		switch (seekBar.getId()) {
			case R.id.set_x_bar:
				_ShadowX = progress;
				_MDV.setShadow(_ShadowRadius, _ShadowX, _ShadowY);
				_MDV.invalidate();
				break;
			case R.id.set_y_bar:
				_ShadowY = progress;
				_MDV.setShadow(_ShadowRadius, _ShadowX, _ShadowY);
				_MDV.invalidate();
				break;
			case R.id.set_r_bar:
				_ShadowRadius = progress;
				_MDV.setShadow(_ShadowRadius, _ShadowX, _ShadowY);
				_MDV.invalidate();
				break;
			case R.id.opacity_bar:
				_OpacityValue = progress;
				_MDV.setOpacity(_OpacityValue);
				_MDV.invalidate();
				break;
		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
		
	

	/**
	 * Builds a new RGB picker each time it is called and keeps its view in _DialogView. The
	 * preview and the three bars start from the color being edited. Bar changes write _Color or
	 * _OutlineColor at once, so the field changes even if the dialog is dismissed without OK. Only
	 * OK pushes the color to the overlay.
	 */
	private void colorDialog() {
		
		_DialogView = LayoutInflater.from(this).inflate(R.layout.dialog_picker, null);
		
		final TextView viewer = (TextView) _DialogView.findViewById(R.id.colorPickerViewer);
		
		if(_FillOn) {
			viewer.setBackgroundColor(_Color);
		} else {
			viewer.setBackgroundColor(_OutlineColor);
		}
		
		viewer.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Opens the palette dialog with id 0, which onCreateDialog builds once and
				// showDialog reuses.
				showDialog(0);
			}
		});
		
		final SeekBar seekBarR = (SeekBar) _DialogView.findViewById(R.id.colorPickerSeekBarR);
		
		if(_FillOn) {
			// The red channel is (c & 0x00ff0000) >> 16; for 0xff336699 that is 0x33 = 51.
			// Progress is set before the listener is attached, so this start value is not written
			// back.
			seekBarR.setProgress((_Color & 0x00ff0000) >> 16);
		} else {
			seekBarR.setProgress((_OutlineColor & 0x00ff0000) >> 16);
		}
		// All three callbacks do the same write, so the field and the preview stay in step from
		// touch start to release.
		seekBarR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					// The mask keeps alpha, green and blue, and the progress is shifted into the
					// red byte. For example, progress 255 on 0xff336699 gives 0xffff6699. Progress
					// above 255 would carry into the alpha byte.
					_Color = (_Color & 0xff00ffff) | (value << 16);
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xff00ffff) | (value << 16);
					viewer.setBackgroundColor(_OutlineColor);
				}
					
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					_Color = (_Color & 0xff00ffff) | (value << 16);
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xff00ffff) | (value << 16);
					viewer.setBackgroundColor(_OutlineColor);
				} 
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					_Color = (_Color & 0xff00ffff) | (value << 16);
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xff00ffff) | (value << 16);
					viewer.setBackgroundColor(_OutlineColor);
				}
			}
		});
		
		final SeekBar seekBarG = (SeekBar) _DialogView.findViewById(R.id.colorPickerSeekBarG);
		if(_FillOn) {
			seekBarG.setProgress((_Color & 0x0000ff00) >> 8);
		} else {
			seekBarG.setProgress((_OutlineColor & 0x0000ff00) >> 8);
		}
		seekBarG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					// Same update for green: 0xffff00ff keeps every byte but green, and the value
					// is shifted 8 bits.
					_Color = (_Color & 0xffff00ff) | (value << 8);
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xffff00ff) | (value << 8);
					viewer.setBackgroundColor(_OutlineColor);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					_Color = (_Color & 0xffff00ff) | (value << 8);
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xffff00ff) | (value << 8);
					viewer.setBackgroundColor(_OutlineColor);
				}
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					_Color = (_Color & 0xffff00ff) | (value << 8);
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xffff00ff) | (value << 8);
					viewer.setBackgroundColor(_OutlineColor);
				}
			}
		});
		
		final SeekBar seekBarB = (SeekBar) _DialogView.findViewById(R.id.colorPickerSeekBarB);
		
		if(_FillOn) {
			seekBarB.setProgress(_Color & 0x000000ff);
		} else {
			seekBarB.setProgress(_OutlineColor & 0x000000ff);
		}
		seekBarB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					// Same update for blue, with no shift since blue is the lowest byte.
					_Color = (_Color & 0xffffff00) | value;
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xffffff00) | value;
					viewer.setBackgroundColor(_OutlineColor);
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					_Color = (_Color & 0xffffff00) | value;
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xffffff00) | value;
					viewer.setBackgroundColor(_OutlineColor);
				}
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int value = seekBar.getProgress();
				if(_FillOn) {
					_Color = (_Color & 0xffffff00) | value;
					viewer.setBackgroundColor(_Color);
				} else {
					_OutlineColor = (_OutlineColor & 0xffffff00) | value;
					viewer.setBackgroundColor(_OutlineColor);
				}
			}
		});
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setView(_DialogView);
		
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int idx) {
				// OK applies the edited field to the overlay: the fill color when _FillOn is true,
				// the outline color otherwise.
				if(_FillOn)
					_MDV.setColor(_Color);
				else {
					_MDV.setOutlineColor(_OutlineColor);
				}
				_MDV.invalidate();
			}
		});
		alert.show();
	}
	
	
	
	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// Id 0 is the palette. The adapter holds one empty string per COLOR_TABLE entry, and
		// getView paints each cell with the entry at its position. Other ids go to the superclass.
		if (id == 0) {
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_selecter, null);
			GridView gridView = (GridView) dialogView.findViewById(R.id.colorSelectGridView);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					view.setBackgroundColor(COLOR_TABLE[position]);
					return view;
				}
			};

			for (int i = 0; i < COLOR_TABLE.length; i++) {
				adapter.add("");
			}
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				// The tapped entry replaces the field being edited, then the current _DialogView
				// preview and bars are refreshed. The bars now have listeners, so each setProgress
				// rewrites its channel with the same value. This dialog is built once, and
				// _DialogView is read at tap time, so it follows the newest color dialog.
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
					if(_FillOn) {
						_Color = COLOR_TABLE[position];
					} else {
						_OutlineColor = COLOR_TABLE[position];
					}
					
					TextView viewer = (TextView) _DialogView.findViewById(R.id.colorPickerViewer);
					if(_FillOn) {
						viewer.setBackgroundColor(_Color);
					} else {
						viewer.setBackgroundColor(_OutlineColor);
					}
					
					SeekBar seekBarR = (SeekBar) _DialogView.findViewById(R.id.colorPickerSeekBarR);
					if(_FillOn) {
						seekBarR.setProgress((_Color & 0x00ff0000) >> 16);
					} else {
						seekBarR.setProgress((_OutlineColor & 0x00ff0000) >> 16);
					}
					SeekBar seekBarG = (SeekBar) _DialogView.findViewById(R.id.colorPickerSeekBarG);
					if(_FillOn) {
						seekBarG.setProgress((_Color & 0x0000ff00) >> 8);
					} else {
						seekBarG.setProgress((_OutlineColor & 0x0000ff00) >> 8);
					}
					SeekBar seekBarB = (SeekBar) _DialogView.findViewById(R.id.colorPickerSeekBarB);
					if(_FillOn) {
						seekBarB.setProgress(_Color & 0x000000ff);
					} else {
						seekBarB.setProgress(_OutlineColor & 0x000000ff);
					}
					
					// dismissDialog hides the palette but keeps it for the next showDialog(0).
					dismissDialog(0);
				}
			});

			dialog = new AlertDialog.Builder(this)
					.setView(dialogView)
					.setNegativeButton("Cancel", null)
					.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	/**
	 * Toggles the open/save panel like the OpenSave click, but without closing the other panels or
	 * showing an ad.
	 */
	public void changeVisibilityOfEditorOptions()
	{
		 
		
if(_OpenSaveLayout.getVisibility() == View.INVISIBLE)
{
	_OpenSaveLayout.setVisibility(View.VISIBLE);
	_OpenSaveLayout.startAnimation(_Ulaz);
	
}
else
{
	_OpenSaveLayout.setVisibility(View.INVISIBLE);
	_OpenSaveLayout.startAnimation(_Izlaz);
}
	}
	
	/**
	 * Shows one dialog with three share targets. Each target first renders _ImageTextContainer to
	 * a file through Helper.SavePic under the folder from Helper.createFileForSaving. The targets
	 * differ in their install check and in when they dismiss the dialog.
	 */
	public void ShareDialog(final Context c){
	   	View shareDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share_layout, null);
	   	
	   	final AlertDialog shareDialog = new AlertDialog.Builder(this).create();
	   	
	   	shareDialog.setView(shareDialogView);
	   	shareDialogView.findViewById(R.id.facebook).setOnClickListener(new View.OnClickListener() { 
	   		@Override
			public void onClick(View v) {
	   			File path;
	   			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			          path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			     }else{
			            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			     }
	   			// The R.id.facebook handler dismisses the dialog whether or not the app check
	   			// passes. It shares to activities whose names contain "facebook".
	   			if(Helper.facebookInstalledOrNot(c.getApplicationContext()))
	   			{
	   				
	   				
	   				File path2 = Helper.createFileForSaving();
 		    		
	    			String imagePathInRoot = Helper.SavePic(path2.getAbsolutePath()+"/"+ getString(R.string.albumName), _ImageTextContainer,c.getApplicationContext());
	   				shareVia("facebook", imagePathInRoot,"");
	   			}
	   			shareDialog.dismiss();

	   			}
	   		}
	   	);
	   
	   	shareDialogView.findViewById(R.id.twitter).setOnClickListener(new View.OnClickListener() { 
	   		@Override
			public void onClick(View v) {
	   			// The R.id.twitter handler dismisses only after a share. When the check fails it
	   			// calls Info(1) and leaves the dialog open.
	   			if(IsTwitterInstalled())
	   			{
	   				File path2 = Helper.createFileForSaving();
	   			
	   				String imagePathInRoot = Helper.SavePic(path2.getAbsolutePath()+"/"+ getString(R.string.albumName), _ImageTextContainer,_Context);
	   				shareVia("twi", imagePathInRoot,"");
	   				shareDialog.dismiss();
	   			}
	   			else
	   			{
	   				Info(1);
	    			
	   			}
	   		}
	   	});
	   	shareDialogView.findViewById(R.id.instagram).setOnClickListener(new View.OnClickListener() { 
	   		@Override
			public void onClick(View v) {
	   			// The R.id.instagram handler dismisses in neither branch. It passes a file Uri of
	   			// the saved image to shareInstagram, or calls Info(2) when the check fails.
	   			if(appInstalledOrNot())
	   			{
	   				File path2 = Helper.createFileForSaving();
	   				String imagePathInRoot = Helper.SavePic(path2.getAbsolutePath()+"/"+ getString(R.string.albumName), _ImageTextContainer,_Context);
	   				shareInstagram(Uri.fromFile(new File(imagePathInRoot)));
	   			}
	   			else
	   			{
	   				Info(2);
	    			
	   			}
	   		}
	   	});
	   
	   	shareDialog.show();
	}
	public void setTextToCurrentDate()
	{
  	  // The pattern gives a four-digit year, month and day separated by slashes, then 24-hour time
  	  // to the minute, in the default locale. _CurrentText is updated as well, so the edit dialog
  	  // opens on this text.
  	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
  	  String currentDateandTime = sdf.format(new Date());
  	  _MDV.setText(currentDateandTime);
  	  _CurrentText = currentDateandTime;
  	  _MDV.invalidate();
	}
	public void setOutlineOption()
	{
		// Starting from 1, taps send widths 2, 3 and 4. After sending 4 the field resets to 0, so
		// the next tap sends 1, giving the cycle 2, 3, 4, 1, 2, and so on.
		if(_OutlineWidth < 4)
			_OutlineWidth++;
		_MDV.setOutlineWidth(_OutlineWidth);
		if(_OutlineWidth == 4)
			_OutlineWidth = 0;
		_MDV.invalidate();
	}
	
	 @Override
	 public void onWindowFocusChanged (boolean hasFocus)
	    {
	            super.onWindowFocusChanged(hasFocus);

	    }
	
	public void turnOnCamera()
	{
		// The target path is stored before the camera starts, so the result handler and
		// onSaveInstanceState can reach it. Request code 0 selects the camera branch of
		// onActivityResult.
		if (hasCamera(this)) {
	        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	       
	        File f = Helper.createImageFile();
	        _SelectedImagePath = f.getAbsolutePath();
	        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			startActivityForResult(cameraIntent, 0);
		} else
		{
			 Toast.makeText(this, getString(R.string.noCamera),
		                Toast.LENGTH_SHORT).show();
		}
		
	}
	public void turnOnGallery()
	{
		// The gallery opens only when external storage is mounted; otherwise the tap does nothing
		// and shows no message.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			openGallery(_Context);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCodeInner, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Request code 3 from shareVia has no branch here;
		// onResume handles it instead.
		super.onActivityResult(requestCodeInner, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCodeInner) {
					
				case 0: //Kamera
			         Toast.makeText(getApplicationContext(),
			                  getResources().getString(R.string.messageSaved),
			                  Toast.LENGTH_LONG).show();
					 // The media scan broadcast for the new camera file is sent before the picture
					 // is displayed.
					 Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				     File f = new File(_SelectedImagePath);
				     Uri contentUri = Uri.fromFile(f);
				     mediaScanIntent.setData(contentUri);
				     sendBroadcast(mediaScanIntent);

					 // displayPhoto must run before initCustomDrawView, because it sets the _Width
					 // and _Height the new overlay is built with. The old overlay is removed first
					 // so the layout holds one.
					 displayPhoto();
					 _MDV = null;
						_WatermarkLayout.removeAllViews();
						initCustomDrawView();

					 break;

				case 1: //Galerija
									
						// Any exception while reading the pick is caught, printed and toasted.
						_ChosenImageUri = data.getData();
					try {
						
						
						// getPath turns the picked Uri into the path used for the URL check and
						// for orientation. The Uri itself is what gets decoded.
						_SelectedImagePath = getPath(_ChosenImageUri);
						if(!checkIfImageIsURL(_SelectedImagePath))
						{
			    		// Views are cleared before reading and the overlay is rebuilt after. If
			    		// the decode fails, the new overlay keeps the previous _Width and _Height.
			    		_WatermarkLayout.removeAllViews();
			    		readImageFromGalleryOrCamera(_ChosenImageUri);
						initCustomDrawView();
						}
						else
							Toast.makeText(this,getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this,getString(R.string.read_from_gallery_failed), Toast.LENGTH_LONG).show();
					}
					  			
					break;	



						}
		
		}
	}


/**
 * Loads the picture at _SelectedImagePath with the same rotate, classify and scale steps as
 * readImageFromGalleryOrCamera. The rotation comes from the EXIF orientation tag, and a null
 * decode returns with no toast.
 */
public void displayPhoto() {
	
	int rotate = 0;
	try {
		
		ExifInterface exif = new ExifInterface(_SelectedImagePath);
		String orientString = exif
				.getAttribute(ExifInterface.TAG_ORIENTATION);

		// A missing tag counts as normal. Only the three rotate values set an angle; any other
		// orientation leaves 0. An IOException also leaves 0 and loading continues.
		int orientation = orientString != null ? Integer
				.parseInt(orientString)
				: ExifInterface.ORIENTATION_NORMAL;

		if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotate = 90;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotate = 180;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotate = 270;


		
	} catch (IOException ioe) {
		ioe.printStackTrace();

	}
	
	Uri selectedUri = Uri.fromFile(new File(_SelectedImagePath));
	Bitmap bmp = returnScaledResource(selectedUri);
	if(bmp == null)
		return;
    matrix.set(resetMatrix);
	final float H = _Scrheight, W = (float) (_Scrwidth * 0.85);
	float h = bmp.getHeight(), w = bmp.getWidth();
	float centarW = W / 2 - Math.abs((W - w) / 2);
	float centarH = H / 2 - Math.abs((H - h) / 2);

	if( rotate  != 0)
	    	matrix.postRotate(rotate, centarW, centarH);
	Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	
	// this changes depending on case
	_Case = 0;
	if(newbmp.getWidth() == newbmp.getHeight()){
		_Case = 1;
	}
	if(newbmp.getWidth() > _Scrwidth * 0.85 && newbmp.getHeight() == _Scrheight ){
		_Case = 2;
	}
	if(newbmp.getWidth() <= _Scrwidth * 0.85 && newbmp.getHeight() == _Scrheight ){
		_Case = 3;
	}
	if(newbmp.getWidth() == _Scrwidth * 0.85 && newbmp.getHeight() > _Scrheight){
		_Case = 4;
	}
	if(newbmp.getWidth() == _Scrwidth * 0.85 && newbmp.getHeight() <= _Scrheight){
		_Case = 5;
	}
	float factor = calculateFactor(_Case,newbmp);
 
	matrix.reset();
	matrix.postScale(factor,factor);

	Bitmap scaledBitmap = Bitmap.createBitmap(newbmp, 0, 0, newbmp.getWidth (),newbmp.getHeight (), matrix, true);
	_View.setImageBitmap(scaledBitmap);
	_Width = scaledBitmap.getWidth();
	_Height = scaledBitmap.getHeight();
    matrix.reset();
  
}
	
	/**
	 * Hides each of the eight panels that is visible, except l, playing _Izlaz on each. The panel
	 * passed in keeps whatever state the caller set.
	 */
	public void hideOtherLayouts(LinearLayout l) {
		if(_EditorMenuLayout.getVisibility() == View.VISIBLE && l != _EditorMenuLayout)
		{
			_EditorMenuLayout.setVisibility(View.INVISIBLE);
			_EditorMenuLayout.startAnimation(_Izlaz);
		}
			if(_EditorTextOptionsLayout.getVisibility() == View.VISIBLE && l!= _EditorTextOptionsLayout)
			{
				_EditorTextOptionsLayout.setVisibility(View.INVISIBLE);
				_EditorTextOptionsLayout.startAnimation(_Izlaz);
			}
		if(_EditorShadowOptionsLayout.getVisibility() == View.VISIBLE && l != _EditorShadowOptionsLayout)
		{
			_EditorShadowOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorShadowOptionsLayout.startAnimation(_Izlaz);
		}
		
		if(_EditorOutlineOptionsLayout.getVisibility() == View.VISIBLE && l != _EditorOutlineOptionsLayout)
		{
			_EditorOutlineOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorOutlineOptionsLayout.startAnimation(_Izlaz);
		}
		if(_OpacityBarLayout.getVisibility() == View.VISIBLE && l != _OpacityBarLayout)
		{
			_OpacityBarLayout.setVisibility(View.INVISIBLE);
			_OpacityBarLayout.startAnimation(_Izlaz);
		}
		if(_OpenSaveLayout.getVisibility() == View.VISIBLE && l != _OpenSaveLayout)
		{
			_OpenSaveLayout.setVisibility(View.INVISIBLE);
			_OpenSaveLayout.startAnimation(_Izlaz);
		}if(_EditorFillOptionsLayout.getVisibility() == View.VISIBLE && l != _EditorFillOptionsLayout)
		{
			_EditorFillOptionsLayout.setVisibility(View.INVISIBLE);
			_EditorFillOptionsLayout.startAnimation(_Izlaz);
		}
		if(_FontChoseerLayout.getVisibility() == View.VISIBLE && l != _FontChoseerLayout)
		{
			_FontChoseerLayout.setVisibility(View.INVISIBLE);
			_FontChoseerLayout.startAnimation(_Izlaz);
		}
		
	}
	/**
	 * Lists activities that accept ACTION_SEND with image/jpeg and keeps those whose package or
	 * activity name, lowercased, contains nameApp; for example, "twi" matches any name holding
	 * that fragment. Each match gets its own intent with the text and the file stream, pinned to
	 * its package. The first becomes the chooser's base and the rest become initial intents.
	 */
	@SuppressLint("DefaultLocale")
	public void shareVia(String nameApp, String imagePath, String text){
	    List<Intent> targetedShareIntents = new ArrayList<Intent>();
	    Intent share = new Intent(android.content.Intent.ACTION_SEND);
	    share.setType("image/jpeg");
	    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
	    if (!resInfo.isEmpty()){
	        for (ResolveInfo info : resInfo) {
	            Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
	            targetedShare.setType("image/jpeg");
	            if (info.activityInfo.packageName.toLowerCase().contains(nameApp) || 
	                info.activityInfo.name.toLowerCase().contains(nameApp)) {
	                targetedShare.putExtra(Intent.EXTRA_TEXT, text);
	                targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File( imagePath)) );
	                targetedShare.setPackage(info.activityInfo.packageName);
	                targetedShareIntents.add(targetedShare);
	            }
	        }
	    	Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
	    	chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
	    	// Setting requestCode to 3 lets onResume show the share ad once the user returns from
	    	// the chooser.
	    	requestCode = 3;
	    	startActivityForResult(chooserIntent,requestCode);
	    }
	}
	@Override
	public void onBackPressed() 
	{
		// The back press is consumed when CMSMain.onBackPressed returns true; otherwise a confirm
		// dialog opens.
		if(CMSMain.onBackPressed())
			return;
		
		dialog =new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_back_to_mainmenu);
        ImageView no = (ImageView) dialog.findViewById(R.id.CancelButton);
		ImageView yes = (ImageView) dialog.findViewById(R.id.OkButton);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();						
			}
		});
		
		yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The flag is set before the ad so onInterstitialClose finishes the screen. When
				// showInterstitial returns false there is no ad to wait for, so the screen
				// finishes at once.
				shouldExitAfterInterstitial=true;
				if(!CMSMain.showInterstitial(Editor.this, getString(R.string.CMSActionIdEditorSaveShareBack)))
					finish();
			}
		});
		
		
        
		dialog.show();
	}
	
	
	    @Override
	    public void onPause()
	    {
	            super.onPause();
	            
	    }
	    
		
	    @Override
	    public void onResume()
	    {
	            super.onResume(); 
	            // Runs once per share: requestCode is reset so later resumes show no ad.
	            if(requestCode==3)
	            {
	            	CMSMain.showInterstitial(this, getString(R.string.CMSActionIdEditorSaveShareBack));
	            	requestCode=0;
	            }
	    }
		
	    
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event){
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				Log.d("Test","Home button pressed!");
			}
			return super.onKeyDown(keyCode, event);
		}


		  @Override
		    protected void onStop() {
		        super.onStop();
		    }
	
  /**
   * True only after the back dialog is confirmed; it makes the next save/share/back ad close end
   * the activity.
   */
  boolean shouldExitAfterInterstitial=false;
	
	@Override
	public void onInterstitialClose(String actionId, boolean isVideoAd)
	{
		// Save and share returns use the same action id, but with the flag false the screen stays
		// open.
		if(actionId.equalsIgnoreCase(getString(R.string.CMSActionIdEditorSaveShareBack)))
		{
			if(shouldExitAfterInterstitial)
				finish();
		}
	}
	@Override
	public void onCMSReady(boolean succes)
	{
		super.onCMSReady(succes);
		if(succes)
		{
			// The banner is added only after a successful CMS start and only when the layout has a
			// bannerR container.
			RelativeLayout bannerR=(RelativeLayout)findViewById(R.id.bannerR);
			if(bannerR!=null)
				CMSMain.addBanner(this, bannerR, getString(R.string.cms_banner));
		}
	}

}

/*
 * Runs one matching round: seven drag images are laid out around the game area with staggered
 * fade-ins, and a randomly chosen drop image is shown in the central target. A drag starts in each
 * image's touch listener, which records the grab offset and then lets the gesture pass on to the
 * container's listener. That listener moves the image and, on release, tests position and match.
 * The flags inMove and inAnimation keep a new drag from starting while one is moving or animating.
 * Matched slots in dropImages are zeroed; when all are zero a smiley animation plays, and the
 * round resets once it reaches its last frame.
 */
package com.lorrevio.basematchitup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrevio.common.BaseActivity;
import com.lorrevio.common.GA;
import com.lorrevio.common.Sound;
import com.lorrevio.common.Utils;

import java.util.Arrays;
import java.util.Random;

public class BaseMatchGameActivity extends BaseActivity {
	ImageButton backBtn, soundBtn, aboutBtn;
	ImageView gameLogo;
		
	private View selectedItem = null;
	/**
	 * Drag state: offset_x/offset_y are the touch point inside the image at ACTION_DOWN,
	 * startLeft/startTop its position then (used to snap back), and imgWidth/imgHeight its size
	 * for clamping.
	 */
	private int offset_x = 0, offset_y = 0, imgWidth = 100, imgHeight = 100,  startLeft, startTop, targetLeft, targetRight, targetTop, targetBottom;
	/**
	 * inMove is set when a drag starts and cleared on release; inAnimation spans the slide
	 * animation plus any follow-up delay; success carries the release result into RunAnimation's
	 * end handler.
	 */
	private boolean inMove = false, inAnimation = false, success = false;
	
	String gameNumber;
	
	/**
	 * One slot per drag image, seven in all; each holds the drop drawable id for that pair, and 0
	 * marks a pair already matched.
	 */
	private int[] dropImages = new int[6 + 1];
	/**
	 * Marks which 200 ms fade-in slots ResetGame has already handed out this round.
	 */
	private boolean[] delayTaken = new boolean[dropImages.length];
	private ImageView[] dragImages = new ImageView[dropImages.length];
	int dropImgId;
	ImageView dropImg;
	ImageView img, selectedImg;
	AnimationDrawable smiley;
	
	int leftMargin, topMargin, pxImgWidth;	

	ViewGroup vg;
    RelativeLayout.LayoutParams 
    	targetLP, 
    	imgLPDrop;
    
    ImageView targetImg;
	
	private int imgDelay;
  
	protected boolean mPaused = false;
	
	Handler mHandler;
    Runnable mNextActionCallback;

    @SuppressLint("DefaultLocale")
    private void ResetGame() {
    	Random r = new Random();
    	Arrays.fill(delayTaken, false);
    	Handler tickHandler = new Handler();
    	
    	Runnable playSound = new Runnable() {
				@Override
	            public void run() {
	            	if (!mPaused)
	            		Sound.Play((Activity)vg.getContext(), Sound.tick);
				}
		};
       
		// Positions: i 0-2 fill the left column at heights 1/6, 3/6 and 5/6; i 3 sits bottom
		// centre; i 4-6 fill the right column bottom to top, e.g. i=4 gives (8-5)*2-1 = 5, so 5/6.
		// Subtracting half the image width centres each image on its point.
		for (int i = 0; i < dropImages.length; i++)	{
        	tickHandler.postDelayed(playSound, 200 * i);
        	
			if (i + 1 < 4) {
				leftMargin = Utils.GameArea.horizontalMargin
		        		+ (Utils.GameArea.width * 1/6 - pxImgWidth / 2);
				topMargin = Utils.GameArea.verticalMargin
						+ ((i+1) * 2 - 1) * (Utils.GameArea.height/6) - pxImgWidth / 2;
			} else
				if (i + 1 > 4) {
					leftMargin = Utils.GameArea.horizontalMargin 
							+ (Utils.GameArea.width * 5/6 - pxImgWidth / 2);
					topMargin = Utils.GameArea.verticalMargin 
							+ ((8-(i+1)) * 2 - 1) * (Utils.GameArea.height/6)
							- pxImgWidth / 2;
				} else 
					if ((i + 1) == 4) {
						leftMargin = Utils.GameArea.horizontalMargin 
								+ (Utils.GameArea.width * 3/6 - pxImgWidth / 2);
						topMargin = Utils.GameArea.verticalMargin + Utils.GameArea.height/6 * 5
								- pxImgWidth / 2;
					}

			// getIdentifier returns 0 for a name it cannot find, which the rest of the code treats
			// as an already matched pair.
			dropImages[i] = getResources().getIdentifier(getResources().getString(R.string.app_code).toLowerCase()+"_g"+gameNumber+"_q" + String.valueOf(i+1), "drawable", getPackageName());
						
			dragImages[i] = (ImageView) findViewById(getResources().getIdentifier("o" + String.valueOf(i+1), "id", getPackageName()));
			dragImages[i].setImageResource(getResources().getIdentifier(getResources().getString(R.string.app_code).toLowerCase()+"_g"+gameNumber+"_o" + String.valueOf(i+1), "drawable", getPackageName()));

			//  Randomly determine which image will fade in when. 
			do {
				// Redraws until it hits a free slot, so the seven images get seven distinct delays
				// from 0 to 1200 ms.
				imgDelay = r.nextInt(delayTaken.length);
			} while (delayTaken[imgDelay]);			
			
			Utils.delayedFadeIn(dragImages[i], 200 * imgDelay);
			delayTaken[imgDelay] = true;
			
			img = dragImages[i];
			
			img.getLayoutParams().width = pxImgWidth;
			img.getLayoutParams().height = pxImgWidth;

			img.setX(leftMargin);
			img.setY(topMargin);
			
			img.requestLayout();
			 
			img.setVisibility(View.INVISIBLE);							
			
			img.setOnTouchListener(new View.OnTouchListener() {
				@SuppressWarnings("deprecation")
				public boolean onTouch(View v, MotionEvent event)
				{
				    final int pointerCount = event.getPointerCount();

				    for (int pt = 0; pt < pointerCount; pt++) {
				        int pointerId = event.getPointerId(pt);

				        // Only the first pointer can start a drag, and not while another drag or
				        // animation is running; inMove is set for any action reaching here, not
				        // only ACTION_DOWN.
				        if (pointerId == 0 && !inAnimation && !inMove) {
				        	inMove = true;
				        	
				 			switch (event.getActionMasked()) {
							case MotionEvent.ACTION_DOWN:
							    selectedItem = v;
							    vg.bringChildToFront(selectedItem);
							    imgWidth = selectedItem.getLayoutParams().width;
							    imgHeight = selectedItem.getLayoutParams().height;
							    vg.invalidate();
				                startLeft = (int) selectedItem.getX();
						        startTop = (int) selectedItem.getY();

							    // These coordinates are relative to the image, so the container
							    // listener subtracts them to keep the grab point under the finger.
							    offset_x = (int) event.getX(0);
							    offset_y = (int) event.getY(0);
							    
							    break;

							}
				        }
				    }
				    
			    	// Not consuming the down event passes it to the container, whose listener
			    	// returns true and so receives the MOVE and UP events of the gesture.
			    	return false;
				}
			});
		}
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		mPaused = false;
	     
	    // The sound button is looked up again by its stored integer id and refreshed on every
	    // resume.
	    soundBtn = (ImageButton)findViewById(getResources().getInteger(R.integer.soundBtnId));
      
	    Sound.Refresh(soundBtn);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("DefaultLocale")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.game_match);
	    
	    // Requires a "gamenumber" extra; it selects the background and image resources for this
	    // game.
	    gameNumber = getIntent().getExtras().getString("gamenumber");
	    
	    vg = (ViewGroup)findViewById(R.id.vg);
		vg.setBackgroundResource(getResources().getIdentifier(getResources().getString(R.string.app_code).toLowerCase()+"_g"+gameNumber+"_bgtablet", "drawable", getPackageName()));
		
		// Scales a 159-unit image to the current game area; an area half the default width gives
		// 79 px after integer division. The target is made twice this size.
		pxImgWidth = Utils.GameArea.width * 159 / Utils.GameArea.defaultWidth;

		targetImg = (ImageView) findViewById(R.id.target);
		targetLP = (RelativeLayout.LayoutParams)targetImg.getLayoutParams();
		targetLP.width = pxImgWidth * 2;
		targetLP.height = pxImgWidth * 2;
		
		backBtn = new ImageButton(this);		
		Utils.InitBack(backBtn);
		
		gameLogo = new ImageView(this);				
		Utils.Initlogo(gameLogo);
		
		soundBtn = new ImageButton(this);
	    Sound.InitButton(soundBtn, null);
	    
	    aboutBtn = new ImageButton(this);
	    Utils.InitAbout(aboutBtn);	   	    
	    
		mHandler = new Handler();
		
		// Start the first round shortly after the layout is up
        mNextActionCallback = new Runnable() {
            @Override
            public void run() {
            	ResetGame();
            	SetNewDropImage(true);
            }
        };
        
        mHandler.postDelayed(mNextActionCallback, 200);
        
		vg.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent event) {				
			    final int c = event.getPointerCount();
			    
				for (int i = 0; i < c; i++) {
				    // For MOVE and a single-finger UP the pointer index bits are 0, so the body
				    // runs; every pass reads pointer 0 whatever the value of i.
				    final int ptrIdx = (event.getAction()
				        & MotionEvent.ACTION_POINTER_ID_MASK)
				        >> MotionEvent.ACTION_POINTER_ID_SHIFT;

				    if (ptrIdx == 0 && inMove) {
						// Turns the finger position into the image's new top-left corner, then
						// clamps it so the whole image stays on the display.
						int x = (int) event.getX(0) - offset_x;
						int y = (int) event.getY(0) - offset_y;
						int w = getWindowManager().getDefaultDisplay().getWidth() - imgWidth;
						int h = getWindowManager().getDefaultDisplay().getHeight() - imgHeight;

						if (x > w) {
							x = w;
						}
						if (x < 0) { 
							x = 0;
						}
						if (y > h) {
							y = h;
						}
						if (y < 0) {
							y = 0;
						}
						
				    	switch (event.getActionMasked()) {
					    	case MotionEvent.ACTION_POINTER_UP:
					    	case MotionEvent.ACTION_UP:
					    		inMove = false;
					    		if (OnTarget((ImageView) selectedItem) && (IsMatch((ImageView) selectedItem))) {
					    			success = true;
					    			Sound.Play((Activity)vg.getContext(), Sound.good);							
									// The translation is relative to the image's current place, so
									// these deltas carry it from the release point onto the drop
									// image.
									RunAnimation(0, dropImg.getLeft() - x, 0, dropImg.getTop() - y);
					    		} else {
					    			success = false;
					    			Sound.Play((Activity)vg.getContext(), Sound.bad);
									// A wrong or missed drop slides the image back towards where
									// the drag started.
									RunAnimation(0, startLeft - x, 0, startTop - y);
					    		}
						    	break;
					    	case MotionEvent.ACTION_MOVE:
						    	selectedItem.setX(x);
						    	selectedItem.setY(y);
						    	break;
					    }
				    }
				}
			return true;
			}
		});  

	}
	
	/**
	 * Returns true only when every slot has been zeroed by a successful match.
	 */
	private boolean AllDone() {	
		boolean imagesLeft = false;
		 
		for (int i = 0; i < dropImages.length; i++) {
			if  (dropImages[i] != 0)
        		imagesLeft = true;
        }
		
		return !imagesLeft;
	}
	
	@SuppressWarnings("deprecation")
	private void SetNewDropImage(boolean delay) {		
	Random r = new Random();
		
		// Picks a random unmatched slot; a caller must make sure one exists, as RunAnimation does
		// by checking AllDone first, or this loop would not end.
		do {
			dropImgId = r.nextInt(dropImages.length);
		} while (dropImages[dropImgId] == 0);
		
		int newImage = dropImages[dropImgId];
		
		dropImg = (ImageView) findViewById(R.id.dropimg);

		imgLPDrop = (RelativeLayout.LayoutParams)dropImg.getLayoutParams();
		imgLPDrop.width = pxImgWidth;
		imgLPDrop.height = pxImgWidth;

		Utils.fadeOutAndIn(dropImg, newImage, delay);
    }
	
    /**
     * Polls once a second until the smiley shows its last frame, then clears the drop image and
     * starts a fresh round.
     */
    private void RestartIfAnimationDone(final AnimationDrawable animation) {
    	int timeBetweenChecks = 1000;

    	Handler handler = new Handler();

    	handler.postDelayed(new Runnable() {
    	    public void run() {
    	        if(animation.getCurrent() != animation.getFrame(animation.getNumberOfFrames() - 1))
    	            RestartIfAnimationDone(animation);
    	    	else {
    	    		Utils.fadeOut(dropImg);
    	    		ResetGame();
    	    		SetNewDropImage(true);
    	    	}
    	    }
    	}, timeBetweenChecks);
    }

    protected void PlaySmiley() {
    	GA.writeEvent(this, null, "Game success", "");
    	Sound.Play((Activity)vg.getContext(), Sound.success);							
    	dropImg.setImageResource(R.drawable.smiley);							
	
		
		imgLPDrop.width = pxImgWidth;
		imgLPDrop.height = pxImgWidth;
		
		Utils.fadeIn(dropImg);
		
		// The cast requires the smiley drawable to be an animation list; PlaySmiley must run
		// before RestartIfAnimationDone, which reads this field.
		smiley = (AnimationDrawable)dropImg.getDrawable();
		smiley.setCallback(dropImg);
		smiley.setVisible(true, true);
		smiley.start();
    }

	private void RunAnimation(float fromX, float toX, float fromY, float toY) {    		
    	TranslateAnimation translation = new TranslateAnimation( 
	    			fromX, 
	    			toX, 	
	    			fromY,
	    			toY); 	    	

    	translation.setDuration(400); 
    	translation.setZAdjustment(Animation.ZORDER_TOP);
    	translation.setFillEnabled(false);
    	
    	// Only a successful drop keeps the image at its end position, so it stays on the target
    	// until the delayed swap hides it; a failed drop is moved back explicitly in the end
    	// handler.
    	if (success)
    		translation.setFillAfter(true);
    	
		translation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
		    	inAnimation = true;    		
			}
			public void onAnimationRepeat(Animation arg0) {
			}	    	
			public void onAnimationEnd(Animation arg0) {
				if (success) {
					mHandler = new Handler();
		    		
		    		// Swap the matched image into the drop slot, then pick the next one or finish
		    		mNextActionCallback = new Runnable() {
				        @SuppressLint("NewApi")
				    	@Override
				        public void run() {				
				        	// Runs 500 ms after the slide ends: the drop slot takes on the matched
				        	// image and the dragged view is removed from the layout.
				        	dropImg.setImageDrawable(((ImageView) selectedItem).getDrawable());
				        	selectedItem.clearAnimation();
				        	selectedItem.setVisibility(View.GONE);							
							// Zeroing the slot marks the pair matched, which AllDone and
							// SetNewDropImage rely on.
							dropImages[dropImgId] = 0;
				        	
							if (AllDone())
								fadeOut(dropImg);
							else							
								SetNewDropImage(false);	
								
							// Cleared only after the swap, so no drag can start during the 400 ms
							// slide plus the 500 ms delay.
							inAnimation = false;
				        }
		    		};
		    		
		    		mHandler.postDelayed(mNextActionCallback, 500);					
				} else {
					selectedItem.clearAnimation();
					// Clearing the animation drops the translation, so the view is put back at the
					// drag start recorded at ACTION_DOWN.
					selectedItem.setX(startLeft);
					selectedItem.setY(startTop);

					inAnimation = false;
				}
			}
		});    	
		
    	selectedItem.clearAnimation();
    	selectedItem.startAnimation(translation);
    }
	
	private void fadeOut(final View v) {
		Animation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeAnim.setInterpolator(new AccelerateInterpolator());
        fadeAnim.setDuration(500);
        fadeAnim.setFillAfter(true);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
	            public void onAnimationStart(Animation animation) {}
	            public void onAnimationRepeat(Animation animation) {}

	            @SuppressLint("NewApi")
				@SuppressWarnings("deprecation")
				public void onAnimationEnd(Animation animation) {
	            	v.setVisibility(View.INVISIBLE);
	            	
	            	((ImageView)v).setImageDrawable(null);
	            	
	            	// setBackground exists only from Jelly Bean on; older versions use the
	            	// deprecated setter.
	            	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {  
	            		v.setBackgroundDrawable(null);
	            	} else {
	            		v.setBackground(null);
	            	}
	            	
	            	// Ends the round: shows the smiley, then waits for its last frame before
	            	// restarting.
	            	PlaySmiley();
	            	RestartIfAnimationDone(smiley);
	            }
        });
        
        v.startAnimation(fadeAnim);
    }

	private boolean IsMatch(ImageView im) {
		String dragName = getResources().getResourceName(im.getId());
		// Compares only the last character of the view's resource name, e.g. an id named o3
		// matches dropImgId 2, so it relies on single-digit ids o1 to o7.
		String dragNumber = dragName.substring(dragName.length() - 1);
		String dropNumber = String.valueOf(dropImgId + 1);
		
		return dragNumber.equals(dropNumber);
	}
	
	private boolean OnTarget(ImageView im) {
		ImageView target = (ImageView) findViewById(R.id.target);
		
		targetLeft = target.getLeft();
		targetRight = targetLeft + target.getLayoutParams().width;

		targetTop = target.getTop();
		targetBottom = targetTop + target.getLayoutParams().height;
		
		// The drop counts when the center of the dragged image lies inside the target
		int centerX = (int) (im.getX() + im.getWidth() / 2);
		int centerY = (int) (im.getY() + im.getHeight() / 2);
		
		// The bounds come from the target's layout position and layout-param size and are
		// exclusive, e.g. a target left of 100 and width of 318 need 100 < centerX < 418.
		return (centerX > targetLeft) && (centerX < targetRight) && (centerY > targetTop) && (centerY < targetBottom) ;
	}  
	
	@Override
	protected void onPause() {
		super.onPause();
		// Silences the tick sounds until onResume.
		mPaused = true;
	}
}

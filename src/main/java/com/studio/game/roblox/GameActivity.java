/*
 * Hosts the racing game. onCreate builds a full-screen, always-on window and wires up the username
 * field, bottom banner, menu manager, sound manager and GameManager. It publishes them through
 * Shared and passes them to the engine's initialize. Other code changes the UI by sending numbered
 * messages to _handler, which runs them on the main thread. The back key and touches are routed by
 * the current GameState, and pause and resume are passed on to the GL view, the sensor listener,
 * sounds and menus.
 */
package com.studio.game.roblox;

import android.app.Dialog;
import android.graphics.Color;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.racingengine.BaseActivity;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.sound.SoundFactory;
import com.melverio.game.racingengine.sound.SoundManager;
import com.melverio.game.racingengine.sound.SoundType;
import com.game.featured.FeaturedHelper;
import com.game.featured.Interstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dornelio.DorneLio;
import com.studio.game.roblox.global.GameState;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.global.Sounds;
import com.studio.game.roblox.widget.MenuManager;
import com.studio.game.roblox.widget.panel.GameOver;
import com.studio.game.roblox.widget.panel.TutorialPanel;

public class GameActivity extends BaseActivity implements OnSubmitListener{
	/**
	 * Set at the start of onCreate, so it refers to the most recently created activity.
	 */
	public static GameActivity INSTANCE;

    /**
     * Tracks whether the name field is shown; only handler messages 1 and 2 change it.
     */
    public static boolean userNameState = false;
	private static final int CRE_DLG_XXX = 9527;
	private AdView _adView;
	private MenuManager _menuManager;
	private GLSurfaceView _gameView;
	/**
	 * Static so that the static playSound and stopAllSound can reach it; null until onCreate runs.
	 */
	private static SoundManager _soundManager;
	private UsernameEdit _usernameEdit;


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameActivity.INSTANCE = this;
		// Window features must be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);        
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main);

        _usernameEdit=(UsernameEdit)findViewById(R.id.username_edit);
        _usernameEdit.showHint(true);
        // Kept hidden until the handler receives message 1.
        _usernameEdit.setVisibility(View.INVISIBLE);
        // Runs after setContentView because addContentView stacks the banner overlay above the
        // main layout.
        initAd();

        _menuManager = new MenuManager(this);
        Shared.menuManager(_menuManager);

        _soundManager = SoundFactory.getInstance(this, Sounds.ALL_SOUNDS);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // GameManager receives _handler, through which the message codes handled below arrive.
        GameManager gameManager = new GameManager(this, _handler);
        Shared.gameManager(gameManager);
        _gameView = (GLSurfaceView)findViewById(R.id.glsurfaceview);

        this.initialize(gameManager, _gameView, _handler);
        handler = _handler;
        _menuManager.registerTexture(Racing.textureManager);
        gameManager.registerTextures();
        //SET MORE EXCHANGE
        DorneLio.register(this);

        // The low-profile flag exists only from Ice Cream Sandwich (API 14) on; it dims the system
        // bars over the game view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        _gameView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        AdController.loadAd(this);

        FeaturedHelper.getInstance().retrieveFeaturedInfo(this, R.drawable.self);

		Interstitial.init(this,"YOUR_INTERSTITIAL_AD_UNIT_ID");
        Interstitial.addAd("mm", "YOUR_MM_AD_ID");
	}

	/**
	 * Created on the main thread during construction, so it is bound to the main looper and its
	 * cases run on the UI thread whichever thread sends the message. Codes: 1 shows and 2 hides
	 * the name field, 3 rescales it, and 4 shows and 5 hides the banner; other codes are ignored.
	 */
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1: _usernameEdit.setVisibility(View.VISIBLE); userNameState =true;break;
			case 2: _usernameEdit.setVisibility(View.INVISIBLE);userNameState =false;break;
			case 3:resizeEdit();break;
			case 4:_adView.setVisibility(View.VISIBLE);break;
			// INVISIBLE keeps the banner's space in the overlay, unlike the GONE state it starts
			// in.
			case 5:_adView.setVisibility(View.INVISIBLE);break;
			default :
			}
		}
	};

    /**
     * Adds a window-filling RelativeLayout over the content and pins the banner at its bottom
     * centre. The ad is requested at once, but the view ends up GONE, so it takes no space until
     * message 4 shows it.
     */
    private void initAd() {
        RelativeLayout adMasterLayout = new RelativeLayout(this);
        android.widget.RelativeLayout.LayoutParams adMasterLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.addContentView(adMasterLayout, adMasterLayoutParams);
        // Create the adView.
        this._adView = new AdView(this);

        _adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        _adView.setAdSize(AdSize.BANNER);


        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        _adView.setId(R.id.ad_area);
        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        _adView.loadAd(adRequest);
        _adView.setBackgroundColor(Color.BLACK);
        adMasterLayout.addView(_adView, layoutParams);

        // The final background is transparent; the black set above does not remain.
        _adView.setBackgroundColor(Color.TRANSPARENT);
        _adView.setVisibility(View.GONE);

    }

    @Override
    public void onPause(){
        super.onPause();
        // GLSurfaceView needs the activity's pause and resume passed on to stop and restart its
        // render thread.
        _gameView.onPause();
        ((GameManager)game).unregisterSensorListener();
        _soundManager.stopAll();
        // Only a running game is paused. onResume does not resume it, so the player returns
        // through the pause panel or the back key.
        if(Shared.gameManager().getGameState()==GameState.PLAYING) Shared.gameManager().pause();
        _menuManager.pause();
    }

    @Override
	public void onResume(){
		super.onResume();
		_gameView.onResume();
		((GameManager)game).registerSensorListener();
		_menuManager.resume();
	}

	/**
	 * Does nothing while the manager is missing or sound is off. A non-effect sound stops
	 * everything playing, effects included, before it starts; effects play on top of whatever is
	 * already sounding.
	 */
	public static void playSound(SoundType type){
		if(_soundManager!=null&&Shared.IsSoundEnabled){
			if(!type.isEffect()){
				_soundManager.stopAll();
				_soundManager.playSound(type);
			}else{
				_soundManager.playSound(type);
			}
		}
	}
	
	/**
	 * Needs onCreate to have created the manager, since there is no null check here.
	 */
	public static void stopAllSound(){
		_soundManager.stopAll();
	}

    /**
     * Scales the name field from design sizes: height from an 800 tall base, width from 480 wide.
     * Example: on 480x800, 50 tall, 400 wide, left margin 30, top margin 185.
     */
    private void resizeEdit(){
        // The FILL_PARENT values are overwritten below. On 720x1280 the sizes become 80 tall and
        // 600 wide, with margins of 45 and 296 and a text size of 40, half the height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        lp.height=(int) (50f*Racing.graphics.getHeight()/800);
        lp.width=(int)(400f*Racing.graphics.getWidth()/480);
        lp.setMargins((int)(30f*Racing.graphics.getWidth()/480),(int)(185f*Racing.graphics.getHeight()/800), 0, 0);
		_usernameEdit.setTextSize(lp.height/2f);
        _usernameEdit.setLayoutParams(lp);
    }

    @Override
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
            if(TutorialPanel.Paused) break;
            switch (Shared.gameManager().getGameState()) {
                case PLAYING:
                    Shared.gameManager().pause();
                    _menuManager.showPage("game_pause_panel");
                    break;
                case PAUSE:
                    Shared.gameManager().resume();
                    _menuManager.showPage("game_panel");
                    break;
                case GAME_OVER:
                    Shared.gameManager().returnMenu();
                    break;
                case CRASH:
                    break;
                case GAME_MENU:
                    FeaturedHelper.getInstance().showFeaturedDialogAtUIThread(FeaturedHelper.FEATURED_DIALOG);
                    break;
                case SELECT_MOTO:
                    Shared.gameManager().returnMenu();
                    break;
                default :
                    finish();
            }
            break;
    	// Returning true keeps the search key from its default handling.
    	case KeyEvent.KEYCODE_SEARCH:
            // Search key is consumed
            break;
    	default:
    		return super.onKeyDown(keyCode, event);
    	}
        return true;
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // During a crash or while models and textures load, touches are consumed and ignored.
        if(Shared.gameManager().getGameState()==GameState.CRASH||Shared.gameManager().getGameState()==GameState.LOADING_MODEL||Shared.gameManager().getGameState()==GameState.LOADING_TEXTURE) return true;
        // getAction() is compared whole, so secondary-pointer actions match no branch and are just
        // consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            float x=event.getX();
            float y=event.getY();
            boolean touch=Shared.menuManager().touchDown(x,y);
            // A press the menu does not take turns on acceleration, except while paused; any
            // release turns it off.
            if(!touch&&Shared.gameManager().getGameState()!=GameState.PAUSE) Shared.acceleration=true;
        }else if(event.getAction()==MotionEvent.ACTION_MOVE){
            float x=event.getX();
            float y=event.getY();
            Shared.menuManager().touchMove(x,y);
        }else if(event.getAction()== MotionEvent.ACTION_UP){
            float x=event.getX();
            float y=event.getY();
            Shared.menuManager().touchUp(x,y);
            Shared.acceleration=false;
        }

        return true;
    }

    public UsernameEdit getUserNameEdit(){
        return _usernameEdit;
    }

    public AdView getAdView(){
        return _adView;
    }


	@Override
	public void OnSubmit(String userName) {
		
	    // A null name marks the score submitted without changing the field; otherwise only a
	    // successful changeUserName does.
	    if(userName == null || _usernameEdit.changeUserName(userName)) {
	    	GameOver.setSubmitted();
	    }
	}
	
    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        switch (id) {
        // Id 1111 builds the name input dialog; any other id goes to the default handling.
        case 1111:
            dialog = HighScoresHelper.createInputNameDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
        };
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showInterstitial() {
        Interstitial.showInterstitial();
    }
}

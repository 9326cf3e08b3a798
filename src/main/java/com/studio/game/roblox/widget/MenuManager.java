package com.studio.game.roblox.widget;

import android.content.Context;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.core.texture.TextureManager;
import com.melverio.game.racingengine.widget.AlignType;
import com.melverio.game.racingengine.widget.Button;
import com.melverio.game.racingengine.widget.Page;
import com.melverio.game.racingengine.widget.ScaleType;
import com.melverio.game.racingengine.widget.frames.SingleFrame;
import com.studio.game.roblox.GameActivity;
import com.studio.game.roblox.SharedPrefs;
import com.studio.game.roblox.global.Pages;
import com.studio.game.roblox.global.Shared;
import com.studio.game.roblox.global.Sounds;
import com.studio.game.roblox.model.MotoConfigureData;
import com.studio.game.roblox.model.MotoDatas;
import com.studio.game.roblox.model.MotoManager;
import com.studio.game.roblox.model.SelectMotoNode;
import com.studio.game.roblox.widget.panel.GameOver;
import com.studio.game.roblox.widget.panel.GamePanel;
import com.studio.game.roblox.widget.panel.TutorialPanel;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the pages named in Pages, shows one of them on top and draws them over the 3D scene.
 * Pages are laid out on the 480x800 design screen, centred, so page coordinates are OpenGL
 * pixels around the screen centre.
 */
public class MenuManager {
	private final Context mContext;
	private final HashMap<String, Page> mPages = new HashMap<String, Page>();
	/**
	 * The whole list is replaced once the pages are built and never changed after, so another
	 * thread sees either none or all of them.
	 */
	private volatile ArrayList<Page> mPageList = new ArrayList<Page>();
	private final ArrayList<Button> mButtons = new ArrayList<Button>();
	private TextureManager mTextures;

	/**
	 * Every method reads this into a local once, so its null check and its use see the same page.
	 */
	private volatile Page mTopPage;
	/** The race page the pause page's resume goes back to. */
	private String mBeforePause = Pages.GAME_PANEL_PAGE;
	/** The best score of this run: it unlocks bikes. */
	private float mBestScore;

	private GamePanel mGamePanel;
	private TutorialPanel mTutorialPanel;
	private Button mSoundButton;
	private SingleFrame mMotoName;
	private SingleFrame mMotoLock;

	public MenuManager(Context context) {
		mContext = context;
		// The sound option is read before the pages are built, so the sound button shows the saved
		// state.
		Shared.IsSoundEnabled = SharedPrefs.getSoundOption(context);
	}

	/**
	 * Registers the menu and HUD textures and builds the pages with them.
	 */
	public void registerTexture(TextureManager tm) {
		mTextures = tm;
		tm.registerTexture("kedu", 1, 4);
		tm.registerTexture("menu_digits", 1, 10);
		// Every bike's name texture is registered here, so showMoto can switch to any of them.
		for (MotoConfigureData moto : MotoDatas.ALL_MOTOS)
			tm.registerTexture(moto.nameTexture);
		ArrayList<Page> pages = new ArrayList<Page>();

		pages.add(page(new Page(Pages.LOADING_PAGE, 0.5f, 0.5f, 480, 800, tex("loading_bg"))));

		Page menu = page(new Page(Pages.GAME_MENU_PAGE, 0.5f, 0.5f, 480, 800, tex("menu_bg")));
		button(menu, 240, 420, "btn_start", "btn_start_on",
				b -> Shared.gameManager().startGame(MotoManager.getCurrentMotoIndex()));
		button(menu, 240, 510, "btn_bikes", "btn_bikes_on", b -> Shared.gameManager().selectMoto());
		// Both textures are replaced by showSoundState, so the ones given here are only a starting
		// value.
		mSoundButton = button(menu, 240, 600, "btn_sound_on", "btn_sound_on", b -> {
			Shared.IsSoundEnabled = !Shared.IsSoundEnabled;
			SharedPrefs.saveSoundOption(mContext, Shared.IsSoundEnabled);
			showSoundState();
		});
		showSoundState();
		pages.add(menu);

		Page select = page(new Page(Pages.SELECT_MOTO_PAGE, 0.5f, 0.5f, 480, 800, tex("menu_blank")));
		mMotoName = frame(select, 240, 110, tex(MotoDatas.ALL_MOTOS[0].nameTexture));
		mMotoLock = frame(select, 240, 400, tex("moto_lock"));
		// The index may go to -1 or to the bike count; showMoto wraps it.
		button(select, 80, 600, "btn_prev", "btn_prev_on", b -> showMoto(SelectMotoNode.getCurrentMotoIndex() - 1));
		button(select, 400, 600, "btn_next", "btn_next_on", b -> showMoto(SelectMotoNode.getCurrentMotoIndex() + 1));
		button(select, 240, 690, "btn_go", "btn_go_on", b -> {
			int index = SelectMotoNode.getCurrentMotoIndex();
			// A locked bike's go button does nothing but the click sound.
			if (!isLocked(index)) {
				GameActivity.playSound(Sounds.ClickEngine);
				Shared.gameManager().startGame(index);
			}
		});
		button(select, 65, 40, "btn_back", "btn_back_on", b -> Shared.gameManager().returnMenu());
		pages.add(select);

		mGamePanel = new GamePanel(Pages.GAME_PANEL_PAGE);
		mTutorialPanel = new TutorialPanel(Pages.GAME_TUTORIAL_PAGE);
		// TutorialPanel is a GamePanel, so both race pages get their own pause button this way.
		for (GamePanel panel : new GamePanel[] { mGamePanel, mTutorialPanel }) {
			button(page(panel), 42, 42, "btn_pause", "btn_pause_on", b -> {
				Shared.gameManager().pause();
				showPage(Pages.GAME_PAUSE_PANEL_PAGE);
			});
			pages.add(panel);
		}

		Page pause = page(new Page(Pages.GAME_PAUSE_PANEL_PAGE, 0.5f, 0.5f, 480, 800, tex("pause_bg")));
		button(pause, 240, 380, "btn_resume", "btn_resume_on", b -> {
			Shared.gameManager().resume();
			showPage(mBeforePause);
		});
		button(pause, 240, 480, "btn_menu", "btn_menu_on", b -> Shared.gameManager().returnMenu());
		pages.add(pause);

		// The cast works because page returns the page it was given.
		GameOver over = (GameOver) page(new GameOver(Pages.GAME_OVER_PAGE));
		button(over, 240, 420, "btn_submit", "btn_submit_on", b -> over.submit());
		button(over, 240, 510, "btn_menu", "btn_menu_on", b -> Shared.gameManager().returnMenu());
		pages.add(over);

		mPageList = pages;
	}

	private Texture tex(String name) {
		return mTextures.registerTexture(name);
	}

	/**
	 * Every page fits the screen and starts hidden; only showPage shows one.
	 */
	private Page page(Page page) {
		page.setScaleType(ScaleType.FitScreen);
		page.visible = false;
		mPages.put(page.name, page);
		return page;
	}

	/** A button centred at (x, y) of the design screen; every press plays Sounds.Click. */
	private Button button(Page page, float x, float y, String normal, String pressed,
			Button.ClickListener listener) {
		Button button = new Button(x, y, AlignType.CENTER, tex(normal), tex(pressed));
		button.setClickListener(b -> {
			GameActivity.playSound(Sounds.Click);
			listener.click(b);
		});
		page.addChild(button);
		mButtons.add(button);
		return button;
	}

	private SingleFrame frame(Page page, float x, float y, Texture texture) {
		SingleFrame frame = new SingleFrame(texture);
		frame.setPosition(x, y, AlignType.CENTER);
		page.addChild(frame);
		return frame;
	}

	private void showSoundState() {
		Texture t = tex(Shared.IsSoundEnabled ? "btn_sound_on" : "btn_sound_off");
		mSoundButton.setTextures(t, t);
	}

	/** Turns the showroom to that bike (wrapping around) and shows its name and lock. */
	private void showMoto(int index) {
		// Wraps both ways: with 2 bikes, -1 becomes 1 and 2 becomes 0.
		index = (index + MotoDatas.MOTO_COUNT) % MotoDatas.MOTO_COUNT;
		if (index != SelectMotoNode.getCurrentMotoIndex())
			SelectMotoNode.getInstance().setCurrentMoto(index);
		mMotoName.texture = tex(MotoDatas.ALL_MOTOS[index].nameTexture);
		mMotoLock.visible = isLocked(index);
	}

	/** A bike is locked until the best score reaches its unLockScore. */
	private boolean isLocked(int index) {
		// A score equal to unLockScore already unlocks; a bike at 5000 needs exactly 5000.
		return MotoDatas.ALL_MOTOS[index].unLockScore > mBestScore;
	}

	/**
	 * Hides the page on top and shows the named one.
	 */
	public void showPage(String name) {
		Page top = mTopPage;
		Page page = mPages.get(name);
		// An unknown name, or the page already on top, changes nothing.
		if (page == null || page == top)
			return;
		Page pause = mPages.get(Pages.GAME_PAUSE_PANEL_PAGE);
		// The pause page remembers the page it covers, so resume returns to the race page or the
		// tutorial page.
		if (page == pause && top != null)
			mBeforePause = top.name;
		// The tutorial starts from its first hint unless it comes back from the pause page.
		if (page == mTutorialPanel && top != pause)
			mTutorialPanel.reset();
		// Name and lock are refreshed on every visit, as the best score may have risen since.
		if (Pages.SELECT_MOTO_PAGE.equals(name))
			showMoto(SelectMotoNode.getCurrentMotoIndex());
		if (top != null)
			top.hide();
		mTopPage = page;
		page.show();
	}

	public String getTopPageName() {
		Page top = mTopPage;
		return top == null ? null : top.name;
	}

	public void showFace(GamePanel.FaceMode mode) {
		if (mGamePanel != null) {
			mGamePanel.showFace(mode);
			mTutorialPanel.showFace(mode);
		}
	}

	public void update() {
		mBestScore = Math.max(mBestScore, Shared.score);
		for (Page page : mPageList)
			page.update();
	}

	/** Draws the visible pages in 2D over what is drawn, the top page last. */
	public void draw(GL10 gl) {
		// Projection centred on the screen with y up: a 480x800 surface spans -240 to 240 and -400
		// to 400.
		float w = Racing.graphics.getWidth() / 2f, h = Racing.graphics.getHeight() / 2f;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-w, w, -h, h, -10, 10);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// With depth test and culling off, the 2D quads always draw over the 3D scene whatever
		// their depth or winding.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Source factor GL_ONE expects texture colours already multiplied by their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glColor4f(1, 1, 1, 1);
		Page top = mTopPage;
		// The top page is drawn after all others so it stays in front.
		for (Page page : mPageList)
			if (page != top)
				page.draw(gl);
		if (top != null)
			top.draw(gl);
	}

	/** Scales the pages from their last size to the surface's. */
	public void resize() {
		for (Page page : mPageList)
			page.resize();
	}

	/** Touches come in screen pixels; the pages take OpenGL pixels around the centre. */
	public boolean touchDown(float x, float y) {
		Page top = mTopPage;
		// Only the page on top gets touches.
		return top != null && top.touchDown(glX(x), glY(y));
	}

	public boolean touchMove(float x, float y) {
		Page top = mTopPage;
		return top != null && top.touchMove(glX(x), glY(y));
	}

	public boolean touchUp(float x, float y) {
		Page top = mTopPage;
		return top != null && top.touchUp(glX(x), glY(y));
	}

	private float glX(float x) {
		return x - Racing.graphics.getWidth() / 2f;
	}

	/**
	 * Screen y grows downward, so it is flipped: on 480x800, touch (0, 0) becomes (-240, 400).
	 */
	private float glY(float y) {
		return Racing.graphics.getHeight() / 2f - y;
	}

	/** A press held when the activity leaves never gets its release: buttons show unpressed. */
	public void pause() {
		for (Button button : mButtons)
			button.onDefault();
	}

	/** Nothing to restore: the pages are drawn again with the next frame. */
	public void resume() {
	}
}

/*
 * Sets up the engine for an Android activity. Either initialize overload stores the game, builds a
 * BaseGraphics renderer and publishes the activity, game, graphics, assets and a new
 * TextureManager on the static Racing fields. onResume and onPause then forward to the GL surface.
 * A subclass must call one overload before the activity resumes, because onResume and onPause
 * dereference graphics.
 */
package com.melverio.game.racingengine;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melverio.game.racingengine.core.texture.TextureManager;

public class BaseActivity extends Activity {

    protected BaseGame game;
    protected BaseGraphics graphics;
    protected Handler handler;

    /**
     * BaseGraphics builds its own GLSurfaceView here, and it becomes the content view. The
     * no-argument Handler binds to the looper of the calling thread.
     */
    protected void initialize(BaseGame game) {
        this.game = game;
        this.graphics = new BaseGraphics(this);
        this.handler = new Handler();
        Racing.app = this;
        Racing.game = game;
        Racing.graphics = graphics;
        Racing.assetManager = getAssets();
        Racing.textureManager = new TextureManager();
        setContentView(graphics.view);

    }

    /**
     * Variant for a surface that already sits in a layout: setContentView is not called, so the
     * caller places the surface, and it supplies the handler.
     */
    protected void initialize(BaseGame game, GLSurfaceView surface, Handler handler) {
        this.game = game;
        this.graphics = new BaseGraphics(this, surface);
        this.handler = handler;
        Racing.app = this;
        Racing.game = game;
        Racing.graphics = graphics;
        Racing.assetManager = getAssets();
        Racing.textureManager = new TextureManager();

    }

    public Handler getHandler() {
        return handler;
    }

    public Context getContext() {
     return this;
}

    @Override
    protected void onResume() {
        super.onResume();
        graphics.resume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        graphics.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // Reports every touch as handled without passing it to the superclass.
        return true;
    }
}

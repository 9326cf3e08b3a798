/*
 * Keeps a nanosecond game clock and a frames-per-second count for subclasses. On the first call,
 * and again after stop, updateFrame restarts the clock at zero. Each call then adds the time
 * elapsed since the last mark, counts frames in one-second windows, and calls updateFrameImpl only
 * while the game is not paused. getGameTime and getDeltaTime reuse two shared Time objects, so
 * each call overwrites the value the previous call returned.
 */
package com.melverio.game.racingengine.base;

import android.content.res.Resources;
import android.os.Handler;

import com.melverio.game.racingengine.core.system.Time;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractGame {

    protected Resources _res;
    protected Handler _handler;
    
    private long _prevMarkForTotal;
    
    private long _totalGameTime;

    private long _lastGameTime;

    private final Time mGameTime = new Time();
    private final Time mSpanTime = new Time();
    
    private long frameStart = 0;
    private int fps;
    private int frames;
    
    /**
     * Games start paused, so updateFrameImpl runs only after resume is called.
     */
    private boolean _isGamePaused = true;

    private boolean _isGameLoading = false;

    private boolean _isGameStarted = false;
    
    public synchronized void updateFrame() {
        if (!_isGameStarted) {
            _prevMarkForTotal = System.nanoTime();
            _totalGameTime = 0;
            frameStart = 0;
            _isGameStarted = true;
        }

        // Keeps the previous total so getDeltaTime can report how long the last frame took.
        _lastGameTime = _totalGameTime;
        final long markTime = System.nanoTime();
        _totalGameTime += (markTime - _prevMarkForTotal);
        _prevMarkForTotal = markTime;

        // 1,000,000,000 ns is one second; fps takes the number of frames counted in the window
        // that just ended.
        if (_totalGameTime - frameStart > 1000000000) {
            fps = frames;
            frames = 0;
            frameStart = _totalGameTime;
        }
        frames++;

        if (!_isGamePaused) {
            updateFrameImpl();
        }
    }
    
    public synchronized void pause() {
        _isGamePaused = true;
    }

    public synchronized void resume() {
        _isGamePaused = false;
        // Moving the mark drops the time between the last updateFrame and this call, so that gap
        // is never added to the clock.
        _prevMarkForTotal = System.nanoTime();
    }
    
    public synchronized boolean isPaused() {
        return _isGamePaused;
    }

    public synchronized boolean stop() {
        _isGameStarted = false;
        // Always returns false.
        return _isGameStarted;
    }

    public boolean isLoading() {
        return _isGameLoading;
    }
    
    protected abstract void updateFrameImpl();

    public abstract void render(final GL10 gl);

    public abstract void drawLoading(final GL10 gl);

    public Time getGameTime() {
        // A negative total is reported as zero.
        return (_totalGameTime < 0 ? mGameTime.setNanoSeconds(0) : mGameTime.setNanoSeconds(_totalGameTime));
    }

    public Time getDeltaTime() {
        long delta = _totalGameTime - _lastGameTime;
        return (delta < 0 ? mSpanTime.setNanoSeconds(0) : mSpanTime.setNanoSeconds(delta));
    }
    
    public int getFramesPerSecond()
    {
    	return fps;
    }
}

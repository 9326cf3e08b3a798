/*
 * Names three link modes with fixed integer codes 0, 1 and 2, returned by value().
 */
package com.melverio.game.racingengine.animation;

public enum LinkMode {
    NORMALIZE(0), ADDITIVE(1), TOTAL1(2);
    
    private final int _linkMode;
    
    LinkMode(int linkMode) {
        this._linkMode = linkMode;
    }
    
    public int value(){
        return _linkMode;
    }
    
}

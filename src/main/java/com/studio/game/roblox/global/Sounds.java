/*
 * Declares each sound effect as a SoundType built from a raw resource, a flag and 1f. ALL_SOUNDS
 * gathers all eight of them so they can be handled as one set.
 */
package com.studio.game.roblox.global;

import com.melverio.game.racingengine.sound.SoundType;
import com.studio.game.roblox.R;

public class Sounds {

    public final static SoundType Click = new SoundType(R.raw.snd_clicknormal, true, 1f);
    public final static SoundType ClickEngine = new SoundType(R.raw.snd_clickengine, true, 1f);
    public final static SoundType Overtake = new SoundType(R.raw.snd_overtake, true, 1f);
    public final static SoundType TutorialEnd = new SoundType(R.raw.snd_tutorial_end, true, 1f);

    public final static SoundType CrashShort = new SoundType(R.raw.snd_crash_short, true, 1f);

    /**
     * The three gear loops pass false for the flag that every other sound here sets to true.
     */
    public final static SoundType GearUpLoop = new SoundType(R.raw.snd_gearup_short, false, 1f);
    public final static SoundType GearNormalLoop = new SoundType(R.raw.snd_gearnormal_short, false, 1f);
    public final static SoundType GearDownLoop = new SoundType(R.raw.snd_geardown, false, 1f);

    public final static SoundType[] ALL_SOUNDS = new SoundType[]{Click, Overtake, GearDownLoop, GearUpLoop, GearNormalLoop, CrashShort, ClickEngine, TutorialEnd};

}

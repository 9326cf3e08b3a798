/*
 * Shows the chosen moto on the selection screen, spinning above a mirrored copy of itself and in
 * front of a background group. One shared instance is built lazily. Construction loads the
 * background and the moto for the stored index, adds the node to the game manager's scene and
 * installs a fixed camera. Each moto index is parsed once and then reused from MotoGroups. The
 * selected index is static, so it outlives the instance, and createInstance reapplies it each
 * time. draw calls update itself, so the spin advances once per drawn frame.
 */
package com.studio.game.roblox.model;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.base.IObject3D;
import com.melverio.game.racingengine.core.Object3d;
import com.melverio.game.racingengine.core.Object3dGroup;
import com.melverio.game.racingengine.core.scene.Camera;
import com.melverio.game.racingengine.math.Vector3f;
import com.melverio.game.racingengine.model.parser.Parser;
import com.studio.game.roblox.global.Shared;

import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class SelectMotoNode implements IObject3D {

    public static SelectMotoNode INSTANCE = null;

    /**
     * Static so the choice survives between instances; getCurrentMotoIndex reads it without
     * needing an instance.
     */
    private static int mCurrentMotoIndex = 0;

    private ArrayList<IObject3D> mChilds = new ArrayList<IObject3D>();

    private Object3dGroup mCurrentMoto = null;

    private Object3dGroup mCurrentScene = null;
    /**
     * Shadow object of the moto most recently passed through createSelectedMoto; draw hides it
     * only for the reflection pass.
     */
    Object3d shadow = null;
    /**
     * Accumulated spin angle. It is never reset, so a newly selected moto keeps spinning from the
     * current angle on the next update.
     */
    float angleZ = 0;
    /**
     * Per-index cache of parsed groups, sized MOTO_COUNT; an index outside that range throws on
     * access.
     */
    public Object3dGroup[] MotoGroups = new Object3dGroup[MotoDatas.MOTO_COUNT];

    private SelectMotoNode() {
        createModels();
        Shared.gameManager().getScene().addChild(this);
        setCamera();
    }

    public static SelectMotoNode getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SelectMotoNode();
        }
        return INSTANCE;
    }

    /**
     * Unlike getInstance, every call re-adds the node to the scene, reinstalls the camera and
     * reapplies the stored moto index.
     */
    public static SelectMotoNode createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SelectMotoNode();
        }
        Shared.gameManager().getScene().addChild(INSTANCE);
        INSTANCE.setCamera();

        INSTANCE.setCurrentMoto(mCurrentMotoIndex);

        return INSTANCE;
    }

    /**
     * With scale 2 the two camera vectors are (0, 0, -22) and (0, 146, 352); the up vector is then
     * negated.
     */
    private void setCamera() {
        float scale=2.0f;
        Camera camera = new Camera(new Vector3f(0, 0, -11 * scale),
                new Vector3f(0, 73 * scale, 176 * scale));
        camera.up.scale(-1);
        camera.fovy = 44;
        camera.zNear = 10;
        camera.zFar = 1200;
        Shared.gameManager().getScene().setCamera(camera);
    }

    /**
     * Builds the stored-index moto first, which also fills the cache and shadow, then takes the
     * named group from the background model file.
     */
    public void createModels() {
        Parser parser = null;

        Object3dGroup currentMoto = createSelectedMoto(mCurrentMotoIndex);

        try {
            parser = new Parser(Racing.assetManager
                    .open("Models/xuanchechangjing.data"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Object3dGroup currentScene = parser
                .getParsedObjectGroup("Group_xuanchebeijing");

        mCurrentMoto = currentMoto;
        mCurrentScene = currentScene;
    }
    /**
     * Parses the model only on a cache miss. Hits and misses both reset the display state: boost
     * object shown, gas flame hidden, depth testing on for group and body, and the flame set to
     * the first gas texture.
     */
    private Object3dGroup createSelectedMoto(int motoIndex) {
        Parser parser = null;


        Object3dGroup currentMoto=null;
        MotoConfigureData motoData = MotoDatas.ALL_MOTOS[motoIndex];
        if (this.MotoGroups[motoIndex] != null) {
            currentMoto = this.MotoGroups[motoIndex];
        } else {
            try {
                parser = new Parser(Racing.assetManager
                        .open(motoData.motoFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
            currentMoto = parser.getParsedObjectGroup(motoData.groupName);
        }


        Object3d flame = currentMoto.getObject(motoData.gasName);
        Object3d body = currentMoto.getObject(motoData.bodyName);
        Object3d boost = currentMoto.getObject(motoData.boostName);
        shadow = currentMoto.getObject(motoData.shadowName);
        boost.visible = true;
        flame.visible = false;
        currentMoto.depthEnabled = true;
        body.depthEnabled = true;

        flame.setTexture(Racing.textureManager.getTexture(motoData.gasTextureNames[0]));


        this.MotoGroups[motoIndex]=currentMoto;

        return currentMoto;
    }

    /**
     * The identity matrix and zero angle are temporary: the next update writes angleZ back into
     * angle.z.
     */
    public void setCurrentMoto(int motoIndex) {
        mCurrentMoto = createSelectedMoto(motoIndex);
        mCurrentMoto.StateM.identity();
        mCurrentMoto.angle.z=0;
        mCurrentMotoIndex = motoIndex;
    }
    public Object3dGroup getCurrentMoto() {
        return mCurrentMoto;
    }

    public static int getCurrentMotoIndex() {
        return mCurrentMotoIndex;
    }

    @Override
    public void update() {
        // Adds 40 per second of frame time; for example, a 0.016 s frame adds 0.64.
        angleZ+=Racing.game.getDeltaTime().getSeconds()*40;
        mCurrentMoto.angle.z = angleZ;
    }

    @Override
    public void draw(GL10 gl) {
        update();
        // The depth buffer is cleared before anything is drawn, so depth from earlier scene
        // content cannot hide the moto.
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_ALPHA_TEST);
        gl.glClearDepthf(1);
        gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
        gl.glDepthMask(true);

        gl.glDisable(GL10.GL_CULL_FACE);

        // mirrored reflection of the moto, drawn without its shadow
        gl.glPushMatrix();
        // Scaling y by -1 mirrors the moto and reverses its triangle winding, so the cull face is
        // switched to front for this pass and back afterwards.
        gl.glScalef(1.0f, -1.0f, 1.0f);
        shadow.visible = false;
        gl.glCullFace(GL10.GL_FRONT);
        mCurrentMoto.draw(gl);
        gl.glCullFace(GL10.GL_BACK);
        shadow.visible = true;
        gl.glPopMatrix();

        // The background goes over the reflection without depth testing, at colour alpha 0.8 with
        // standard alpha blending.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 0.8f);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


        mCurrentScene.draw(gl);
        // The upright moto is drawn last with full colour, ONE / ONE_MINUS_SRC_ALPHA blending and
        // depth testing. Depth testing is then turned off for whatever the scene draws next.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1f);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        mCurrentMoto.draw(gl);
        gl.glDisable(GL10.GL_DEPTH_TEST);
    }

    @Override
    public void clear() {

    }

    @Override
    public void setVisible(boolean visible) {

    }
}

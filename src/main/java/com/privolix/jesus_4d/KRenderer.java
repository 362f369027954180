/*
 * Draws the wallpaper scene for a GLSurfaceView: a textured sky box behind one of four figure
 * scenes, picked from shared preferences. onSurfaceCreated builds the shader programs, meshes and
 * figure textures. onSurfaceChanged then sets the viewport, projection and camera matrices, reads
 * the background, animation and rotate settings and loads the sky texture. onDrawFrame draws each
 * frame from that state, and every scene draw fills mModelMatrix and mMVPMatrix in turn, so those
 * arrays are scratch space shared by all draw methods. xRotation is written only by
 * handleTouchDrag; it turns the figures one way and the sky box the other.
 */
package com.privolix.jesus_4d;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_BUFFER_BIT;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glViewport;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Skybox;
import com.privolix.objects.StageGreen;
import com.privolix.objects.StageIce;
import com.privolix.objects.Talent;
import com.privolix.objects.TalentGree;
import com.privolix.objects.TalentIce;
import com.privolix.programs.NarasimhaShaderProgram;
import com.privolix.programs.SkyboxShaderProgram;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This class performs the drawing.
 */
public class KRenderer implements GLSurfaceView.Renderer 
{
    private static final String TAG = "Narasimha";
    /**
     * Preference keys read in onSurfaceChanged; the background and animation values are stored as
     * strings and parsed to ints.
     */
    private static final String BACKGROUND = "bg";
    private static final String ROTATE = "rotate";
    private static final String ANIMATION = "anim";
    /**
     * Projection matrices, each with its own field of view and far plane, all recomputed in
     * onSurfaceChanged from the current aspect ratio.
     */
    private final float[] projectionMatrixLarge = new float[16];
    private final float[] projectionMatrixCircle = new float[16];
    private final float[] projectionMatrixGreen = new float[16];
    private final float[] projectionMatrixSkyBox = new float[16];
    private final float[] projectionMatrixIce = new float[16];
    private final float[] projectionMatrixParticle = new float[16];
    /**
     * Holds only the sky box rotation, with no translation.
     */
    private final float[] viewMatrix = new float[16];
    private final float[] viewProjectionMatrix = new float[16];
    /**
     * Scratch model matrix, overwritten by each draw method together with mMVPMatrix, so draws
     * must run one after another on the GL thread.
     */
    private final float[] mModelMatrix=new float[16];
    /**
     * Fixed camera matrices set in onSurfaceChanged, each looking along the negative z axis at its
     * own height.
     */
    private final float[] mViewMatrixGreen=new float[16];
    private final float[] mViewMatrixCircle=new float[16];
    private final float[] mViewMatrixLarge=new float[16];
    private final float[] mViewMatrixIce=new float[16];
    // Object holders
    private final Context context;
    private Skybox skybox;
    // Shader holders
    private SkyboxShaderProgram skyboxProgram;
    private NarasimhaShaderProgram jagganathProgram;
    private final float[] mMVPMatrix = new float[16];
    // Mesh holder
    private Talent talent;
    private TalentIce talentIce;
    private TalentGree talentGree;
    private StageGreen stageGreen;
    private StageIce stageIce;
    // Texture ids
    private int talentColor;
    /**
     * GL texture names returned by TextureHelperEtc.loadTexture; they are only valid in the
     * context that created them and are loaded again in each onSurfaceCreated.
     */
    private int stageGreenColor;
    private int stageIceColor;
    private int talentAlpha;
    private int stageGreenAlpha;
    private int stageIceAlpha;
    private int skyboxTexture;
    // Preferences/Settings
    private int bgOption;
    /**
     * animOption picks the scene in onDrawFrame: 1 large, 2 green, 3 ice, and any other value the
     * circle scene.
     */
    private int animOption;
    private boolean rotate;

    /**
     * Drag angle in degrees, summed over all drags with no wrap; rotateM accepts any angle.
     */
    private float xRotation;

    /** Constructor */
    public KRenderer(Context context)
    {
        this.context = context;
    }
    
    /** Called when user drags a finger over the screen */
      public void handleTouchDrag(float deltaX, float deltaY)
      {
          // Only the horizontal delta is used, scaled down by 16, so a 160 px drag adds 10
          // degrees. It runs on the GL thread through queueEvent, where onDrawFrame also reads
          // xRotation.
          xRotation += deltaX / 16f;
  }
    
    /** Called whenever the surface is created*/
    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config)
    {
    	// Set the background clear color to seethrough.
        glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        
        // Depth testing orders the overlapping figure and stage meshes by depth rather than by
        // draw order.
        glEnable(GL_DEPTH_TEST);
        // The old sky texture id means nothing in the new context, so it is not freed later.
        skyboxTexture = 0;
        // Shader objects
        skyboxProgram = new SkyboxShaderProgram(context);
        // Programs, meshes and textures are built here because they need a current GL context, and
        // they must be rebuilt whenever a new context is created.
        skybox = new Skybox(context);
        jagganathProgram=new NarasimhaShaderProgram(context);
        // Mesh
        talent = new Talent(context);
        talentIce = new TalentIce(context);
        talentGree = new TalentGree(context);
        stageGreen = new StageGreen(context);
        stageIce = new StageIce(context);
        // Textures
        talentColor = TextureHelperEtc.loadTexture(context, R.raw.collage03);
        // Each colour texture has a matching alpha texture. The pair is passed to the program
        // later through setColorTexture and setAlphaTexture.
        talentAlpha = TextureHelperEtc.loadTexture(context, R.raw.collage03_alpha);
        stageGreenColor = TextureHelperEtc.loadTexture(context, R.raw.tree06);
        stageGreenAlpha = TextureHelperEtc.loadTexture(context, R.raw.tree06_alpha);
        stageIceColor = TextureHelperEtc.loadTexture(context, R.raw.icetree);
        stageIceAlpha = TextureHelperEtc.loadTexture(context, R.raw.icetree_alpha);

    }
    
    /** Called whenever surface changes*/
    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height)
    {
    	// Set the OpenGL viewport to width and height
    	glViewport(0, 0, width, height);
        // Camera
        final float ratio = (float) width / height;
    	

        // The aspect ratio is width over height, so 1080 by 1920 gives 0.5625. The second argument
        // is the vertical field of view in degrees: a small value such as 19 for the large scene
        // zooms in further. The near plane is 1 in each case.
        MatrixHelper.perspectiveM(projectionMatrixLarge, 19 , ratio, 1f, 200f);
        MatrixHelper.perspectiveM(projectionMatrixCircle, 50 , ratio, 1f, 150f);
        MatrixHelper.perspectiveM(projectionMatrixIce, 35 , ratio, 1f, 70f);
        MatrixHelper.perspectiveM(projectionMatrixGreen, 35 , ratio, 1f, 150f);
        MatrixHelper.perspectiveM(projectionMatrixParticle, 25 , ratio, 1f, 100f);
        MatrixHelper.perspectiveM(projectionMatrixSkyBox, 80 , ratio, 1f, 150f);
        // Background texture
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing preferences default to "0", "0" and true, giving the h1 sky, the circle scene
        // and auto-rotation; a stored value that is not a number makes parseInt throw.
        bgOption = Integer.parseInt(prefs.getString(BACKGROUND, "0"));
        animOption = Integer.parseInt(prefs.getString(ANIMATION, "0"));
        rotate = prefs.getBoolean(ROTATE, true);
        // Each camera sits on the positive z axis and looks at the point at the same height on the
        // z = 0 plane, with y up; the circle camera, for example, is 54 units out at height 6.2.
        Matrix.setLookAtM(mViewMatrixCircle, 0,
                0.0f, 6.2f,54.0f,
                0.0f, 6.2f, 0.0f,
                0.0f, 1.0f, 0.0f);
        Matrix.setLookAtM(mViewMatrixLarge, 0,
                0.0f, 6.2f,100.0f,
                0.0f, 6.2f, 0.0f,
                0.0f, 1.0f, 0.0f);
        Matrix.setLookAtM(mViewMatrixIce, 0,
                0.0f, 5.7f,50.0f,
                0.0f, 5.7f, 0.0f,
                0.0f, 1.0f, 0.0f);
        Matrix.setLookAtM(mViewMatrixGreen, 0,
                0.0f, 4.1f,42.0f,
                0.0f, 4.1f, 0.0f,
                0.0f, 1.0f, 0.0f);
        // bgOption picks the skybox texture, and option 3 also narrows the skybox view from 80 to
        // 50. Any unknown value falls back to h1.
        // The last change's sky texture is freed first.
        glDeleteTextures(1, new int[] {skyboxTexture}, 0);
        switch (bgOption) 
        {
        case 1:  skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.diwali);
                 break;
        case 2:  skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.bokeh);
                 break;
        case 3:  skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
                 MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50 , ratio, 1f, 150f);
                 break;
        case 4:  skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.sea);
                 break;
        default:  skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.h1);
        }
        // Animation option 2 overrides the background choice: the texture just loaded is deleted,
        // and g2 with the 50 degree sky projection is used, so bgOption has no visible effect in
        // that scene.
        if (animOption == 2) {
        	glDeleteTextures(1, new int[] {skyboxTexture}, 0);
        	skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.g2);
        	MatrixHelper.perspectiveM(projectionMatrixSkyBox, 50 , ratio, 1f, 150f);
        }
    }

    /** Called for each frame to be drawn*/
    @Override
    public void onDrawFrame(GL10 unused) 
    {	
    	//Clear the rendering surface
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        
        //Draw sky box
        drawSkybox();
        // The sky box is drawn first, then the figure and, for options 2 and 3, its stage, with
        // the figure drawn before the stage.
        switch (animOption)
        {
        case 1: drawLarge();
                break;
        case 2: drawGreenFig();
                drawGreen();
                break;
        case 3: drawIceFig(); 
                drawIce();
                break;
          
        default:  drawCircle();
        }
    }    

    private void drawCircle()
    {
        // The model matrix is rebuilt from identity every frame, so the rotation comes only from
        // xRotation and the clock, never from earlier frames.
        Matrix.setIdentityM(mModelMatrix,0);
        Matrix.rotateM(mModelMatrix,0, xRotation , 0.0f, 1.0f, 0.0f);
        if (rotate == true) {
            // One full turn every 80 seconds
            int time1 = (int) (SystemClock.uptimeMillis() % 80000L);
            // With an uptime of 100000 ms, the modulo gives 20000, and 360 / 80000 * 20000 = 90
            // degrees; the modulo keeps the int cast in range and restarts the angle each turn.
            float angle2 = (360.0f / 80000.0f) * time1;
            Matrix.rotateM(mModelMatrix, 0, -angle2, 0.0f, 1.0f, 0.0f);
          }
        // The view is applied after the model, and the next multiply adds the projection, giving
        // projection times view times model.
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixCircle, 0, mModelMatrix, 0);
        // The program is made current before its uniforms and textures are set, because those
        // calls act on the current program.
        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixCircle, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(talentColor);
        jagganathProgram.setAlphaTexture(talentAlpha);
        talent.bindData(jagganathProgram);
        talent.draw();
    }
    
    /**
     * Same steps as drawCircle, with the large camera and projection and a 70 second turn.
     */
    private void drawLarge()
    {
    	 Matrix.setIdentityM(mModelMatrix,0);
         Matrix.rotateM(mModelMatrix,0, xRotation , 0.0f, 1.0f, 0.0f);
         if (rotate == true) {
             int time1 = (int) (SystemClock.uptimeMillis() % 70000L);
             float angle2 = (360.0f / 70000.0f) * time1;
             Matrix.rotateM(mModelMatrix, 0, -angle2, 0.0f, 1.0f, 0.0f);
           }
         Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixLarge, 0, mModelMatrix, 0);
         jagganathProgram.useProgram();
         Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixLarge, 0, mMVPMatrix, 0);
         jagganathProgram.setUniforms(mMVPMatrix);
         jagganathProgram.setColorTexture(talentColor);
         jagganathProgram.setAlphaTexture(talentAlpha);
         talent.bindData(jagganathProgram);
         talent.draw();
    }
    
    /**
     * Draws the figure mesh of the ice scene with the figure textures; drawIce then draws the
     * stage with the same camera, projection and 100 second turn, so the two stay aligned.
     */
    private void drawIceFig()
    {
        Matrix.setIdentityM(mModelMatrix,0);
        Matrix.rotateM(mModelMatrix,0, xRotation , 0.0f, 1.0f, 0.0f);
        if (rotate == true) {
            int time1 = (int) (SystemClock.uptimeMillis() % 100000L);
            float angle2 = (360.0f / 100000.0f) * time1;
            Matrix.rotateM(mModelMatrix, 0, -angle2, 0.0f, 1.0f, 0.0f);
          }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixIce, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixIce, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(talentColor);
        jagganathProgram.setAlphaTexture(talentAlpha);
        talentIce.bindData(jagganathProgram);
        talentIce.draw();
    }
    
    
    
    
    
    
    /**
     * Stage of the ice scene, drawn with the ice tree colour and alpha textures.
     */
    private void drawIce()   
    {	
        Matrix.setIdentityM(mModelMatrix,0);
        Matrix.rotateM(mModelMatrix,0, xRotation , 0.0f, 1.0f, 0.0f);
        if (rotate == true) {
            int time1 = (int) (SystemClock.uptimeMillis() % 100000L);
            float angle2 = (360.0f / 100000.0f) * time1;
            Matrix.rotateM(mModelMatrix, 0, -angle2, 0.0f, 1.0f, 0.0f);
          }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixIce, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixIce, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(stageIceColor);
        jagganathProgram.setAlphaTexture(stageIceAlpha);
        stageIce.bindData(jagganathProgram);
        stageIce.draw();
    }
    
    /**
     * Figure mesh of the green scene, which shares the green camera and projection and the 120
     * second turn with drawGreen so the figure and stage turn together.
     */
    private void drawGreenFig()
    {
        Matrix.setIdentityM(mModelMatrix,0);
        Matrix.rotateM(mModelMatrix,0, xRotation , 0.0f, 1.0f, 0.0f);
        if (rotate == true) {
            int time1 = (int) (SystemClock.uptimeMillis() % 120000L);
            float angle2 = (360.0f / 120000.0f) * time1;
            Matrix.rotateM(mModelMatrix, 0, -angle2, 0.0f, 1.0f, 0.0f);
          }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGreen, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixGreen, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(talentColor);
        jagganathProgram.setAlphaTexture(talentAlpha);
        talentGree.bindData(jagganathProgram);
        talentGree.draw();
    }
    
    
    /**
     * Stage of the green scene, drawn with the tree colour and alpha textures.
     */
    private void drawGreen()
    {
        Matrix.setIdentityM(mModelMatrix,0);
        Matrix.rotateM(mModelMatrix,0, xRotation , 0.0f, 1.0f, 0.0f);
        if (rotate == true) {
            int time1 = (int) (SystemClock.uptimeMillis() % 120000L);
            float angle2 = (360.0f / 120000.0f) * time1;
            Matrix.rotateM(mModelMatrix, 0, -angle2, 0.0f, 1.0f, 0.0f);
          }
        Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrixGreen, 0, mModelMatrix, 0);
        jagganathProgram.useProgram();
        Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixGreen, 0, mMVPMatrix, 0);
        jagganathProgram.setUniforms(mMVPMatrix);
        jagganathProgram.setColorTexture(stageGreenColor);
        jagganathProgram.setAlphaTexture(stageGreenAlpha);
        stageGreen.bindData(jagganathProgram);
        stageGreen.draw();
    }
    
    
    /**
     * viewMatrix holds only rotations, so the sky box stays centred on the camera whichever scene
     * camera is in use.
     */
    private void drawSkybox() 
    {
    Matrix.setIdentityM(viewMatrix, 0);
    // The sky box turns the other way, at half the drag speed
    Matrix.rotateM(viewMatrix, 0, -xRotation/2, 0.0f, 1.0f, 0.0f);
    // The timed turn runs opposite to the figures, at one full turn every 120 seconds.
    if (rotate == true) {
        int time1 = (int) (SystemClock.uptimeMillis() % 120000L);
        float angle2 = (360.0f / 120000.0f) * time1;
        Matrix.rotateM(viewMatrix, 0, angle2, 0.0f, 1.0f, 0.0f);
      }
    Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);
    skyboxProgram.useProgram();
    // skyboxTexture comes from onSurfaceChanged, which GLSurfaceView runs before the first
    // onDrawFrame.
    skyboxProgram.setUniforms(viewProjectionMatrix, skyboxTexture);
    skybox.bindData(skyboxProgram);
    skybox.draw();
    }
}

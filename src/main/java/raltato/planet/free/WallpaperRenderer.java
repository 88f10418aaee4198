/*
 * Renders the wallpaper's layers on the GL thread, with one texture name per slot. Each slot's
 * image comes from that slot's row in IMAGES, at the index held in the matching Wallpaper field.
 * onSurfaceCreated sets GL state, builds the models and uploads all seven images. onDrawFrame
 * first re-uploads any slot whose settings screen has raised its Check flag, then draws
 * background, planet, clouds, atmosphere and the checked moons, each through draw. Models and
 * textures are created anew on each onSurfaceCreated call.
 */
package raltato.planet.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import raltato.planet.free.model.Model;
import raltato.planet.free.model.ModelAnimation;
import raltato.planet.free.model.ModelAnimationFront;
import raltato.planet.free.model.ModelTransparent;
import raltato.planet.free.preferences.PreferencesBackground;
import raltato.planet.free.preferences.PreferencesI;
import raltato.planet.free.preferences.PreferencesII;
import raltato.planet.free.preferences.PreferencesIII;
import raltato.planet.free.preferences.PreferencesIIII;
import raltato.planet.free.preferences.PreferencesIIIII;
import raltato.planet.free.preferences.PreferencesIIIIII;

/**
 * Draws the wallpaper with OpenGL ES 1: background, planet, clouds, atmosphere and up to three
 * moons, each with the image chosen for its slot on the settings screens.
 */
public class WallpaperRenderer implements GLSurfaceView.Renderer {

    //Картинки каждого слота по номеру выбора: фон, I ... IIIIII
    private static final int[][] IMAGES = {
            {R.drawable.background1, R.drawable.background2, R.drawable.background3, R.drawable.background4},
            {R.drawable.planet1, R.drawable.planet2, R.drawable.planet3},
            {R.drawable.clouds1, R.drawable.clouds2, R.drawable.clouds3},
            {R.drawable.atmosphere1, R.drawable.atmosphere2, R.drawable.atmosphere3},
            {R.drawable.moon1a, R.drawable.moon1b},
            {R.drawable.moon2a, R.drawable.moon2b},
            {R.drawable.moon3a, R.drawable.moon3b}};

    private final Context context;
    /**
     * GL texture names indexed by slot, in the same order as the rows of IMAGES; glGenTextures
     * fills them in onSurfaceCreated.
     */
    private final int[] textures = new int[IMAGES.length];
    /**
     * moon is one sphere model shared by all three moons, which differ only in texture, position
     * and scale at draw time.
     */
    private Model background, moon;
    private ModelAnimation planet;
    private ModelTransparent clouds;
    private ModelAnimationFront atmosphere;

    public WallpaperRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        background = new Model(context, R.raw.background);
        planet = new ModelAnimation(context, R.raw.sphere, 0.001f, 2);
        clouds = new ModelTransparent(context, R.raw.sphere, 0.0015f, 2);
        atmosphere = new ModelAnimationFront(context, R.raw.sphere, 0.0005f, 2);
        moon = new Model(context, R.raw.sphere);

        // The names must exist before loadTexture binds them; the loop then uploads every slot
        // once, so the first frame has all its images.
        gl.glGenTextures(textures.length, textures, 0);
        for (int slot = 0; slot < textures.length; slot++) loadTexture(gl, slot);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The aspect ratio is width over height; for example, 1080 by 1920 gives 0.5625. The
        // 45-degree field of view is vertical.
        GLU.gluPerspective(gl, 45f, (float) width / height, 0.1f, 100f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        //Загружаем картинки, выбор которых изменился
        if (PreferencesBackground.PreferencesBackgroundCheck) {loadTexture(gl, 0); PreferencesBackground.PreferencesBackgroundCheck = false;}
        // The screens raise these flags, but images can only be uploaded here, on the GL thread
        // with the context current. Clearing each flag after its load means one change costs one
        // upload, on the next frame only.
        if (PreferencesI.PreferencesICheck) {loadTexture(gl, 1); PreferencesI.PreferencesICheck = false;}
        if (PreferencesII.PreferencesIICheck) {loadTexture(gl, 2); PreferencesII.PreferencesIICheck = false;}
        if (PreferencesIII.PreferencesIIICheck) {loadTexture(gl, 3); PreferencesIII.PreferencesIIICheck = false;}
        if (PreferencesIIII.PreferencesIIIICheck) {loadTexture(gl, 4); PreferencesIIII.PreferencesIIIICheck = false;}
        if (PreferencesIIIII.PreferencesIIIIICheck) {loadTexture(gl, 5); PreferencesIIIII.PreferencesIIIIICheck = false;}
        if (PreferencesIIIIII.PreferencesIIIIIICheck) {loadTexture(gl, 6); PreferencesIIIIII.PreferencesIIIIIICheck = false;}

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // The background is pushed far back to z -50 and scaled by 60 so that it fills the view
        // behind the planet, which sits at z -7.
        draw(gl, background, 0, 0f, 0f, -50f, 60f);
        draw(gl, planet, 1, 0f, 0f, -7f, 1f);
        // Blending is on only for the clouds, so their alpha lets the planet show through; the
        // atmosphere that follows is drawn with blending off again.
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        draw(gl, clouds, 2, 0f, 0f, -7f, 1.05f);
        gl.glDisable(GL10.GL_BLEND);
        draw(gl, atmosphere, 3, 0f, 0f, -7f, 1.12f);
        // Moons are drawn in slot order 4, 5, 6 and only when their box is checked, so a frame
        // issues four to seven draws.
        if (Wallpaper.checkBoxIIII) draw(gl, moon, 4, -1.1f, 1.6f, -7f, 0.2f);
        if (Wallpaper.checkBoxIIIII) draw(gl, moon, 5, 1.1f, 1.3f, -7f, 0.15f);
        if (Wallpaper.checkBoxIIIIII) draw(gl, moon, 6, 0.9f, -1.7f, -7f, 0.25f);
    }

    private void draw(GL10 gl, Model model, int slot, float x, float y, float z, float scale) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[slot]);
        // Resetting the modelview matrix on each call keeps one layer's translate and scale from
        // adding to the next. Because the scale comes after the translate, it acts about the
        // model's own origin before the model is moved.
        gl.glLoadIdentity();
        gl.glTranslatef(x, y, z);
        gl.glScalef(scale, scale, scale);
        model.draw(gl);
    }

    //Загружаем в слот картинку, выбранную для него
    private void loadTexture(GL10 gl, int slot) {
        // The array is rebuilt on each call so it reads the current settings, and its order
        // matches the rows of IMAGES. For example, slot 0 with textureBackground 3 decodes
        // background4.
        int[] choice = {Wallpaper.textureBackground, Wallpaper.textureI, Wallpaper.textureII, Wallpaper.textureIII,
                Wallpaper.textureIIII, Wallpaper.textureIIIII, Wallpaper.textureIIIIII};
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), IMAGES[slot][choice[slot]]);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[slot]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
        // Uploads the bitmap as mip level 0 of the texture bound above; GL keeps its own copy of
        // the pixels, so the bitmap can be recycled right after.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }
}

/*
 * Keeps the wallpaper's settings in static fields that the settings screens write and the renderer
 * reads. When the service is created, ten of these fields are loaded from the private "settings"
 * preferences, and editorSave writes the same ten back. onCreate must run before editorSave
 * because it creates the editor that editorSave uses. Each engine draws through its own
 * GLSurfaceView and renderer. The view resumes and pauses with the wallpaper's visibility and is
 * torn down with the engine.
 */
package raltato.planet.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper. Its static fields hold the settings that the screens in preferences/ choose
 * and the renderer and models read.
 */
public class Wallpaper extends WallpaperService {

    public static int textureBackground, textureI, textureII, textureIII, textureIIII, textureIIIII, textureIIIIII;
    public static boolean checkBoxIIII, checkBoxIIIII, checkBoxIIIIII;
    /**
     * These three and AnimationNumber are never loaded or saved, so every process starts from
     * these values.
     */
    public static boolean RotationNoOff = true, AnimationNoOff = true;
    public static int AnimationNumber = 1;

    //Редактор сохранённых настроек, пока сервис не создан - null
    static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        // Keys never saved fall back to 0 and false, so a first run has texture 0 in every slot
        // and all three boxes unchecked.
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        textureBackground = settings.getInt("textureBackground", 0);
        textureI = settings.getInt("textureI", 0);
        textureII = settings.getInt("textureII", 0);
        textureIII = settings.getInt("textureIII", 0);
        textureIIII = settings.getInt("textureIIII", 0);
        textureIIIII = settings.getInt("textureIIIII", 0);
        textureIIIIII = settings.getInt("textureIIIIII", 0);
        checkBoxIIII = settings.getBoolean("checkBoxIIII", false);
        checkBoxIIIII = settings.getBoolean("checkBoxIIIII", false);
        checkBoxIIIIII = settings.getBoolean("checkBoxIIIIII", false);
        // The editor is kept open for the whole service life so that editorSave can reuse it from
        // the settings screens.
        editor = settings.edit();
    }

    /**
     * Saves the ten settings. Throws NullPointerException before the service has been created.
     */
    public static void editorSave() {
        editor.putInt("textureBackground", textureBackground);
        editor.putInt("textureI", textureI);
        editor.putInt("textureII", textureII);
        editor.putInt("textureIII", textureIII);
        editor.putInt("textureIIII", textureIIII);
        editor.putInt("textureIIIII", textureIIIII);
        editor.putInt("textureIIIIII", textureIIIIII);
        editor.putBoolean("checkBoxIIII", checkBoxIIII);
        editor.putBoolean("checkBoxIIIII", checkBoxIIIII);
        editor.putBoolean("checkBoxIIIIII", checkBoxIIIIII);
        // commit writes synchronously, so the values are stored by the time editorSave returns.
        editor.commit();
    }

    @Override
    public Engine onCreateEngine() {
        // Each request gets a new engine, and each engine builds its own view and renderer in
        // onCreate.
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine {

        WallpaperRenderer renderer;
        private WallpaperGLSurfaceView glSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // setRenderer starts the view's rendering thread, so it has to come after the renderer
            // exists and runs once per view.
            glSurfaceView = new WallpaperGLSurfaceView(Wallpaper.this);
            renderer = new WallpaperRenderer(Wallpaper.this);
            glSurfaceView.setRenderer(renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Pausing while hidden stops frame drawing, and resuming restarts it.
            if (visible) glSurfaceView.onResume();
            else glSurfaceView.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Calls the view's own onDestroy below, which ends its rendering thread.
            glSurfaceView.onDestroy();
        }

        /**
         * Draws on the engine's surface: the view hands out the engine's holder, so it gets the
         * engine's surface callbacks.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            void onDestroy() {
                // Ends the rendering thread the same way detaching from a window would. This view
                // is never added to a window, so the engine has to make the call itself.
                super.onDetachedFromWindow();
            }
        }
    }
}

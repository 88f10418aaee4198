// Stand-in for the device's OpenGL ES 1 driver, which Robolectric lacks: a GL10 that draws
// nothing, records each call with its arguments and hands out names for glGenTextures.
package gl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL {

    /** Each call: the method's name, then its arguments. */
    public final List<Object[]> calls = new ArrayList<>();
    private int nextName = 1;

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                Object[] call = new Object[args == null ? 1 : args.length + 1];
                call[0] = method.getName();
                if (args != null) System.arraycopy(args, 0, call, 1, args.length);
                calls.add(call);
                if (method.getName().equals("glGenTextures")) {
                    int[] names = (int[]) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = nextName++;
                }
                return method.getReturnType() == int.class ? 0 : null;
            });
}

package host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stand-in for the device's OpenGL ES 1.1, which Robolectric does not have: one GL10 that is also
 * GL11 and GL11Ext. It hands out fresh texture ids and records what is drawn (texture, crop rect,
 * place and size of each glDrawTexiOES); it renders nothing.
 */
public class GLStandIn implements InvocationHandler {

	public static class Draw {
		public final int texture, x, y, width, height;
		public final int[] crop;

		Draw(int texture, int[] crop, int x, int y, int width, int height) {
			this.texture = texture;
			this.crop = crop;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
	}

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, this);
	public final List<Draw> draws = new ArrayList<Draw>();
	private int nextTexture = 1, bound;
	private int[] crop;

	@Override
	public Object invoke(Object proxy, Method method, Object[] a) {
		switch (method.getName()) {
		case "glGenTextures":
			for (int i = 0; i < (Integer) a[0]; i++)
				((int[]) a[1])[(Integer) a[2] + i] = nextTexture++;
			break;
		case "glBindTexture":
			bound = (Integer) a[1];
			break;
		case "glTexParameteriv":
			if ((Integer) a[1] == GL11Ext.GL_TEXTURE_CROP_RECT_OES && a[2] instanceof int[])
				crop = Arrays.copyOfRange((int[]) a[2], (Integer) a[3], (Integer) a[3] + 4);
			break;
		case "glDrawTexiOES":
			draws.add(new Draw(bound, crop, (Integer) a[0], (Integer) a[1], (Integer) a[3], (Integer) a[4]));
			break;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == a[0];
		case "toString":
			return "GLStandIn";
		}
		// Any other call does nothing and returns false, 0 or null, where OpenGL ES would act on
		// it.
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return 0;
		if (type == float.class)
			return 0f;
		return null;
	}
}

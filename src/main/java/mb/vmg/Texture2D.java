/*
 * Turns either a bitmap or text from a Res.Sprite into a GL texture with nearest filtering, edge
 * clamping and replace mode. The text constructor draws either a 16-column glyph sheet or one
 * whole string, and fills the sprite's frame rectangles and anim_size to match. Each constructor
 * recycles its bitmap after upload. delete releases the texture once.
 */
package mb.vmg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class Texture2D {
		/**
		 * Zero means no texture is held, either before creation or after delete.
		 */
		int textureId = 0;

		public Texture2D(GL10 gl,Bitmap bmp) {
		int textures[] = new int[1];
		gl.glGenTextures(1, textures, 0);

		textureId = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf( GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);
	
		// The upload goes to the texture bound just above, so the bind must come first.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

		// The caller's bitmap is recycled here and can't be used afterwards.
		bmp.recycle();
		
	}

		public Texture2D(GL10 gl,Res.Sprite sp) {
		int textures[] = new int[1];
		gl.glGenTextures(1, textures, 0);
		textureId = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV,GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);
	
		Paint	p	= new Paint();
		p.setTypeface(Typeface.MONOSPACE);
		p.setColor(sp.color | 0xff000000);
		p.setTextSize(sp.height);
		
		Bitmap bmp;
		// The high nibble of flag picks the layout: for example, flag 0x35 gives 3, so a glyph
		// sheet is drawn.
		if( ((sp.flag & 0xf0) >>4) < 4 ){
			// glyph sheet: 6 rows of 16 ASCII characters starting at space, one frame per glyph
			bmp = Bitmap.createBitmap((sp.height/2)*17,sp.height*(16*6/16+1),Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(bmp);
			int		y,x;
			for( y=0; y<6; y++){
				for(x=0; x<16; x++){
					c.drawText(String.format("%c",y*16+32+x), (sp.height/2)*x, sp.height*(y+1),p);
				}
			}
			// y is 6 after the loop, so there are 96 frames.
			sp.anim_size = (y-0)*16;
			for( y=0; y<sp.anim_size; y++ ){
				// Glyph 17 at height 32 gives {18,72,16,-32}, using its column, its baseline plus
				// a quarter height, a half-height width and a negative height.
				int[] r = {sp.height/2*(y & 0x0f)+sp.height/16,sp.height*(y/16+1)+sp.height/4,sp.height/2,-sp.height};
				sp.rect.add(r);
			}
		} else {
			// whole string rendered as a single frame
			bmp = Bitmap.createBitmap((sp.height/2)*(sp.str.length()+1),sp.height*2,Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(bmp);
			c.drawText(sp.str.toString(), 0, sp.height,p);
			sp.anim_size = 1;
			for( int y=0; y<sp.anim_size; y++ ){
				int[] r = {sp.height/16,sp.height+sp.height/4,(sp.height/2)*(sp.str.length()+1),-sp.height};
				sp.rect.add(r);
			}
			sp.width = (sp.str.length()+1)*(sp.height/2);
		}

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

		bmp.recycle();
	}

		public void	delete(GL10 gl) {
		// Resetting the id makes repeated calls do nothing.
		if (textureId != 0) {
			int[] textures = {textureId};
			gl.glDeleteTextures(1,textures,0);
			textureId = 0;
		}
	}
}

/*
 * Reads a packed book data asset and turns its tables into sprites, pictures, text and sound
 * playback, then draws those sprites with OpenGL ES draw-texture calls. Load opens the asset and
 * parses the header once. Get_Page_Tbl must then select a page before LoadSp or GetBox, because
 * they resolve offsets through the static pagesidxaddr and pagedata it fills. Every read moves one
 * shared stream through seek and EBK_fread, so each seek-then-read sequence must finish before
 * another starts. Loaded sprites live in the static Sp list, which the static Draw methods read,
 * scaling design coordinates from 1280x960 to scr_width and scr_height.
 */
package mb.vmg;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Also acts as the MediaPlayer completion listener, so a finished channel can be marked in mf.
 */
public class Res implements MediaPlayer.OnCompletionListener {
	/**
	 * One drawable item from a page record. Bit 0 of flag hides it and bits 4 to 7 choose Draw0 to
	 * Draw4. After LoadSp, x, y, width and height are design units on the 1280x960 screen, with y
	 * measured from the bottom.
	 */
	public class Sprite {
		public StringBuffer str = new StringBuffer();
		public int x, y;
		public int width, height;
		public int color;
		public int flag;
		/**
		 * Index into rect for type 0, or the number that types 1 and 2 print.
		 */
		public int frame;
		/**
		 * Index into the picture-rect table, and in ReLoadSp also into the picture table.
		 */
		int anim;
		public int anim_size;
		/**
		 * Opacity from 0 to 255, which each Draw routine turns into the fixed-point colour alpha.
		 */
		public int alpha = 255;
		public byte speed;
		public byte nmi;
		/**
		 * Crop rectangles of four ints each, passed as they are to GL_TEXTURE_CROP_RECT_OES; types
		 * 1 to 3 index it by character code minus 32.
		 */
		public ArrayList<int[]> rect = new ArrayList<int[]>();
		public double ax;
		public double ay;
		public double mx;
		public double my;
		Texture2D texture;

		/**
		 * Only toggles the SP_INVISIBILITY bit and leaves the type bits of flag alone; a null
		 * argument throws when it is unboxed for the comparison.
		 */
		public void SetVisible(Boolean v) {
			if (v == true)
				flag &= ~SP_INVISIBILITY;
			else
				flag |= SP_INVISIBILITY;
		}
	}

	/**
	 * Addresses in the header count from the end of the header, which is why every seek adds
	 * ST_BOOKHEADER_SIZE.
	 */
	public class ST_BOOKHEADER {
		/**
		 * Only its length is used: Load_BookHeader skips these 128 bytes before it reads the first
		 * field.
		 */
		byte reserve[] = new byte[128];
		int diandu, diannao;
		int booksize;
		int voicenum, picnum, miaohuinum, mulunum;
		int voiceidxaddr, picidxaddr;
		int voicedataddr, picdataddr;
		int textaddr, pagesidxaddr;
		int pagesdataddr, muluindexaddr_addr;

		int muluddr, notebookdataddr;
		int hanzimiaohuiaddr, hanzimiaohuiadatddr;
		ST_CLICKBOOKATTR clickbookattr;
		int wholePageIdxAddr;
		int wholePageAddr;
		int PicRectIdxAddr;
		int PicRectDataAddr;

		public ST_BOOKHEADER() {
			clickbookattr = new ST_CLICKBOOKATTR();
		}
	}

	public class ST_CLICKBOOKATTR {
		int start_page;
		int pagenum; // 8
		int default_delay, book_width; // 16
		int book_height, standard_regulate; // 24
		int clickattrdat_addr, bookname_addr; // 32
		int name_sound_addr, game_start_sound_addr; // 40
		int game_end_sound_addr, di_do_sound_addr; // 48
		int followed_default_sound_addr, game_right_sound_addr; // 56
		int game_wrong_sound_addr, follow_sound_addr; // 64
		int null_sound_addr, default_prompt_sound_addr; // 72
		int non_contr_sound_addr, non_explain_sound_addr; // 0X50
		int non_read_sound_addr, non_dictation_sound_addr; // 0X58
		int nongame_addr; // 0X5C
		int explain_default_sound_addr, dictation_default_sound_addr;
		int page_begin_sound_addr, page_choose_sound_addr;
		int speed_choose_sound_addr, validRect_addr;
	}

	/**
	 * Per-page counts and offsets filled by Get_Page_Tbl; the *_addr values count from the page's
	 * own data start.
	 */
	public class ST_PAGEDATA {
		int sp_num, sp_idx_addr, sp_addr, box_num, box_idx_addr, box_addr;
	}

	static int music_stats;
	/**
	 * Shared sprite list. LoadSp fills it and every static Draw indexes into it, so an index stays
	 * valid only until the next LoadSp(gl) clears the list.
	 */
	public static ArrayList<Sprite> Sp = new ArrayList<Sprite>();
	Context context;

	ST_BOOKHEADER bookheader = new ST_BOOKHEADER();
	/**
	 * Offset of the current page inside the page-data area, set by Get_Page_Tbl and added to every
	 * sprite and box lookup.
	 */
	static int pagesidxaddr;
	/**
	 * Equals the bytes Load_BookHeader consumes: 128 reserved bytes, then 19 + 29 + 4 = 52
	 * four-byte fields (208 bytes), giving 336.
	 */
	static final int ST_BOOKHEADER_SIZE = 336;
	/**
	 * One index entry holding addr, flag and size as three four-byte ints.
	 */
	static final int ST_DATAATTR_SIZE = 12;

	/**
	 * File-descriptor view of the same asset, used only to give MediaPlayer a byte range inside
	 * it.
	 */
	static AssetFileDescriptor randomAccessStream = null;
	static InputStream inputStream = null;
	/**
	 * Design resolution that all stored coordinates use; the Draw routines scale from it to
	 * scr_width and scr_height.
	 */
	public static int SCR_WIDTH = 1280;
	public static int SCR_HEIGHT = 960;
	public static int SP_INVISIBILITY = 0x00000001;

	public class ST_DATAATTR {
		int addr, flag, size;
	}

	ST_PAGEDATA pagedata = new ST_PAGEDATA();
	/**
	 * One player and one flag word per channel, MUSIC_NUM of each; a channel outside 0 to 15
	 * throws.
	 */
	MediaPlayer[] mp;
	int[] mf;
	public static int MUSIC_NUM = 16;

	/**
	 * Actual output size in pixels. The Draw routines multiply by these, so until they are set
	 * every drawn size comes out as 0.
	 */
	public static int scr_width;
	public static int scr_height;
	public static int page;
	/**
	 * Single shared instance created when the class loads; its context stays null until Load runs.
	 */
	public static Res res = new Res();

	public Res() {
		mp = new MediaPlayer[Res.MUSIC_NUM];
		mf = new int[Res.MUSIC_NUM];
	}

	byte jpg[] = null;
	byte wav[] = null;

	/**
	 * Only the first successful call opens the asset, because inputStream is static, and later
	 * calls keep the first context. An IOException is printed and swallowed, so the caller sees no
	 * error and inputStream may stay null.
	 */
	public void Load(Context context) {
		try {
			if (inputStream == null) {
				this.context = context;
				inputStream = context.getResources().getAssets()
						.open("data.mp3");

				// Second handle on the same asset, kept so MediaPlayer can be given byte ranges.
				randomAccessStream = context.getAssets().openFd("data.mp3");
				Load_BookHeader();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads four bytes as a little-endian 32-bit int; for example, bytes 0x10 0x01 0x00 0x00 give
	 * 0x110 = 272. At end of stream each read returns -1, which ORs the result into -1.
	 */
	static int EBK_fread() throws IOException {
		int tmp;
		tmp = inputStream.read();
		tmp |= (inputStream.read() << 8);
		tmp |= (inputStream.read() << 16);
		tmp |= (inputStream.read() << 24);
		return tmp;
	}

	/**
	 * Skips the 128 reserved bytes and reads every later field in file order, ending at byte 336.
	 * Inserting or reordering one read shifts every field after it.
	 */
	void Load_BookHeader() throws IOException {
		seek(bookheader.reserve.length);
		bookheader.diandu = EBK_fread();
		bookheader.diannao = EBK_fread();
		bookheader.booksize = EBK_fread();
		bookheader.voicenum = EBK_fread();
		bookheader.picnum = EBK_fread();
		bookheader.miaohuinum = EBK_fread();
		bookheader.mulunum = EBK_fread();
		bookheader.voiceidxaddr = EBK_fread();
		bookheader.picidxaddr = EBK_fread();
		bookheader.voicedataddr = EBK_fread();
		bookheader.picdataddr = EBK_fread();
		bookheader.textaddr = EBK_fread();
		bookheader.pagesidxaddr = EBK_fread();
		bookheader.pagesdataddr = EBK_fread();
		bookheader.muluindexaddr_addr = EBK_fread();
		bookheader.muluddr = EBK_fread();
		bookheader.notebookdataddr = EBK_fread();
		bookheader.hanzimiaohuiaddr = EBK_fread();
		bookheader.hanzimiaohuiadatddr = EBK_fread();

		bookheader.clickbookattr.start_page = EBK_fread();
		bookheader.clickbookattr.pagenum = EBK_fread();
		bookheader.clickbookattr.default_delay = EBK_fread();
		bookheader.clickbookattr.book_width = EBK_fread();
		bookheader.clickbookattr.book_height = EBK_fread();
		bookheader.clickbookattr.standard_regulate = EBK_fread();
		bookheader.clickbookattr.clickattrdat_addr = EBK_fread();
		bookheader.clickbookattr.bookname_addr = EBK_fread();
		bookheader.clickbookattr.name_sound_addr = EBK_fread();
		bookheader.clickbookattr.game_start_sound_addr = EBK_fread();
		bookheader.clickbookattr.game_end_sound_addr = EBK_fread();
		bookheader.clickbookattr.di_do_sound_addr = EBK_fread();
		bookheader.clickbookattr.followed_default_sound_addr = EBK_fread();
		bookheader.clickbookattr.game_right_sound_addr = EBK_fread();
		bookheader.clickbookattr.game_wrong_sound_addr = EBK_fread();
		bookheader.clickbookattr.follow_sound_addr = EBK_fread();
		bookheader.clickbookattr.null_sound_addr = EBK_fread();
		bookheader.clickbookattr.default_prompt_sound_addr = EBK_fread();
		bookheader.clickbookattr.non_contr_sound_addr = EBK_fread();
		bookheader.clickbookattr.non_explain_sound_addr = EBK_fread();
		bookheader.clickbookattr.non_read_sound_addr = EBK_fread();
		bookheader.clickbookattr.non_dictation_sound_addr = EBK_fread();
		bookheader.clickbookattr.nongame_addr = EBK_fread();
		bookheader.clickbookattr.explain_default_sound_addr = EBK_fread();
		bookheader.clickbookattr.dictation_default_sound_addr = EBK_fread();
		bookheader.clickbookattr.page_begin_sound_addr = EBK_fread();
		bookheader.clickbookattr.page_choose_sound_addr = EBK_fread();
		bookheader.clickbookattr.speed_choose_sound_addr = EBK_fread();
		bookheader.clickbookattr.validRect_addr = EBK_fread();
		bookheader.wholePageIdxAddr = EBK_fread();
		bookheader.wholePageAddr = EBK_fread();
		bookheader.PicRectIdxAddr = EBK_fread();
		bookheader.PicRectDataAddr = EBK_fread();
	}

	/**
	 * Treats pos as an absolute offset from the start of the file: the stream is reset before
	 * skipping, and every caller passes a full offset.
	 */
	void seek(long pos) throws IOException {
		inputStream.reset();
		inputStream.skip(pos);
	}

	/**
	 * Reads the page's 4-byte entry from the page index, then the six-int page record it points
	 * to. For index 3 the entry sits at pagesidxaddr + 12 + 336. Must run before LoadSp or GetBox,
	 * which reuse the static pagesidxaddr and pagedata.
	 */
	public void Get_Page_Tbl(int index) throws IOException {
		seek(bookheader.pagesidxaddr + index * 4 + ST_BOOKHEADER_SIZE);
		pagesidxaddr = EBK_fread();
		seek(bookheader.pagesdataddr + pagesidxaddr + ST_BOOKHEADER_SIZE);
		pagedata.sp_num = EBK_fread();
		pagedata.sp_idx_addr = EBK_fread();
		pagedata.sp_addr = EBK_fread();
		pagedata.box_num = EBK_fread();
		pagedata.box_idx_addr = EBK_fread();
		pagedata.box_addr = EBK_fread();
	}

	/**
	 * Reads the 12-byte voice entry for index and plays that byte range of the asset straight from
	 * its file descriptor, without copying it into memory.
	 */
	public void Play_Music(int channel, int index) throws IOException {
		// Any earlier player on this channel is stopped and released before it is replaced.
		if (mp[channel] != null) {
			mp[channel].stop();
			mp[channel].release();
		}

		ST_DATAATTR voice = new ST_DATAATTR();
		seek(bookheader.voiceidxaddr + index * ST_DATAATTR_SIZE
				+ ST_BOOKHEADER_SIZE);
		voice.addr = EBK_fread();
		voice.flag = EBK_fread();
		voice.size = EBK_fread();

		mp[channel] = new MediaPlayer();

		// Offset = start of the asset inside its file + voice-data area + entry addr + header
		// size; the length is the entry size.
		mp[channel].setDataSource(randomAccessStream
				.getFileDescriptor(),
				randomAccessStream.getStartOffset()
						+ bookheader.voicedataddr + voice.addr
						+ ST_BOOKHEADER_SIZE, voice.size);

		// bit 0 of the channel flags requests looping
		if ((mf[channel] & 1) != 0)
			mp[channel].setLooping(true);
		else
			mp[channel].setLooping(false);

		// prepare runs synchronously and throws IOException if the range cannot be prepared. The
		// listener is attached before start, so the end of playback reaches onCompletion.
		mp[channel].prepare();
		mp[channel].setOnCompletionListener(this);
		mp[channel].start();
	}

	/**
	 * Finds the player by identity; a player already replaced in mp matches no channel and marks
	 * nothing.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		// bit 1 of the channel flags marks the channel as finished
		for (int i = 0; i < MUSIC_NUM; i++) {
			if (mp[i] == player)
				mf[i] |= 2;
		}
	}

	/**
	 * Copies one picture out of the picture-data area and decodes it. The buffer is rounded up to
	 * a multiple of four, so a size of 1021 gives 1024 and up to three following bytes are read as
	 * well.
	 */
	public Bitmap Get_File_Pic(int index) throws IOException {
		seek(bookheader.picidxaddr + index * ST_DATAATTR_SIZE + ST_BOOKHEADER_SIZE);
		ST_DATAATTR pic = new ST_DATAATTR();
		pic.addr = EBK_fread();
		pic.flag = EBK_fread();
		pic.size = EBK_fread();

		seek(pic.addr + bookheader.picdataddr + ST_BOOKHEADER_SIZE);
		int i = ((pic.size + 3) / 4) * 4;
		jpg = new byte[i];
		inputStream.read(jpg, 0, jpg.length);
		Bitmap bitmap = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
		jpg = null;
		return bitmap;
	}

	/**
	 * Builds a UUID from three identifiers: the hash of androidId forms the high 64 bits, and the
	 * device and SIM hashes form the low 64 bits. String concatenation turns a null identifier
	 * into the text null, so a UUID is still produced.
	 */
	public String getUUID(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(context
						.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	/**
	 * Overlap test with inclusive edges, assuming left <= right and top <= bottom. Rectangles that
	 * only touch count, e.g. a.right = 10 and b.left = 10 give true.
	 */
	public static boolean SpCrash(Rect a, Rect b) {
		return (b.left <= a.right) && (b.right >= a.left)
				&& (b.top <= a.bottom) && (b.bottom >= a.top);
	}

	/**
	 * Two-step lookup within the current page: it reads a 4-byte offset from the box index, then
	 * four ints from the box data. The values land in left, right, top and bottom in stored order;
	 * LoadSp reads them back as x, y, width and height.
	 */
	public Rect GetBox(int num) throws IOException {
		Rect rect = new Rect();
		seek(pagesidxaddr + bookheader.pagesdataddr + pagedata.box_idx_addr
				+ num * 4 + ST_BOOKHEADER_SIZE);
		seek(pagesidxaddr + bookheader.pagesdataddr + EBK_fread()
				+ pagedata.box_addr + ST_BOOKHEADER_SIZE);
		rect.left = EBK_fread();
		rect.right = EBK_fread();
		rect.top = EBK_fread();
		rect.bottom = EBK_fread();
		return rect;
	}

	/**
	 * Reads text.size bytes from the text area and decodes them as GBK; a size of zero gives an
	 * empty string.
	 */
	public String Get_Dir_Text(ST_DATAATTR text) throws IOException {
		seek(bookheader.textaddr + text.addr + ST_BOOKHEADER_SIZE);
		byte StrByte[] = new byte[text.size];
		inputStream.read(StrByte, 0, StrByte.length);
		return new String(StrByte, 0, text.size, "GBK");
	}

	/**
	 * Appends the sprite record at index on the current page to Sp and returns true, or returns
	 * false when index is at or beyond sp_num. It does not clear Sp, so the new sprite's list
	 * position depends on what was loaded before.
	 */
	public boolean LoadSp(GL10 gl, int index) throws IOException {
		if (index < pagedata.sp_num) {
			seek(pagesidxaddr + bookheader.pagesdataddr
					+ pagedata.sp_idx_addr + index * 4 + ST_BOOKHEADER_SIZE);
			int addr = EBK_fread();
			seek(pagesidxaddr + bookheader.pagesdataddr + addr
					+ pagedata.sp_addr + ST_BOOKHEADER_SIZE);
			Sprite sp = new Sprite();

			// Record layout, each field four bytes: flag, speed, frame, box number, anim, a
			// three-int text entry, then color.
			sp.flag = EBK_fread();
			sp.speed = (byte) EBK_fread();
			sp.frame = EBK_fread();
			sp.x = EBK_fread();
			sp.anim = EBK_fread();

			ST_DATAATTR text = new ST_DATAATTR();
			text.addr = EBK_fread();
			text.flag = EBK_fread();
			text.size = EBK_fread();

			sp.color = EBK_fread();

			// For type 0 this text names the image asset opened below; type 3 draws it character
			// by character in Draw3.
			sp.str = new StringBuffer(Get_Dir_Text(text));

			// Box number 0 means the whole screen; otherwise box n is entry n - 1. The y flip
			// moves the origin to the bottom: a box at y 100 with height 200 gives 960 - 100 - 200
			// = 660.
			if (sp.x != 0) {
				Rect rect = GetBox(sp.x - 1);
				sp.x = rect.left;
				sp.y = rect.right;
				sp.width = rect.top;
				sp.height = rect.bottom;
				sp.y = SCR_HEIGHT - sp.y - sp.height;
			} else {
				sp.x = 0;
				sp.y = 0;
				sp.width = SCR_WIDTH;
				sp.height = SCR_HEIGHT;
			}
			if (sp.texture != null) {
				sp.texture.delete(gl);
			}
			// Type 0 loads its image from the assets and its crop rects from the picture-rect
			// table; every other type builds its texture from the sprite itself.
			if (((sp.flag >> 4) & 0x0F) == 0) {
				InputStream is = context.getResources().getAssets()
						.open(sp.str.toString());
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				sp.texture = new Texture2D(gl, bitmap);

				// The entry holds addr, a flag that is skipped, and size. The rect count is size /
				// 4, so 32 gives 8 rects of four ints each.
				seek(bookheader.PicRectIdxAddr + sp.anim * ST_DATAATTR_SIZE
						+ ST_BOOKHEADER_SIZE);
				addr = EBK_fread();
				EBK_fread();
				sp.anim_size = EBK_fread() / 4;
				seek(bookheader.PicRectDataAddr + addr + ST_BOOKHEADER_SIZE);

				for (int j = 0; j < sp.anim_size; j++) {
					int[] rect = { EBK_fread(), EBK_fread(), EBK_fread(),
							EBK_fread() };
					sp.rect.add(rect);
				}
			} else {
				sp.texture = new Texture2D(gl, sp);
			}
			Sp.add(sp);
			return true;
		}
		return false;
	}

	/**
	 * Clears Sp and loads every sprite of the current page in record order, so list index equals
	 * record index. The body repeats LoadSp(gl, index), so a change to the record layout must be
	 * made in both.
	 */
	public void LoadSp(GL10 gl) throws IOException {
		Sp.clear();
		for (int i = 0; i < pagedata.sp_num; i++) {
			seek(pagesidxaddr + bookheader.pagesdataddr
					+ pagedata.sp_idx_addr + i * 4 + ST_BOOKHEADER_SIZE);
			int addr = EBK_fread();
			seek(pagesidxaddr + bookheader.pagesdataddr + addr
					+ pagedata.sp_addr + ST_BOOKHEADER_SIZE);
			Sprite sp = new Sprite();
			sp.flag = EBK_fread();
			sp.speed = (byte) EBK_fread();
			sp.frame = EBK_fread();
			sp.x = EBK_fread();
			sp.anim = EBK_fread();

			ST_DATAATTR text = new ST_DATAATTR();
			text.addr = EBK_fread();
			text.flag = EBK_fread();
			text.size = EBK_fread();

			sp.color = EBK_fread();

			sp.str = new StringBuffer(Get_Dir_Text(text));

			if (sp.x != 0) {
				Rect rect = GetBox(sp.x - 1);
				sp.x = rect.left;
				sp.y = rect.right;
				sp.width = rect.top;
				sp.height = rect.bottom;
				sp.y = SCR_HEIGHT - sp.y - sp.height;
			} else {
				sp.x = 0;
				sp.y = 0;
				sp.width = SCR_WIDTH;
				sp.height = SCR_HEIGHT;
			}

			if (sp.texture != null) {
				sp.texture.delete(gl);
			}

			if (((sp.flag >> 4) & 0x0F) == 0) {
				InputStream is = context.getResources().getAssets()
						.open(sp.str.toString());
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				sp.texture = new Texture2D(gl, bitmap);

				seek(bookheader.PicRectIdxAddr + sp.anim * ST_DATAATTR_SIZE
						+ ST_BOOKHEADER_SIZE);
				addr = EBK_fread();
				EBK_fread();
				sp.anim_size = EBK_fread() / 4;
				seek(bookheader.PicRectDataAddr + addr + ST_BOOKHEADER_SIZE);

				for (int j = 0; j < sp.anim_size; j++) {
					int[] rect = { EBK_fread(), EBK_fread(), EBK_fread(),
							EBK_fread() };
					sp.rect.add(rect);
				}
			} else {
				sp.texture = new Texture2D(gl, sp);
			}
			Sp.add(sp);
		}
	}

	/**
	 * Type 0 draws the crop rect chosen by frame at the sprite's position. Coordinates scale from
	 * design units: x 100 on a 640-wide surface lands at 640 * 100 / 1280 = 50. Alpha maps to
	 * 16.16 fixed point, so 255 gives 0x10000 and 128 gives 32896.
	 */
	public static void Draw0(GL10 gl, Sprite sp) {

		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture.textureId);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000 * sp.alpha / 0xFF);
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
				sp.rect.get(sp.frame), 0);
		((GL11Ext) gl).glDrawTexiOES(scr_width * sp.x / SCR_WIDTH, scr_height
				* sp.y / SCR_HEIGHT, 0, sp.width * scr_width / SCR_WIDTH,
				sp.height * scr_height / SCR_HEIGHT);
	}

	/**
	 * Type 1 prints frame in decimal, one glyph per digit, each sp.width design units right of the
	 * one before. Rects are indexed by character code minus 32, so '0' uses rect 16 and a minus
	 * sign uses rect 13.
	 */
	public static void Draw1(GL10 gl, Sprite sp) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture.textureId);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000 * sp.alpha / 0xFF);
		String strNum = String.format("%d", sp.frame);
		for (int i = 0; i < strNum.length(); i++) {
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
					sp.rect.get(strNum.charAt(i) - 32), 0);
			((GL11Ext) gl).glDrawTexiOES(scr_width * (sp.x + sp.width * i)
					/ SCR_WIDTH, scr_height * sp.y / SCR_HEIGHT, 0, sp.width
					* scr_width / SCR_WIDTH, sp.height * scr_height / SCR_HEIGHT);
		}
	}

	/**
	 * Type 2 works like Draw1 but with uppercase hex digits, so frame 255 prints as FF and 'F'
	 * uses rect 38.
	 */
	public static void Draw2(GL10 gl, Sprite sp) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture.textureId);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000 * sp.alpha / 0xFF);

		String strNum = String.format("%X", sp.frame);
		for (int i = 0; i < strNum.length(); i++) {
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
					sp.rect.get(strNum.charAt(i) - 32), 0);
			((GL11Ext) gl).glDrawTexiOES(scr_width * (sp.x + sp.width * i)
					/ SCR_WIDTH, scr_height * sp.y / SCR_HEIGHT, 0, sp.width
					* scr_width / SCR_WIDTH, sp.height * scr_height / SCR_HEIGHT);
		}
	}

	/**
	 * Type 3 draws sp.str glyph by glyph with the same character-minus-32 indexing, so every
	 * character needs a rect at that position or get throws.
	 */
	public static void Draw3(GL10 gl, Sprite sp) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture.textureId);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000 * sp.alpha / 0xFF);

		for (int i = 0; i < sp.str.length(); i++) {
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
					sp.rect.get(sp.str.charAt(i) - 32), 0);
			((GL11Ext) gl).glDrawTexiOES(scr_width * (sp.x + sp.width * i)
					/ SCR_WIDTH, scr_height * sp.y / SCR_HEIGHT, 0, sp.width
					* scr_width / SCR_WIDTH, sp.height * scr_height / SCR_HEIGHT);
		}
	}

	/**
	 * Type 4 always draws rect 0, whatever frame holds.
	 */
	public static void Draw4(GL10 gl, Sprite sp) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture.textureId);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000 * sp.alpha / 0xFF);
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
				sp.rect.get(0), 0);
		((GL11Ext) gl).glDrawTexiOES(scr_width * sp.x / SCR_WIDTH, scr_height
				* sp.y / SCR_HEIGHT, 0, sp.width * scr_width / SCR_WIDTH,
				sp.height * scr_height / SCR_HEIGHT);
	}

	/**
	 * Draws every visible sprite in list order, so later sprites cover earlier ones; types above 4
	 * are skipped.
	 */
	public static void Draw(GL10 gl) {
		for (int i = 0; i < Sp.size(); i++) {
			Sprite sp = Sp.get(i);
			if ((sp.flag & SP_INVISIBILITY) != 0)
				continue;
			switch ((sp.flag & 0xF0) >> 4) {
			case 0:
				Draw0(gl, sp);
				break;
			case 1:
				Draw1(gl, sp);
				break;
			case 2:
				Draw2(gl, sp);
				break;
			case 3:
				Draw3(gl, sp);
				break;
			case 4:
				Draw4(gl, sp);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Single-sprite form of Draw(gl), with the same visibility check and type dispatch.
	 */
	public static void Draw(GL10 gl, int index) {
		Sprite sp = Sp.get(index);
		if ((sp.flag & SP_INVISIBILITY) != 0)
			return;
		switch ((sp.flag & 0xF0) >> 4) {
		case 0:
			Draw0(gl, sp);
			break;
		case 1:
			Draw1(gl, sp);
			break;
		case 2:
			Draw2(gl, sp);
			break;
		case 3:
			Draw3(gl, sp);
			break;
		case 4:
			Draw4(gl, sp);
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the texture of an already loaded sprite, whose texture must not be null. Type 0 now
	 * takes its picture from the picture table by anim index rather than from an asset name, then
	 * appends that entry's rects to sp.rect as it stands.
	 */
	public void ReLoadSp(GL10 gl, int spnum) throws IOException {

		Sprite sp = Sp.get(spnum);
		int addr;
		sp.texture.delete(gl);
		if (((sp.flag >> 4) & 0x0F) == 0) {
			sp.texture = new Texture2D(gl, Get_File_Pic(sp.anim));

			seek(bookheader.PicRectIdxAddr + sp.anim * ST_DATAATTR_SIZE + ST_BOOKHEADER_SIZE);
			addr = EBK_fread();
			EBK_fread();
			sp.anim_size = EBK_fread() / 4;
			seek(bookheader.PicRectDataAddr + addr + ST_BOOKHEADER_SIZE);

			for (int j = 0; j < sp.anim_size; j++) {
				int[] rect = { EBK_fread(), EBK_fread(), EBK_fread(),
						EBK_fread() };
				sp.rect.add(rect);
			}
		} else {
			sp.texture = new Texture2D(gl, sp);
		}
	}

	/**
	 * Draws one frame of a sprite at given design coordinates at the sprite's own size, ignoring
	 * its visibility flag and type.
	 */
	public static void Draw(GL10 gl, int index, int frame, int x, int y) {
		Sprite sp = Sp.get(index);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture.textureId);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000 * sp.alpha / 0xFF);
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
				sp.rect.get(frame), 0);
		((GL11Ext) gl).glDrawTexiOES(scr_width * x / SCR_WIDTH, scr_height * y
				/ SCR_HEIGHT, 0, sp.width * scr_width / SCR_WIDTH, sp.height
				* scr_height / SCR_HEIGHT);
	}

	/**
	 * Same as the previous overload, but the size comes from the caller in design units.
	 */
	public static void Draw(GL10 gl, int index, int frame, int x, int y,
			int width, int height) {
		Sprite sp = Sp.get(index);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture.textureId);
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000 * sp.alpha / 0xFF);
		((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
				sp.rect.get(frame), 0);
		((GL11Ext) gl).glDrawTexiOES(scr_width * x / SCR_WIDTH, scr_height * y
				/ SCR_HEIGHT, 0, scr_width * width / SCR_WIDTH, scr_height
				* height / SCR_HEIGHT);
	}

	/**
	 * Draws the block grid held in Touch.BlockKey[3] with the rects of sprite 5, then moves sprite
	 * 7 to the touch point. Unlike the other routines it works in surface pixels, not design
	 * units, and it sets no colour, so the alpha set last stays in effect.
	 */
	public static void DisplayBox(GL10 gl) {
		int dis_w = scr_width / Touch.BLOCK_WIDTH;
		int dis_h = scr_height / Touch.BLOCK_HEIGHT;

		Sprite sp = null;

		sp = Sp.get(5);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, sp.texture.textureId);
		for (int y = 0; y < Touch.BLOCK_HEIGHT; y++) {
			for (int x = 0; x < Touch.BLOCK_WIDTH; x++) {

				if (Touch.BlockKey[3][y * Touch.BLOCK_WIDTH + x] != 0) {
					int b = Touch.BlockKey[3][y * Touch.BLOCK_WIDTH + x];
					// Only a positive value b draws, using rect b. Each cell is shifted one block
					// right, and rows count down from the top: with dis_h 48 and scr_height 960,
					// row 0 is drawn at 912.
					if (b > 0) {
						((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
								GL11Ext.GL_TEXTURE_CROP_RECT_OES, sp.rect.get(b),
								0);
						((GL11Ext) gl).glDrawTexiOES(x * dis_w + dis_w,
								scr_height - dis_h - y * dis_h, 0, dis_w, dis_h);
					}
				}
			}
		}

		// Sprite 7 is only moved here, with HandY flipped against the design height; a later Draw
		// call shows it.
		sp = Sp.get(7);
		sp.frame = 0;
		sp.x = Touch.HandX;
		sp.y = SCR_HEIGHT - Touch.HandY;
	}

	/**
	 * Groups three text entries with five int fields.
	 */
	public class ST_CLICKREAD {
		ST_DATAATTR englishtext = new ST_DATAATTR();
		ST_DATAATTR chinesetext = new ST_DATAATTR();
		ST_DATAATTR spelling = new ST_DATAATTR();

		int pic, envoice, chvoice, flag, delay;
	}

}

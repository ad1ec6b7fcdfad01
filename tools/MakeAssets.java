/*
 * Generates placeholder assets from the PAGES table. For each page, main walks the sprites and
 * fills five in-memory sections: page offsets, page records, GBK file names, per-sprite rect
 * offsets and the rects themselves. drawSheet lays out each sprite's frames, paints them through
 * draw into a PNG and returns the crop rects that go into the rect sections. main then joins the
 * sections behind a zeroed lead-in and a header of section addresses, and writes one sine-tone WAV
 * per SOUNDS entry and the logo PNG.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the game's placeholder assets from the table below: src/main/assets/data.mp3 (the packed
 * sprite file that mb.vmg.Res reads), one PNG per sprite, the sounds that MyAnimation opens, and the
 * logo drawable. Run from the project root: java tools/MakeAssets.java
 */
public class MakeAssets {

	/**
	 * A relative output directory, so the tool must run from the project root; main creates it
	 * before anything is written.
	 */
	static final String ASSETS = "src/main/assets/";
	/**
	 * drawSheet starts a new row when the next frame would pass this width; a wider frame still
	 * gets a row to itself and widens the sheet.
	 */
	static final int SHEET_WIDTH = 2048;

	/** One frame: its cell size, the word it carries, its colour and its shape. */
	record Frame(int w, int h, String label, Color color, char shape, int step, int steps) {
	}

	/**
	 * Frame i of a sprite becomes rect i of its table, so list order is the frame order the game
	 * sees.
	 */
	record Sprite(String file, List<Frame> frames) {
	}

	/**
	 * Labels cycle by i % labels.length, and with no labels every frame gets null and draw paints
	 * no word; step runs 0..count-1 to drive the pie and pulse shapes, e.g. digits() over count 10
	 * labels frame i with the digit i.
	 */
	static List<Frame> frames(int count, int w, int h, Color color, char shape, String... labels) {
		List<Frame> list = new ArrayList<>();
		for (int i = 0; i < count; i++)
			list.add(new Frame(w, h, labels.length == 0 ? null : labels[i % labels.length], color, shape, i, count));
		return list;
	}

	/**
	 * Copies a before appending b, so neither argument is changed; this is how one sprite mixes
	 * frames of different colours or words.
	 */
	static List<Frame> join(List<Frame> a, List<Frame> b) {
		List<Frame> list = new ArrayList<>(a);
		list.addAll(b);
		return list;
	}

	static Sprite sp(String file, List<Frame> frames) {
		return new Sprite(file, frames);
	}

	/**
	 * Index i holds the text of i, so frame i of a digit sprite shows digit i.
	 */
	static String[] digits() {
		String[] d = new String[10];
		for (int i = 0; i < 10; i++)
			d[i] = String.valueOf(i);
		return d;
	}

	/**
	 * Eight colours, one per fruit kind; fruit() picks FRUIT[i / 5] over 40 frames, so each is
	 * used five times.
	 */
	static final Color[] FRUIT = { new Color(0xd32f2f), new Color(0xf9a825), new Color(0x388e3c), new Color(0x7b1fa2),
			new Color(0xef6c00), new Color(0x1976d2), new Color(0xc2185b), new Color(0x5d4037) };

	/** Frame 5n is spare; frames 5n+1..5n+4 are the four quarters of fruit kind n. */
	static List<Frame> fruit() {
		List<Frame> list = new ArrayList<>();
		for (int i = 0; i < 40; i++)
			list.add(new Frame(180, 180, null, FRUIT[i / 5], i % 5 == 0 ? 'O' : 'Q', i % 5 - 1, 4));
		return list;
	}

	// shapes: R filled rectangle, O oval, P pie growing with the step, Q quarter of a disc, A oval
	// (with a word: rectangle) pulsing with the step
	static final List<List<Sprite>> PAGES = List.of(
			List.of( // page 0: menu
					sp("menu_bj.png", frames(1, 640, 480, new Color(0x12303a), 'R')),
					sp("menu_title.png", frames(1, 200, 48, new Color(0xffca28), 'R', "MODE")),
					sp("menu_ring.png", join(frames(1, 192, 192, new Color(0x0288d1), 'O'),
							frames(1, 192, 192, new Color(0xc62828), 'O'))),
					sp("menu_timefill.png", frames(11, 192, 192, new Color(0x4fc3f7), 'P')),
					sp("menu_lifefill.png", frames(11, 192, 192, new Color(0xef9a9a), 'P')),
					sp("menu_time.png", frames(14, 96, 48, new Color(0x01579b), 'A', "TIME")),
					sp("menu_life.png", frames(14, 96, 48, new Color(0x8e0000), 'A', "LIFE")),
					sp("menu_apple.png", frames(14, 64, 64, new Color(0xe53935), 'A')),
					sp("menu_pineapple.png", frames(14, 64, 64, new Color(0xfdd835), 'A')),
					sp("menu_title_trial.png", frames(1, 200, 48, new Color(0x9e9e9e), 'R', "TRIAL")),
					sp("menu_time_trial.png", frames(14, 96, 48, new Color(0x546e7a), 'A', "TIME")),
					sp("menu_life_trial.png", frames(14, 96, 48, new Color(0x424242), 'A', "LOCKED"))),
			List.of( // page 1: game
					sp("game_bj.png", frames(1, 320, 240, new Color(0x263238), 'R')),
					sp("game_labels.png", join(frames(2, 384, 128, new Color(0x37474f), 'R', "SCORE", "TIME / LIFE"),
							frames(1, 384, 128, new Color(0x212121), 'R'))),
					sp("game_scoreicon.png", join(frames(1, 96, 96, new Color(0xffa000), 'O'),
							frames(1, 96, 96, new Color(0xfff176), 'O'))),
					sp("game_heart.png", join(frames(1, 64, 64, new Color(0xff80ab), 'O'),
							frames(1, 64, 64, new Color(0xd50000), 'O'))),
					sp("game_digits.png", frames(10, 64, 64, new Color(0x0d47a1), 'R', digits())),
					sp("game_fruit.png", fruit()),
					sp("game_bomb.png", frames(4, 180, 180, new Color(0x111111), 'O', "BOMB")),
					sp("game_pop.png", popups()),
					sp("game_warn.png", frames(1, 128, 64, new Color(0xb71c1c), 'R', "-10")),
					sp("game_lifelost.png", frames(4, 64, 64, new Color(0x757575), 'A', "X")),
					sp("game_cut.png", join(frames(1, 256, 64, new Color(0xe0f7fa), 'R', "CUT <"),
							frames(1, 256, 64, new Color(0xb2ebf2), 'R', "CUT >"))),
					sp("game_board.png", frames(1, 1024, 320, new Color(0x4e342e), 'R', "RESULT")),
					sp("game_boarddigits.png", frames(10, 96, 128, new Color(0xffe0b2), 'R', digits())),
					sp("game_hint.png", join(frames(1, 384, 96, new Color(0x2e7d32), 'R', "+1 LIFE"),
							frames(1, 384, 96, new Color(0xc62828), 'R', "-1 LIFE"))),
					sp("game_blue.png", frames(1, 1280, 960, new Color(0x2962ff), 'R'))),
			List.of( // page 2: score board
					sp("board_bj.png", frames(1, 1280, 960, new Color(0x1a237e), 'R')),
					sp("board_bj2.png", frames(1, 640, 120, new Color(0x283593), 'R')),
					sp("board_board.png", frames(1, 608, 176, new Color(0x6d4c41), 'R', "RESULT")),
					sp("board_numbers.png", join(join(frames(2, 160, 48, new Color(0xffd600), 'R', "NEW", "RECORD"),
							frames(1, 160, 48, new Color(0x00897b), 'R', "SCORE")),
							frames(10, 40, 48, new Color(0xfafafa), 'R', digits()))),
					sp("board_person_new.png", frames(6, 128, 160, new Color(0xffab00), 'A', "WIN")),
					sp("board_person.png", frames(6, 128, 160, new Color(0x43a047), 'A', "OK")),
					sp("board_person_low.png", frames(6, 128, 160, new Color(0x78909c), 'A', "LOW"))));

	/**
	 * Two frames per word, bright then dark green, e.g. i = 7 is the dark "-10"; steps 1 means no
	 * pulse inset.
	 */
	static List<Frame> popups() {
		String[] words = { "+1", "+2", "+3", "-10", "BONUS" };
		List<Frame> list = new ArrayList<>();
		for (int i = 0; i < 10; i++)
			list.add(new Frame(128, 64, words[i / 2], i % 2 == 0 ? new Color(0x00c853) : new Color(0x1b5e20), 'R', 0, 1));
		return list;
	}

	/**
	 * Each name becomes NAME.wav; main gives entry i a pitch of 330 + 60 * i Hz, e.g. "cut" at
	 * index 4 is 570 Hz.
	 */
	static final String[] SOUNDS = { "addlife", "addscore", "bj", "combo3", "cut", "cut1", "cut2", "cutin", "lianji",
			"loudiao", "newrecore", "over", "reducelife", "reducescore" };

	public static void main(String[] args) throws IOException {
		new File(ASSETS).mkdirs();
		// The sections are built apart because each section's address depends on the sizes of
		// those before it, known only after every page is done.
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		ByteArrayOutputStream pageIdx = new ByteArrayOutputStream();
		ByteArrayOutputStream pageData = new ByteArrayOutputStream();
		ByteArrayOutputStream rectIdx = new ByteArrayOutputStream();
		ByteArrayOutputStream rectData = new ByteArrayOutputStream();
		// Runs across all pages, so the value stored in each sprite record matches that sprite's
		// position in rectIdx, which gains one entry per sprite in the same order.
		int anim = 0;
		for (List<Sprite> page : PAGES) {
			int n = page.size();
			// A page record is a 6-int head (24 bytes), n offsets, then n 9-int (36-byte) sprite
			// records; e.g. a page of 12 sprites has its records from byte 72.
			int idxAddr = 24, spAddr = idxAddr + 4 * n, recordSize = 36;
			// Taken before the page is written, so it is this page's start in pageData: page 0 at
			// 0, page 1 at 24 + 48 + 432 = 504.
			ints(pageIdx, pageData.size());
			ints(pageData, n, idxAddr, spAddr, 0, 0, 0);
			for (int i = 0; i < n; i++)
				ints(pageData, i * recordSize);
			for (Sprite s : page) {
				// The record stores the byte length and text offset, so names need no terminator.
				byte[] name = s.file.getBytes(Charset.forName("GBK"));
				// flag 0: picture sprite; x 0: whole screen
				ints(pageData, 0, 0, 0, 0, anim++, text.size(), 0, name.length, 0);
				text.write(name);
				int[][] rects = drawSheet(s);
				// Each entry holds the byte offset of the sprite's rects and their int count, four
				// per frame; an 11-frame sprite gives 44 ints (176 bytes).
				ints(rectIdx, rectData.size(), 0, rects.length * 4);
				for (int[] r : rects)
					ints(rectData, r);
			}
		}
		// every address counts from the end of the 336-byte header
		int pageIdxAddr = 0;
		int pageDataAddr = pageIdxAddr + pageIdx.size();
		int textAddr = pageDataAddr + pageData.size();
		// The names are padded to a multiple of 4, keeping the rect tables 4-byte aligned, e.g.
		// 250 bytes of text puts rectIdx at textAddr + 252.
		int rectIdxAddr = textAddr + align(text.size());
		int rectDataAddr = rectIdxAddr + rectIdx.size();
		// 52 ints; slots 11 to 13 and 50 to 51 carry addresses and every other slot stays zero.
		int[] header = new int[52];
		header[11] = textAddr;
		header[12] = pageIdxAddr;
		header[13] = pageDataAddr;
		header[50] = rectIdxAddr;
		header[51] = rectDataAddr;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[128]);
		ints(out, header);
		out.write(pageIdx.toByteArray());
		out.write(pageData.toByteArray());
		out.write(text.toByteArray());
		// Writes the 0 to 3 pad bytes that rectIdxAddr already counted.
		out.write(new byte[align(text.size()) - text.size()]);
		out.write(rectIdx.toByteArray());
		out.write(rectData.toByteArray());
		write(ASSETS + "data.mp3", out.toByteArray());

		for (int i = 0; i < SOUNDS.length; i++)
			write(ASSETS + SOUNDS[i] + ".wav", tone(330 + 60 * i, SOUNDS[i].equals("bj") ? 1000 : 150));

		new File("src/main/res/drawable").mkdirs();
		BufferedImage logo = new BufferedImage(320, 240, BufferedImage.TYPE_INT_ARGB);
		// Drawn without the antialiasing hints that drawSheet sets.
		draw(logo.createGraphics(), new Frame(320, 240, "CAMERA FRUIT", new Color(0xe53935), 'O', 0, 1), 0, 0);
		ImageIO.write(logo, "png", new File("src/main/res/drawable/logo_bj.png"));
	}

	/** Packs the frames in rows and returns their GL crop rects {u, v, w, -h}. */
	static int[][] drawSheet(Sprite s) throws IOException {
		int[][] rects = new int[s.frames.size()][];
		int x = 0, y = 0, rowH = 0, width = 0;
		for (int i = 0; i < rects.length; i++) {
			Frame f = s.frames.get(i);
			// Wraps to a new row: e.g. with 192-wide frames ten fit (1920), the eleventh would
			// reach 2112, so it starts at y = 192.
			if (x + f.w > SHEET_WIDTH) {
				x = 0;
				y += rowH;
				rowH = 0;
			}
			// v is the cell's bottom edge and the height is negative, as in the crop form above;
			// the wrapped eleventh frame gets {0, 384, 192, -192}.
			rects[i] = new int[] { x, y + f.h, f.w, -f.h };
			x += f.w;
			rowH = Math.max(rowH, f.h);
			// The widest row sets the sheet width, so the eleven-frame example yields a 1920 by
			// 384 image rather than 2048 wide.
			width = Math.max(width, x);
		}
		BufferedImage img = new BufferedImage(width, y + rowH, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		for (int i = 0; i < rects.length; i++)
			draw(g, s.frames.get(i), rects[i][0], rects[i][1] - s.frames.get(i).h);
		ImageIO.write(img, "png", new File(ASSETS + s.file));
		return rects;
	}

	static void draw(Graphics2D g, Frame f, int x, int y) {
		g.setColor(f.color);
		// Only multi-frame cells pulse: the inset cycles through 0..6 units of min(w, h) / 40,
		// e.g. a 96x48 frame at step 9 is inset 2 * 48 / 40 = 2 px.
		int inset = f.steps > 1 ? (f.step % 7) * Math.min(f.w, f.h) / 40 : 0;
		switch (f.shape) {
		case 'R' -> g.fillRoundRect(x, y, f.w, f.h, f.h / 4, f.h / 4);
		case 'O' -> g.fillOval(x, y, f.w, f.h);
		// Starts at the top and sweeps clockwise by (step + 1) / steps of a turn, so with 11 steps
		// frame 0 shows about 32 degrees and frame 10 the full disc.
		case 'P' -> g.fillArc(x, y, f.w, f.h, 90, -360 * (f.step + 1) / f.steps);
		case 'Q' -> g.fillArc(x, y, f.w, f.h, 90 * f.step, 90);
		// The 'A' shape and any unlisted letter: an oval without a word, a rounded rectangle with
		// one, shrunk by the inset on every side.
		default -> {
			if (f.label == null)
				g.fillOval(x + inset, y + inset, f.w - 2 * inset, f.h - 2 * inset);
			else
				g.fillRoundRect(x + inset, y + inset, f.w - 2 * inset, f.h - 2 * inset, f.h / 4, f.h / 4);
		}
		}
		if (f.label == null)
			return;
		// Weighted brightness picks the text colour: 0xffca28 gives about 0.78, so its word is
		// black.
		float lum = (0.299f * f.color.getRed() + 0.587f * f.color.getGreen() + 0.114f * f.color.getBlue()) / 255;
		g.setColor(lum > 0.5f ? Color.BLACK : Color.WHITE);
		// Starts at three quarters of the cell height, capped at 96, then shrinks a point at a
		// time while the word is wider than 90% of the cell, stopping near 6 points even if it
		// still overflows.
		int size = Math.min(f.h * 3 / 4, 96);
		FontMetrics fm;
		do {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
			fm = g.getFontMetrics();
		} while (fm.stringWidth(f.label) > f.w * 9 / 10 && --size > 6);
		// tall cells carry their word near the top, clear of what is drawn over them
		int base = f.h >= 160 ? y + f.h / 4 + fm.getAscent() / 2 : y + (f.h + fm.getAscent() - fm.getDescent()) / 2;
		// Centres the word horizontally; short cells also centre it vertically from ascent and
		// descent.
		g.drawString(f.label, x + (f.w - fm.stringWidth(f.label)) / 2, base);
	}

	/** A 16-bit mono PCM tone at 8 kHz. */
	static byte[] tone(int hz, int ms) {
		// 8000 samples per second, so 150 ms is 1200 samples and 2400 data bytes.
		int samples = 8000 * ms / 1000;
		ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size excludes its own 8-byte lead, so it is 36 plus the data length.
		b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes());
		// fmt chunk: 16 bytes, PCM, one channel, 8000 Hz, 16000 bytes a second, 2-byte blocks, 16
		// bits.
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
				.putShort((short) 16);
		b.put("data".getBytes()).putInt(samples * 2);
		for (int i = 0; i < samples; i++)
			b.putShort((short) (Math.sin(2 * Math.PI * hz * i / 8000) * 8000));
		return b.array();
	}

	static void ints(ByteArrayOutputStream out, int... values) {
		// Little-endian 4-byte ints, the byte order used for every field of the packed file.
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values)
			b.putInt(v);
		out.writeBytes(b.array());
	}

	static int align(int n) {
		// Rounds up to a multiple of 4: 5 becomes 8, while 8 and 0 are unchanged.
		return (n + 3) / 4 * 4;
	}

	static void write(String path, byte[] data) throws IOException {
		// Replaces any existing file, and try-with-resources closes it even when the write fails.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		}
	}
}

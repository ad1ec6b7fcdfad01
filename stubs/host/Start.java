package host;

import com.valtedor.camera.fruit.Logo;
import com.valtedor.camera.fruit.HandGestureCameraActivity;
import com.valtedor.camera.fruit.CameraGameActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mb.fruit.Game_Ctrl;
import mb.vmg.Res;

/**
 * The start example: starts the game under Robolectric, which is its host here, and plays it from a
 * script (system property "script", default stubs/play.txt), one command a line:
 * config LINE (a line of config.txt), mirror BOOL BOOL (the settings rows 1 and 2),
 * wave X Y FRAMES (a hand waving at screen point X,Y, y upward), still FRAMES, back.
 * A frame is 20 ms. Run: mvn -q test -Dtest=Start [-Dscript=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	Host host = new Host();
	String menu = "";
	int frames;

	@Test
	public void play() throws Exception {
		List<String> script = new ArrayList<String>();
		List<String> config = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "stubs/play.txt")))) {
			line = line.trim();
			if (line.startsWith("config "))
				config.add(line.substring(7));
			else if (!line.isEmpty() && !line.startsWith("#"))
				script.add(line);
		}
		Host.device(config.toArray(new String[0]));
		host.launch(Logo.class, null);
		for (String line : script) {
			String[] w = line.split("\\s+");
			switch (w[0]) {
			case "mirror":
				DirectionProvider.set(Boolean.parseBoolean(w[1]), Boolean.parseBoolean(w[2]));
				break;
			case "wave":
				for (int i = 0; i < Integer.parseInt(w[3]); i++)
					frame(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "still":
				for (int i = 0; i < Integer.parseInt(w[1]); i++)
					frame(-1, 0);
				break;
			case "back":
				host.back();
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + line);
			}
		}
		host.print("record " + RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getInt("score", 0));
	}

	/** One frame, then what it changed: the menu rings' fill, and once a second the round. */
	void frame(int x, int y) throws Exception {
		host.step(x, y);
		frames++;
		if (!(host.current instanceof HandGestureCameraActivity))
			menu = "";
		else if (Res.Sp.size() > 4) {
			String now = "menu: time ring " + Res.Sp.get(3).frame + "/10, life ring " + Res.Sp.get(4).frame + "/10";
			if (!now.equals(menu))
				host.print(now);
			menu = now;
		}
		Game_Ctrl.MainCtrl round = Game_Ctrl.getGame_Ctrl().Main_Ctrl;
		if (host.current instanceof CameraGameActivity && frames % 50 == 0)
			host.print(round.GameMode == 1 ? "round: time mode, " + round.Time + " s left, score " + round.Score
					: "round: life mode, " + Game_Ctrl.getGame_Ctrl().life_Ctrl.Life + " lives, score " + round.Score);
	}
}

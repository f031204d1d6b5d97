import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

class SoundPlayer
{
	// 0..100 in steps of 10
	static int volume;
	// the menu music, while it plays
	static Player player;

	static void applyVolume()
	{
		try
		{
			((VolumeControl) player.getControl("VolumeControl")).setLevel(volume);
		}
		catch (Exception e)
		{}
	}
}

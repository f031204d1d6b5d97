class Platform
{
	// the MIDP level, 2 for "MIDP-2.0"
	static int getLevel()
	{
		String profiles = System.getProperty("microedition.profiles");
		if (profiles == null || profiles.indexOf('-') == -1)
		{
			return 0;
		}
		return profiles.charAt(profiles.indexOf('-') + 1) - '0';
	}

	// ProgressMeter stores levels from MIDP 2 on
	static boolean hasFeature()
	{
		return getLevel() >= 2;
	}

	static void openFeature()
	{
		GameScreen.screen = 80;
	}

	static void onDemoEnd()
	{
		GameScreen.menuActive = true;
		GameState.paused = true;
		GameState.showDemoInfo();
	}
}

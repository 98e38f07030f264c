package app;

import java.util.TimerTask;

/**
 * Runs every 200 ms: refreshes the owner's ad row each time and, while a game is running, steps
 * the game's Time counter on every fifth run, once a second.
 */
final class RefreshTask extends TimerTask {

	private MenuCanvas owner;
	private int runs = 0;

	RefreshTask(MenuCanvas owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.refreshAds();
		if (owner.currentScreen == "playScreen" && !owner.suspended && ++runs % 5 == 0) {
			owner.midlet.gameBoard.tickTimer();
		}
	}
}

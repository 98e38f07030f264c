/*
 * Builds and wires every screen of the application when the MIDlet is constructed, and saves the
 * sound and vibration settings when it is destroyed. Construction order matters: images, fonts and
 * the options canvas are read by the constructors of the canvases created after them. The soft key
 * library is set up last, and it either shows the first screen itself or the display shows
 * screenSize directly.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.SoftKeys;

public class StartMidlet 
extends MIDlet {
	
	public Display display;

	public Screen screenSize;
	public ImageAssets images;
	public ButtonMenu menu;
	public MenuCanvas options;
	public GameBoard gameBoard;
	HelpCanvas helpCanvas;
	private ProgressStorage saveData;	
	GameCanvas highScoreCanvas;

	ScoreStore scoreStore;
	private SoftKeys library;
	

	public StartMidlet()
	{
		display = Display.getDisplay(this);
		images = new ImageAssets();
		scoreStore = new ScoreStore();
		screenSize = new Screen(this);
		saveData=new ProgressStorage();
		menu = new ButtonMenu(this);
		options = new MenuCanvas(this, images);
		// Stored settings replace the options canvas defaults only when at least one record was
		// loaded.
		saveData.loadRecords();
		if(saveData.soundFlags.length > 0)
		{
			options.soundEnabled=saveData.soundFlags[0];
			options.vibrationEnabled=saveData.vibrationFlags[0];
		}
			
		helpCanvas = new HelpCanvas(this);
		highScoreCanvas = new GameCanvas(this);      
		gameBoard = new GameBoard(this,images);

		library = new SoftKeys(this, options);

		// The soft key library gets a fixed 240 by 320 layout and its colours here; the game and
		// help canvases set their own layout on each paint.
		SoftKeys.setLayout(240, 320, 2, 320);
		SoftKeys.setScreenSize(240, 320);
		SoftKeys.setBackgroundColor(16554208);
		SoftKeys.setHighlightColor(16329178);
		SoftKeys.setTextColor(464624);
		
        if(SoftKeys.isEnabled())
        	SoftKeys.show(screenSize);
    	else
    	display.setCurrent(screenSize);
	}

	protected void pauseApp() {

	}

	protected void startApp() {
	 
	}

	public void destroyApp(boolean unconditional) {
		boolean soundOn = options.soundEnabled;
		boolean vibrationOn = options.vibrationEnabled;
		try {
			// Replace the stored records with the current sound and vibration settings
			saveData.loadRecords();
			for (int i = 0; i < ProgressStorage.recordIds.length; i++) {
				saveData.deleteRecord(ProgressStorage.recordIds[i]);
			}
			saveData.store = RecordStore.openRecordStore(saveData.storeName, true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(stream);
			out.writeBoolean(soundOn);
			out.writeBoolean(vibrationOn);
			out.flush();
			byte[] bytes = stream.toByteArray();
			saveData.store.addRecord(bytes, 0, bytes.length);
			stream.reset();
			stream.close();
			out.close();
			saveData.store.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Exception in saving record into RMS.");
		}
		// Sounds are stopped before notifyDestroyed hands control back to the platform.
		SoundPlayer.stopAll( );
		notifyDestroyed();
	}

	public final void stopLibrary()
	{
		library.stop();
	}
	public static void pauseLibrary()  {
		SoftKeys.pause();
	}
	public static void resumeLibrary()  {
		SoftKeys.resume();
	}

}

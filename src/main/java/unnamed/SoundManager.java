/*
 * Holds six media players, each created from a bundled resource and prefetched once in the
 * constructor. play(int) starts one of them by numeric code, and stopAll() halts them all. Player
 * here is javax.microedition.media.Player. Sound output is gated by SoundFlags.isSoundOn() and
 * vibration by SoundFlags.isMusicOn(). Both are checked on every call, so a change takes effect at
 * once. Checked media exceptions are caught and printed at each call rather than passed to
 * callers.
 */
package unnamed;

import com.P4.essentials.Midlet;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**Sound manager.  This class controls the game's sound players and vibration.
	   */

	public final class SoundManager {
	    /**
	     * Every player is prefetched in the constructor so that start() can begin with less delay.
	     */
	    private Player selectPlayer;
	    private Player musicPlayer;
	    private Player gameOverPlayer;
	    private Player pointPlayer;
	    private Player bangPlayer;
	    private Player upDownPlayer;
	    private Midlet midlet;

	    /** Creates SoundManager class instance
	      * @param midlet reference to the game midlet.
	      */
	    public SoundManager(Midlet midlet) {
	        this.midlet = midlet;
	        //Select
	        try {
	            // Each sound follows the same two steps: create the player from a class-path
	            // stream with its content type, then prefetch it so its resources are held before
	            // the first start().
	            selectPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/select.wav"), "audio/x-wav");
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (MediaException e) {
	            e.printStackTrace();
	        }
	        try {
	            selectPlayer.prefetch();
	        } catch (MediaException e) {
	            e.printStackTrace();
	        }
	        
	        //Music player
	        try {
	            musicPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/player.mid"), "audio/midi");
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (MediaException e) {
	            e.printStackTrace();
	        }
	        try {
	            musicPlayer.prefetch();
	        } catch (MediaException e) {
	            e.printStackTrace();
	        }
	        // A loop count of -1 makes the music repeat until it is stopped, as stopAll() does.
	        musicPlayer.setLoopCount(-1);
	        
	        //Game Over
	        try {
	        	gameOverPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/game_over.wav"), "audio/x-wav");
	        } catch (IOException e) {
	        	e.printStackTrace();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        try {
	        	gameOverPlayer.prefetch();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        
	        //Points
	        try {
	        	pointPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/point.WAV"), "audio/x-wav");
	        } catch (IOException e) {
	        	e.printStackTrace();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        try {
	        	pointPlayer.prefetch();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        
	        //Bang
	        try {
	        	bangPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/bang.wav"), "audio/x-wav");
	        } catch (IOException e) {
	        	e.printStackTrace();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        try {
	        	bangPlayer.prefetch();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        
	        //Up Down
	        try {
	        	upDownPlayer = Manager.createPlayer(getClass().getResourceAsStream("/sound/up_down.wav"), "audio/x-wav");
	        } catch (IOException e) {
	        	e.printStackTrace();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        try {
	        	upDownPlayer.prefetch();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	    }

	    /**This mechanism is used to turn on the vibration for 20 ms
	      * @param duration not used.
	      */
	    public final void vibrate(int duration) {
	        // Vibration follows the music flag, not the sound flag, and always lasts 20 ms.
	        if (SoundFlags.isMusicOn()) {
	            Display.getDisplay(midlet).vibrate(20);
	        }
	    }

	    /**This mechanism is used to play a sound
	      * @param nSound enumerates the possibilities of sound to be made.
	      */
	    public final void play(int nSound) {
	        // With sound off, every code is ignored. The codes are 1 select, 2 music, 3 game over,
	        // 4 point, 6 bang and 7 up/down; 5 and any other value play nothing. A failed start()
	        // is printed and the call returns just as it does on success.
	        if (SoundFlags.isSoundOn()) {
	            if (nSound == 1) {
	                try {
	                    selectPlayer.start();
	                } catch (MediaException e) {
	                    e.printStackTrace();
	                    return;
	                }
	                return;
	            } else if (nSound == 2) {
	                try {
	                    musicPlayer.start();
	                } catch (MediaException e) {
	                    e.printStackTrace();
	                    return;
	                }
	                return;
	            }
	            //Game Over
	            else if(nSound == 3) {
	            	try{
	            		gameOverPlayer.start();
	            	} catch (MediaException e) {
	            		e.printStackTrace();
	            		return;
	            	}
	            	return;
	            }
	            
	            //Points
	            else if(nSound == 4) {
	            	try{
	            		pointPlayer.start();
	            	} catch (MediaException e) {
	            		e.printStackTrace();
	            		return;
	            	}
	            	return;
	            }
	            else if(nSound == 5) {
	            	// Sound 5 plays nothing
	            	return;
	            }
	            
	            else if(nSound == 6) {
	            	try {
	            		bangPlayer.start();
	            	} catch (MediaException e) {
	            		e.printStackTrace();
	            		return;
	            	}
	            	return;
	            }
	            
	            else if(nSound == 7) {
	            	try {
	            		upDownPlayer.start();
	            	} catch (MediaException e) {
	            		e.printStackTrace();
	            		return;
	            	}
	            	return;
	            }
	            
	        }
	    }

	    /** Stops all sound players
	      */
	    public final void stopAll() {
	        // Each player is stopped in its own try, so a MediaException from one still lets the
	        // rest be stopped. This is not gated by SoundFlags, so it also silences sounds started
	        // before a flag changed.
	        try {
	            selectPlayer.stop();
	        } catch (MediaException e) {
	            e.printStackTrace();
	        }
	        try {
	            musicPlayer.stop();
	        } catch (MediaException e) {
	            e.printStackTrace();
	        }
	        try {
	        	gameOverPlayer.stop();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        try {
	        	pointPlayer.stop();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        try {
	        	bangPlayer.stop();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	        try {
	        	upDownPlayer.stop();
	        } catch (MediaException e) {
	        	e.printStackTrace();
	        }
	    }
}

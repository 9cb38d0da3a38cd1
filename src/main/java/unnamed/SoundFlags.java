package unnamed;

/**
 * A flag class to enable/disable the sounds in the game
 *
 */
public final class SoundFlags {

    /////
    /// Internal Flags To Switch On/Off Certain Sound Events
    //
    private static boolean soundOn = true;
    private static boolean musicOn = true;

    /**
     * Returns the status of the sound
     *
     * @return
     */
    public static synchronized boolean isSoundOn() {
        return soundOn;
    } // end isSoundOn()

    /**
     * Returns the status of the music
     *
     * @return
     */
    public static synchronized boolean isMusicOn() {
        return musicOn;
    } // end isMusicOn()

    /**
     * Enables/Disables the sound
     */
    public static synchronized void toggleSound() {
        if (soundOn == true) {
            soundOn = false;
        } else {
            soundOn = true;
        }
    } // end toggleSound()

    /**
     * Call this method to turn on/off the music
     */
    public static synchronized void toggleMusic() {
        if (musicOn == true) {
            musicOn = false;
        } else {
            musicOn = true;
        }
    } // end toggleMusic()
    /////
    /// End of Internal Flags To Switch On/Off Certain Sound Events //
    ////
}//end SoundFlags() class

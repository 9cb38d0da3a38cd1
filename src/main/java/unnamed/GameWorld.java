/*
 * Runs one play session of a side-scroller. start() resets the score, lives and platform rows and
 * creates the FrameTimer once. nextLevel() and setupLevel() rebuild the coin, enemy and nitrous
 * arrays from a per-level table. update() moves objects, animate() advances their frames and
 * paint() draws everything. Collisions, scoring, life loss, game over and high-score saving all
 * run inside paint, right after each sprite is positioned, so they only happen when a frame is
 * painted. Most state is static and is read by the object classes, such as the shared sprites,
 * enemyCount and groundY.
 */
package unnamed;

import com.P4.essentials.GameScreen;
import com.P4.essentials.Hud;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameWorld {
    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;
    private int screenSize;
    int timerPeriod = 30;
    private static int score;
    private static int highScore;
    private static String highScoreText;
    private static int level = 1;
    private Timer timer;
    GameScreen canvas;
    public Player player;
    private Background background;
    private ScrollingStrip[] platformStrips;
    private Coin2[] coins;
    private Coin[] enemies;
    private Enemy[] nitrousPickups;
    public static Sprite coinSprite,
                         nitrousSprite,
                         enemySprite,
                         platformSprite;
    private static int coinCount = 5,
                       nitrousCount = 5;
    public static int enemyCount;
    public static int scrollSpeed;
    static int turboBarWidth = 0;
    public static int scrollOffset;
    static int scrolling = 0;
    public static int[] platformY,
                        groundY;
    private static int[] enemyY;
    private static Sprite lifeSprite;
    /**
     * A true entry is a life that paintLives still draws; hits clear entries from index 0 upward.
     */
    private static boolean[] lifeLeft = {true,
            								true,
            								true,
            								true,
            								true,};
    private static int[] lifeFrames = {0,  
            							1,
            							2,
            							3, 
            							4,
            							5,
            							6,
            							7};

    /** Creates the game world for a given game screen.
      * @param canvas reference to the game screen.
      */
    public GameWorld(GameScreen canvas) {
        this.canvas = canvas;
        // Square sprites scale from the smaller of the two dimensions: 1/15 of it for coins,
        // nitrous and lives, and one fifth for enemies. For example, 240 gives 16 and 48 pixels.
        screenSize = screenWidth < screenHeight ? screenWidth : screenHeight;
        coinSprite = ImageUtil.loadSprite("/images/game/points.png", 1, 8, 
                                    (int)(screenSize * (1.0 / 15)),
                                    (int)(screenSize * (1.0 / 15)));
        nitrousSprite = ImageUtil.loadSprite("/images/game/nitrous.png", 1, 8, 
                                    (int)(screenSize * (1.0 / 15)),
                                    (int)(screenSize * (1.0 / 15)));
        enemySprite = ImageUtil.loadSprite("/images/game/enemy.png", 1, 6, 
                                    (int)(screenSize * 0.2),
                                    (int)(screenSize * 0.2));
        // The platform is screenWidth wide and 0.01875 of screenHeight tall, so 320 gives 6
        // pixels.
        platformSprite = ImageUtil.loadSprite("/images/game/platform.png", 1, 1, 
                                    screenWidth,
                                    (int)(screenHeight * 0.01875));
        lifeSprite = ImageUtil.loadSprite("/images/game/life.png", 1, 8,
        							(int)(screenSize * (1.0 / 15)),
        							(int)(screenSize * (1.0 / 15)));
        lifeSprite.setFrameSequence(lifeFrames);
        player = new Player(this);
        background = new Background(this);
        platformStrips = new ScrollingStrip[3];
        for(int i=0; i < platformStrips.length; i++) {
            platformStrips[i] = new ScrollingStrip(this);
        }
    }

    /** Reset game world and start timer.
      */
    public final void start() {
    	canvas.midlet.objsound.stopAll();
        score = 0;
        level = 0;
        // A stored value of zero length means there is no high score yet. A value that fails to
        // parse leaves highScore as it was.
        if ((highScoreText = ConfigStore.get("HIGH_SCORE")).length() == 0) {
            highScore = 0;
        } else {
            try {
                highScore = Integer.parseInt(highScoreText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        player.reset();
        // The timer is created only on the first start, so restarts reuse it. It fires first after
        // 100 ms and then every 30 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new FrameTimer(this), 100, timerPeriod);
        }
    	// level was just set to 0, so this always sets up level 1.
    	nextLevel();
    	platformY = new int[3];
    	groundY = new int[3];
    	enemyY = new int[3];
    	// The space between the margins is split into three equal bands, with a platform at the
    	// bottom of each. For example, 240 and a margin of 10 give bands of 73, so platform i sits
    	// at 10 + 73*(i+1) minus the platform height.
    	int bandHeight = (screenHeight - 2 * Hud.margin) / 3;
    	int offset = bandHeight;
    	for(int i=0; i < platformY.length; i++) {
    		platformY[i] = ((Hud.margin) + offset) - platformSprite.getHeight();
    		// groundY is where the player sprite's bottom meets the platform top; paint places
    		// lane objects relative to it.
    		groundY[i] = platformY[i] - player.sprite.getHeight();
    		enemyY[i] = platformY[i] - enemySprite.getHeight();
    		offset += bandHeight;
    	}
    	for(int i=0; i < platformStrips.length; i++) {
    		platformStrips[i].initStrip(i);
        }
    	for(int i=0; i<lifeLeft.length; i++)
    	{
    		lifeLeft[i] = true;
    	}
    }

    /**
     * The arrays are reallocated to the new counts, so each count field always matches its array.
     * Starting X values come from fillUniqueRandom, with screenWidth and twice that as bounds.
     */
    private void setupLevel(int nLevelSpeed, int nEnemyCount, int nCoinCount, int nNitrousCount) {
    	scrollSpeed = nLevelSpeed; 
        enemyCount = nEnemyCount;
        coinCount = nCoinCount;
        nitrousCount = nNitrousCount;
        coins = null;
        coins = new Coin2[coinCount];
        for (int i = 0; i < coinCount; i++) {
            coins[i] = new Coin2(this);
        }
        int[] rp = ImageUtil.fillUniqueRandom(new int[coinCount], screenWidth, screenWidth * 2);
        for (int i = 0; i < coinCount; i++) {
            coins[i].spawn(rp[i]);
        }
        
        enemies = null;
        enemies = new Coin[enemyCount];
        for (int i = 0; i < enemyCount; i++) {
            enemies[i] = new Coin(this);
        }
        rp = ImageUtil.fillUniqueRandom(new int[enemyCount], screenWidth, screenWidth * 2);
        for (int i = 0; i < enemyCount; i++) {
            enemies[i].reset(rp[i]);
        }
        
        nitrousPickups = null;
        nitrousPickups = new Enemy[nitrousCount];
        for (int i = 0; i < nitrousCount; i++) {
            nitrousPickups[i] = new Enemy(this);
        }
        rp = ImageUtil.fillUniqueRandom(new int[nitrousCount], screenWidth, screenWidth * 2);
        for (int i = 0; i < nitrousCount; i++) {
            nitrousPickups[i].reset(rp[i]);
        }
    }
    
    /**
     * Each row gives speed, enemies, coins and nitrous. Every level from 10 on reuses the last
     * row, so level 12 runs at speed 2 with 4 enemies, 4 coins and 1 nitrous pickup.
     */
    public final void nextLevel(){
    	level++;
    	if(level == 1)
		{
			setupLevel(2,3,5,1);
		}
		else if(level == 2)
		{
			setupLevel(3,4,5,2);
		}
    	else if(level == 3)
		{
			setupLevel(2,4,6,1);
		}
    	else if(level == 4)
		{
			setupLevel(3,2,5,2);
		}
    	else if(level == 5)
		{
			setupLevel(4,4,4,1);
		}
		else if(level == 6)
		{
			setupLevel(4,3,5,2);
		}
    	else if(level == 7)
		{
			setupLevel(2,2,6,1);
		}
    	else if(level == 8)
		{
			setupLevel(3,4,5,2);
		}
		else if(level == 9)
		{
			setupLevel(2,2,4,2);
		}
		else if(level >= 10)
		{
			setupLevel(2,4,4,1);
		}
    	// Empty the turbo bar
        turboBarWidth = 0;
    }

    /** Paint the world on given graphics context.
      * @param g graphics context.
      */
    public final void paint(Graphics g) {
        // Objects are drawn in this order: background, coins, enemies, nitrous, platforms,
        // platform strips, player, lives, HUD. Later items cover earlier ones.
        background.tiles[0].setFrame(0);
        background.tiles[0].setPosition(background.tileX[0], background.tileY[0]);
        background.tiles[0].paint(g);
        background.tiles[1].setFrame(0);
        background.tiles[1].setPosition(background.tileX[1], background.tileY[1]);
        background.tiles[1].paint(g);
        for (int i = 0; i < coinCount; i++) {
            // All Coin2 objects share one Sprite, so it is moved to each coin just before painting
            // and testing collision. A coin sits one sprite height below its lane's groundY.
            coins[i].sprite.setPosition(coins[i].positionX, groundY[coins[i].lane] + coins[i].sprite.getHeight());
            coins[i].sprite.paint(g);
            // collected keeps an overlapping coin from scoring twice; update() respawns it on the
            // next tick.
            if ((coins[i].sprite.collidesWith(player.sprite, true)) && ((coins[i].collected == false))) {
                coins[i].collected = true;
                score += 2;
                canvas.midlet.objsound.play(4);
                // Score rises by 2, so screenMode switches to 3 every 50 coins, for example going
                // from 98 to 100.
                if (score % 100 == 0) {
                	GameScreen.screenMode = 3;
                }
            }
        }
        for (int i = 0; i < enemyCount; i++) {
            enemies[i].sprite.setPosition(enemies[i].x, groundY[enemies[i].lane]);
            enemies[i].sprite.paint(g);
            // respawn marks the enemy as hit, so one overlap costs only one life. Lives are lost
            // only in screenMode 1.
            if ((enemies[i].sprite.collidesWith(player.sprite, true)) && ((enemies[i].respawn == false))) {
                enemies[i].respawn = true;
                if (GameScreen.screenMode == 1) {
                	// While the last entry is still true, a hit clears the first true entry and
                	// the loop moves on to the next enemy. The fifth hit clears the last entry, so
                	// the sixth hit reaches game over.
                	if(lifeLeft[lifeLeft.length - 1] == true){
                		for(int x = 0; x < lifeLeft.length; x++){
                			if(lifeLeft[x] == true){
                				lifeLeft[x] = false;
                				break;
                			}
                		}
                		Display.getDisplay(canvas.midlet).vibrate(500); 
                		canvas.midlet.objsound.play(6);
                		continue;
                	}
                    // On game over, screenMode becomes 4, all sounds stop, sound 3 plays, the
                    // device vibrates for one second and a new best score is saved.
                    GameScreen.screenMode = 4;
                    canvas.midlet.objsound.stopAll();
                    canvas.midlet.objsound.play(3);
                    Display.getDisplay(canvas.midlet).vibrate(1000); 
                    if (score > highScore) {
		                highScore = score;
		                ConfigStore.set("HIGH_SCORE", "" + highScore);
                    }
                }
            }
        }
        for (int i = 0; i < nitrousCount; i++) {
            nitrousPickups[i].sprite.setPosition(nitrousPickups[i].x,
                    groundY[nitrousPickups[i].lane] + nitrousPickups[i].sprite.getHeight());
            nitrousPickups[i].sprite.paint(g);
            if ((nitrousPickups[i].sprite.collidesWith(player.sprite, true)) && ((nitrousPickups[i].respawn == false))) {
                nitrousPickups[i].respawn = true;
                // Nitrous sets Player.state to 2 and fills the turbo bar to half of
                // FrameTimer.turboLength.
                Player.state = 2;
                scrolling = 0;
                turboBarWidth = FrameTimer.turboLength / 2;
                canvas.midlet.objsound.play(5);
            }
        }
        for(int i=0; i<platformY.length; i++) {
            platformSprite.setFrame(0);
            platformSprite.setPosition(0, platformY[i]);
            platformSprite.paint(g);
        }
        for(int i=0; i < platformStrips.length; i++) {
            platformStrips[i].sprites[0].setFrame(0);
            platformStrips[i].sprites[0].setPosition(platformStrips[i].offsetsX[0], platformStrips[i].offsetsY[0]);
            platformStrips[i].sprites[0].paint(g);
            platformStrips[i].sprites[1].setFrame(0);
            platformStrips[i].sprites[1].setPosition(platformStrips[i].offsetsX[1], platformStrips[i].offsetsY[1]);
            platformStrips[i].sprites[1].paint(g);
        }
        player.paint(g);
        paintLives(g);    
        
        //HUD
        g.setColor(ImageUtil.colorWhite);
        // Score and turbo bar are drawn in every mode except 4. Mode 4 shows the final and high
        // scores at half of screenHeight plus half the game-over image's height.
        if (GameScreen.screenMode != 4) {
        	g.drawString("SCORE :" + score, 1, Hud.margin + 2, Graphics.TOP | Graphics.LEFT);
            //HUD turbo bar
            g.setColor(ImageUtil.colorWhite);
            g.drawString("TURBO :", 2, (Hud.margin + canvas.font.getHeight()), Graphics.TOP | Graphics.LEFT);
            g.setColor(ImageUtil.colorRed);
            // The bar starts after the width of the TURBO label and half a font height lower, and
            // is 7 pixels tall. A width of 0 draws nothing.
            g.fillRect(canvas.font.stringWidth("TURBO :"), (Hud.margin + canvas.font.getHeight() + (canvas.font.getHeight() / 2)), 
            				turboBarWidth, 7);
        }

        if (GameScreen.screenMode == 4) {
            g.drawString("Your score:" + score, 0, screenHeight / 2 + GameScreen.gameOverImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            g.drawString("High Score:" + highScore, 
            		screenWidth - 
            		canvas.font.stringWidth("High Score:" + highScore), 
            		screenHeight / 2 + GameScreen.gameOverImage.getHeight() / 2, 
            		Graphics.TOP | Graphics.LEFT);
        }

    }
    
    private void paintLives(Graphics g){
    	// The row of icons ends at the right edge; for example, 320 with 16-pixel icons starts at
    	// 320 - 5*16 = 240. x advances for every entry, so a lost life leaves a gap.
    	int x = screenWidth - (lifeLeft.length * lifeSprite.getWidth());
    	int y = Hud.margin + (lifeSprite.getHeight() / 2);
    	for(int i=0; i<lifeLeft.length; i++){
    		if(lifeLeft[i] == true){
    			lifeSprite.setPosition(x, y);
    			lifeSprite.paint(g);
    		}
    		x += lifeSprite.getWidth();
    	}
    }

    final void animate() {
        player.animate();
        // The life icon animates in every mode; coins, enemies and pickups animate only in
        // screenMode 1.
        lifeSprite.nextFrame();
        // All coins share one sprite, as do all enemies and all pickups, so each advances once
        // per tick.
        if (GameScreen.screenMode == 1) {
            coinSprite.nextFrame();
            enemySprite.nextFrame();
            nitrousSprite.nextFrame();
        }
    }

    final void update() {
        background.scroll();
        for (int i = 0; i < coinCount; i++) {
            Coin2 coin = coins[i];
            // Each tick moves a coin left by scrollSpeed plus scrollOffset, so 2 + 0 moves it 2
            // pixels.
            coin.positionX -= scrollSpeed + scrollOffset;
            // A coin respawns once it has moved fully past x 0, or after paint has marked it
            // collected.
            if (coin.positionX < -coin.sprite.getWidth() || coin.collected) {
                coin.spawnRandom();
            }
        }
        for (int i = 0; i < enemyCount; i++) {
            enemies[i].update();
        }
        for (int i = 0; i < nitrousCount; i++) {
        	nitrousPickups[i].update();
        }
        for(int i=0; i < platformStrips.length; i++) {
            platformStrips[i].scroll();
        }
    }
}

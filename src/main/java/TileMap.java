/*
 * Holds a vertically scrolling level as a grid of character codes, 1000 rows by 10 columns, and
 * draws it each frame while spawning enemy waves as their cells come into view. The GameCanvas
 * constructor loads every shared sprite into static fields and allocates the grid. loadMap then
 * fills the grid from a resource and puts the view at the bottom, scroll moves the view up one
 * pixel per call and wraps it, and draw turns visible cells into background strips or one-time
 * wave spawns. tileUsed is shared state: draw sets a cell when its wave fires, while loadMap and
 * the wrap in scroll clear it. runGameOver is a separate static routine that plays the death and
 * game-over animation and then leads to name entry or the game-over state.
 */
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap
{
  /**
   * Canvas whose height sets the starting view in loadMap.
   */
  GameCanvas game;
  /**
   * Pixel position of the view within the map; offsetY is the top edge and counts down from the
   * bottom of the 16000-pixel map as scroll runs. In draw, columns are 13 pixels wide and rows 16
   * tall.
   */
  int offsetX, offsetY;
  int scrollLimit;
  int maxY; //max value of offset
  /**
   * Map cells indexed [row][column]; each holds one character from loadMap: a tile code, a wave
   * code, or '0' for empty.
   */
  byte tileData[][];
  static boolean tileUsed[][]; //marks map cells whose enemy wave was already spawned
  /**
   * Set to 0 on construction and to 3 each time scroll wraps; this class does not read it.
   */
  int wavesToSkip;
  Image[] tiles;

  // shared sprite images
  static Image[] bigEnemyBullet, enemyBullet;
  /**
   * Static, so all instances and other classes share one copy; the GameCanvas constructor fills
   * them and they stay null until it runs.
   */
  static Image[] enemyPlane1, enemyPlane1Frame3, enemyPlane1Frame2, enemyPlane3, enemyPlane4, enemyPlane5, enemyPlane6, enemyPlane7, tank1, tank3, laserTank;
  static Image[] pickup1, pickup2, pickup3;
  static Image[] explosion, playerBullet, bulletExplosion, missile, rod, laser;
  static Image healthIcon, healthMeter, pickupIcon1, pickupIcon2, pickupIcon3, missileIcon;
  static Image text50, text100, text500;

  /**
   * Allocates nothing and loads no images, so this instance's map arrays stay null and the static
   * sprites keep whatever an earlier constructor loaded.
   */
  TileMap()
  {
  }

  /**
   * Blocks the calling thread through the whole sequence: 10 explosion frames at 60 ms (600 ms), a
   * 2000 ms pause, 72 slide steps at 10 ms (720 ms) and another 2000 ms, about 5.3 s plus drawing
   * time.
   */
  public static void runGameOver()
  {
    // gameOver is set only in the non-highscore branch at the end, so a repeat call after that
    // returns at once.
    if(GameScreen2.display.gameOver)
      return;
    GameScreen2.playerDead = true;
    try
    {
      GameScreen2.display.stopSound(306);
      GameScreen2.display.releaseSound(306);
      GameScreen2.display.musicPosition = 0;
      GameScreen2.display.loadSound(303);
      GameScreen2.display.playSound(303);
      GameScreen2.running = false;

       //retain graphics
      GameScreen2.assets.draw(GameScreen2.stage.width, GameScreen2.stage.height, GameScreen.world.graphics);
      GameScreen2.stage.paint(GameScreen.world.graphics);

      GameScreen2.releaseImages();
      //explosion
      Image eframes[] = SpriteAnimation.splitFrames(Image.createImage("/PlayerPlane/playerExplosion.png"), 0, 0, 10, 1, 32, 32);
      // Image.createImage(Image) makes an immutable copy of the back buffer. Each animation frame
      // draws that copy at 0,0 first and then the new frame over it.
      Image background = Image.createImage(GameScreen.backBuffer);
      for(int i=0;i<10;i++)
      {
        GameScreen.world.graphics.drawImage(background, 0, 0, 0);
        // Frames, split as 32 by 32, are drawn 8 pixels up and left of the player's bounds origin.
        SpriteAnimation.drawImageAt(GameScreen.world.graphics, eframes[i], GameScreen2.player.bounds.x-8, GameScreen2.player.bounds.y-8);
        GameScreen2.display.refresh();
        try{Thread.sleep(60);}catch(Exception e){}
      }
      
      GameScreen.world.graphics.drawImage(background, 0, 0, 0);
      GameScreen2.display.refresh();
      try{Thread.sleep(2000);}catch(Exception e){}
      //game over show
      Image img = Image.createImage("/others/game.png");
      Image img2 = Image.createImage("/others/over.png");
      int gameY = 0;
      // 72 one-pixel steps. game.png slides from y 0 to 71 while over.png rises from height to
      // height - 71.
      for(int i=0;i<72;i++,gameY++)
      {
        GameScreen.world.graphics.drawImage(background, 0, 0, 0);
        SpriteAnimation.drawImageAt(GameScreen.world.graphics, img, 35, gameY);
        SpriteAnimation.drawImageAt(GameScreen.world.graphics, img2, 36, GameScreen2.stage.height-gameY);
        GameScreen2.display.refresh();
         try{Thread.sleep(10);}catch(Exception e){}
      }
      try{Thread.sleep(2000);}catch(Exception e){}
      //game over show
    }
    catch(Exception e)
    {
      // A failure while loading or drawing skips the rest of the animation but still falls through
      // to the score check below.
      System.out.println("Error:ed32"+e);
    }
    //check for highscore
    GameScreen2.display.stopSound(303);
    GameScreen2.display.releaseSound(303);
    // Only a strictly higher score opens name entry; a tie takes the game-over branch.
    if(GameScreen2.score > GameMIDlet.highScore)
    {
      GameScreen.mainMidlet.setNameBox();
    }//check for highscore
    else
    {
      GameScreen2.display.gameOver = true;
      GameScreen2.display.refresh();
    }
  }

  /**
   * Allocates the map arrays and loads all shared sprite images into the static fields, so it must
   * run before loadMap, draw or any code reading those statics.
   */
  TileMap(GameCanvas game)
  {
    wavesToSkip = 0;
    this.game = game;
    // Both arrays are larger than the 1000 by 10 region that loadMap and scroll address. tileUsed
    // is static, so each new instance replaces the array earlier instances used.
    tileData = new byte[1005][15];
    tileUsed = new boolean[1003][13];

   
    try
    {
        int xPos=0, yPos=0, width=1, height=1, frameCount=1;
        // Cut into 128 by 16 strips, matching the 16-pixel row step in draw, which uses indices 0
        // to 21.
        tiles = SpriteAnimation.splitFrames(Image.createImage("/tiles/tiles.png"), xPos, yPos, frameCount, 22, 128, 16);
        enemyPlane1 = SpriteAnimation.splitFrames(Image.createImage("/ePlanes/ePlane1.png"), xPos, yPos, width, height, 18, 16);
        // The same sheet is loaded three times and cut at x 0, 18 and 36, giving three 18 by 16
        // frames.
        enemyPlane1Frame2 = SpriteAnimation.splitFrames(Image.createImage("/ePlanes/ePlane1.png"), xPos+18, yPos, width, height, 18, 16);
        enemyPlane1Frame3 = SpriteAnimation.splitFrames(Image.createImage("/ePlanes/ePlane1.png"), xPos+36, yPos, width, height, 18, 16);
        enemyPlane3 = SpriteAnimation.splitFrames(Image.createImage("/ePlanes/ePlane3.png"), xPos, yPos, width, height, 19, 20);
        enemyPlane4= SpriteAnimation.splitFrames(Image.createImage("/ePlanes/ePlane4.png"), xPos, yPos, width, height, 17, 15);
        enemyPlane5= SpriteAnimation.splitFrames(Image.createImage("/ePlanes/ePlane5.png"), xPos, yPos, width, height, 35, 34);
        enemyPlane6= SpriteAnimation.splitFrames(Image.createImage("/ePlanes/ePlane6.png"), xPos, yPos, width, height, 12, 23);
        enemyPlane7= SpriteAnimation.splitFrames(Image.createImage("/ePlanes/ePlane7.png"), xPos, yPos, width, height, 15, 23);
        rod= SpriteAnimation.splitFrames(Image.createImage("/ePlanes/rod.png"), xPos, yPos, width, height, 71, 8);
        tank1= SpriteAnimation.splitFrames(Image.createImage("/ePlanes/tank1.png"), xPos, yPos, 12, height, 15, 11);
        tank3= SpriteAnimation.splitFrames(Image.createImage("/ePlanes/tank3.png"), xPos, yPos, width, height, 20, 41);
        laserTank= SpriteAnimation.splitFrames(Image.createImage("/ePlanes/laser_tank.png"), xPos, yPos, width, height, 24, 17);
        pickup1 = SpriteAnimation.splitFrames(Image.createImage("/pickups/pickup1.png"), xPos, yPos, 4, height, 20, 20);
        pickup2 = SpriteAnimation.splitFrames(Image.createImage("/pickups/pickup2.png"), xPos, yPos, width, height, 8, 10);
        pickup3 = SpriteAnimation.splitFrames(Image.createImage("/pickups/pickup3.png"), xPos, yPos, 4, height, 20, 20);
        explosion = SpriteAnimation.splitFrames(Image.createImage("/others/explosion.png"), xPos, yPos, 10, height, 16, 16);
        bulletExplosion = SpriteAnimation.splitFrames(Image.createImage("/others/bulletExplosion.png"), xPos, yPos, 10, height, 4, 4);
        missile = SpriteAnimation.splitFrames(Image.createImage("/PlayerPlane/missile.png"), xPos, yPos, 1, height, 4, 18);
        playerBullet = SpriteAnimation.splitFrames(Image.createImage("/PlayerPlane/bullet.png"), xPos, yPos, width, height, 3, 6);
        enemyBullet = SpriteAnimation.splitFrames(Image.createImage("/ePlanes/eBullet.png"), xPos, yPos, 1, height, 3, 3);
        laser = SpriteAnimation.splitFrames(Image.createImage("/ePlanes/laser.png"), xPos, yPos, 1, height, 30,1);
        bigEnemyBullet = SpriteAnimation.splitFrames(Image.createImage("/ePlanes/eBIG.png"), xPos, yPos, 1, height, 5,12);
        healthIcon = Image.createImage("/others/health.png");
        healthMeter = Image.createImage("/others/h_meter.png");
        missileIcon = Image.createImage("/others/missile_icon.png");
        pickupIcon1 = Image.createImage("/pickups/p1_t.png");
        pickupIcon2 = Image.createImage("/pickups/p2_t.png");
        pickupIcon3 = Image.createImage("/pickups/p3_t.png");
        text50 =  Image.createImage("/others/text50.png");
        text100 =  Image.createImage("/others/text100.png");
        text500 =  Image.createImage("/others/text500.png");
    }
    catch(Exception e)
    {
      // A failed load stops at the failing image; fields after it keep their earlier value, which
      // is null on the first construction.
      System.out.println("Error:844nd:"+e);
      e.printStackTrace();
    }
 }

 /**
  * Returns false and leaves the offsets unchanged if the resource cannot be read; on success the
  * view sits at the bottom of the map and every wave is re-armed.
  */
 boolean loadMap(String filePath)
 {
    try
    {
      InputStream is = getClass().getResourceAsStream("/"+filePath);
      // A missing resource gives null here, so the reader constructor throws and the catch returns
      // false.
      InputStreamReader isr = new InputStreamReader(is);
      for(int i=0;i<1000;i++)
      {
        for(int j=0;j<10;j++)
        {
          // Each read() takes the next character in file order, so the file must hold the 10,000
          // cells back to back, row by row. At end of stream read() returns -1, stored as
          // (byte)-1, which matches no branch in draw and so draws nothing.
          tileData[i][j] = (byte)isr.read();
          tileUsed[i][j] = false;
        }
      }
      offsetX = 0;
      // 1000 rows of 16 pixels make 16000, so the view's bottom edge starts on the last row; with
      // a height of 160, offsetY is 15840, which is row 990.
      offsetY = 16000-game.height;
      scrollLimit = 130;
      maxY = 16000;
      isr.close();
    }
    catch(Exception e)
    {
        System.out.println("Exception caught in loadMap():"+e);
        return false;
    }
    return true;
 }

  /**
   * Each call moves the view one pixel toward the top of the map.
   */
  void scroll(int rpX, int rpY, int width, int height)
  {
    offsetY--;
    // wrap back to a lower map position and allow all waves to spawn again
    if(offsetY < 3248)
    {
      // 3248 and 11312 are both multiples of 16 (rows 203 and 707). The jump from 3247 therefore
      // lands on a whole row, and rows 707 down to 203 replay with every wave re-armed.
      offsetY = 11312;
      wavesToSkip = 3;
      for(int i=0;i<1000;i++)
      {
        for(int j=0;j<10;j++)
          tileUsed[i][j] = false;
      }
    }
  }

  void draw(int width, int height, Graphics g)
  {
    int drawX, drawY, yLimit, xLimit;
    int i, j;
    // The negative remainder shifts the first column left by however far offsetX sits into it.
    drawX = -(offsetX % 13);
		// One extra 13-pixel column is added only when the view sits part way into a column. With
		// offsetX 0 and a width of 128, x1 runs 0, 13 … 117, which reads columns 0 to 9, the ones
		// loadMap fills.
		xLimit = drawX + width + ((drawX == 0) ? 0 : 13);
		// Example: offsetY 15839 with a height of 160 gives i = 989 and drawY = -15. yLimit is
		// then 161, so y1 runs -15, 1 … 145, drawing 11 rows, 989 to 999.
		i = offsetY/16;
		drawY = -(offsetY % 16);
    yLimit = drawY + height + ((drawY == 0)? 0 : 16);
    for(int y1 = drawY; y1 < yLimit; y1+=16)
    {
      j = offsetX/13;
      for(int x1=drawX; x1 < xLimit; x1+=13)
      {
        // Tile codes draw their strip at x 0, not x1, so the column only selects which cell is
        // tested; x1 is used only as a wave spawn position. '0' and any byte without a branch draw
        // nothing. The tile branches test tileUsed, but in this class only the wave branches set
        // it.
        if(tileData[i][j] == '0')
        {}
        else if(tileData[i][j] == '1' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[0], 0, y1);
        else if(tileData[i][j] == '2' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[1], 0, y1);
        else if(tileData[i][j] == '3' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[2], 0, y1);
        else if(tileData[i][j] == '4' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[3], 0, y1);
        
        else if(tileData[i][j] == '5' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[4], 0, y1);
        else if(tileData[i][j] == '6' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[5], 0, y1);
        else if(tileData[i][j] == '7' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[6], 0, y1);
        else if(tileData[i][j] == '8' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[7], 0, y1);
        else if(tileData[i][j] == '9' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[8], 0, y1);

        else if(tileData[i][j] == 'a' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[9], 0, y1);
        // 'b'..'p' spawn an enemy wave once at this position
        else if(tileData[i][j] == 'b' && !tileUsed[i][j])
        {
          // Marking the cell before spawning stops the wave from firing again on later frames
          // while its row stays on screen. loadMap and the wrap in scroll clear the mark.
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(201, x1, y1);
        }
        else if(tileData[i][j] == 'c' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(202, x1, y1);
        }
        else if(tileData[i][j] == 'd' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(203, x1, y1);
        }
        else if(tileData[i][j] == 'e' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(204, x1, y1);
        }
        else if(tileData[i][j] == 'f' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(208, x1, y1);
        }
        else if(tileData[i][j] == 'g' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(209, x1, y1);
        }
        else if(tileData[i][j] == 'h' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(205, x1, y1);
        }
        else if(tileData[i][j] == 'i' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(210, x1, y1);
        }
        else if(tileData[i][j] == 'j' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(206, x1, y1);
        }
        else if(tileData[i][j] == 'k' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(207, x1, y1);
        }
        else if(tileData[i][j] == 'l' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(211, x1, y1);
        }
        else if(tileData[i][j] == 'm' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(212, x1, y1);
        }
        else if(tileData[i][j] == 'n' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(213, x1, y1);
        }
        else if(tileData[i][j] == 'o' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(224, x1, y1);
        }
        else if(tileData[i][j] == 'p' && !tileUsed[i][j])
        {
          tileUsed[i][j] = true;
            SpriteAnimation.spawnWave(225, x1, y1);
        }
        else if(tileData[i][j] == 'q' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[10], 0, y1);
        else if(tileData[i][j] == 'r' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[11], 0, y1);
        else if(tileData[i][j] == 's' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[12], 0, y1);
        else if(tileData[i][j] == 't' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[13], 0, y1);
        else if(tileData[i][j] == 'u' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[14], 0, y1);
        else if(tileData[i][j] == 'v' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[15], 0, y1);
        else if(tileData[i][j] == 'w' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[16], 0, y1);
        else if(tileData[i][j] == 'x' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[17], 0, y1);
        else if(tileData[i][j] == 'y' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[18], 0, y1);
        else if(tileData[i][j] == 'z' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[19], 0, y1);
        else if(tileData[i][j] == 'A' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[20], 0, y1);
        else if(tileData[i][j] == 'B' && !tileUsed[i][j])
          SpriteAnimation.drawImageAt(g, tiles[21], 0, y1);
       
        j++;
      }
      // Screen rows further down read higher map rows, because row indices grow toward the bottom
      // of the map.
      i++;
    }
	}
}

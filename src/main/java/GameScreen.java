/*
 * Runs a portrait game screen on a fixed 128x160 back buffer. The constructor starts a thread
 * whose run loop shows a splash, initializes the GameScreen2 world and then, each frame, scrolls
 * and ticks the stage, draws map, world and effects, repaints, moves the player and sleeps out the
 * rest of the frame time. Key and pointer handlers set GameScreen2's static movement flags, fire
 * bombs, and pause into a three-entry menu. Clearing GameScreen2.running pauses the loop; exitGame
 * clears this class's running to end it. Sounds are keyed by 303 (a one-shot wav) and 306 (looping
 * MIDI); each must be loaded before it is played.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

final class GameScreen extends Canvas implements Runnable
{
	/**
	 * Player for sound 303. loadSound(303) creates it and releaseSound(303) closes it and sets it
	 * to null.
	 */
	Player sfxPlayer;
    /**
     * Player for sound 306. It loops indefinitely and is reopened at musicPosition whenever it is
     * loaded.
     */
    Player musicPlayer;

	/**
	 * Assigned at the start of each pause-menu paint and set to null right after drawing, so it is
	 * referenced only during that paint.
	 */
	Image pauseMenuImage;
	Image pauseImage;
    Image cursorImage;	
	boolean gameOver;
	private boolean showMenu;
	private boolean exiting;
	private boolean loading;
	
	/**
	 * Shared with the world through initGame, so game rendering and the menu and game-over screens
	 * draw into the same 128x160 image.
	 */
	static Graphics backBufferGraphics;
	public static Image backBuffer;

	/**
	 * Loop condition of run. Only exitGame clears it, which ends the game thread.
	 */
	boolean running;
	static GameMIDlet midlet;
	static GameMIDlet mainMidlet;
	static GameScreen2 world;
	private Thread gameThread;
	private boolean startFresh;
	/**
	 * Media time saved by stopSound(306) and reapplied by loadSound/playSound, so paused music
	 * resumes where it stopped. startNewGame resets it to 0.
	 */
	long musicPosition;
	/**
	 * Pause-menu entry from 1 to 3: resume, new game, exit. The arrow keys wrap it around at both
	 * ends.
	 */
	private int menuSelection;

	GameScreen(GameMIDlet gameMidlet, boolean startFresh)
	{
		// A width of exactly 320 counts as landscape. sizeChanged applies the same test.
		if(getWidth()==320)
		GameMIDlet.landscape = true;
		else
		GameMIDlet.landscape = false;
		
		// If any step throws, the rest is skipped silently, including starting the thread.
		try{
			exiting = false;
			loading = false;
			gameOver = false;
			this.startFresh = startFresh;
				
			menuSelection = 1;
			musicPosition = 0L;
			
			backBuffer = Image.createImage(128,160);
			pauseImage = Image.createImage("/pause.png");
			cursorImage =  Image.createImage(getClass().getResourceAsStream("/selector.png"));					
			backBufferGraphics = backBuffer.getGraphics();
		    world = new GameScreen2(midlet);
			running = true;
			midlet = mainMidlet = gameMidlet;			
			setFullScreenMode(true);
			
		    // Started last, so run sees the buffers and world already set up.
		    gameThread = new Thread(this);
		    gameThread.start();
		}catch(Exception e){}
	}

	/**
	 * In landscape, only a centered rotate request is drawn. Otherwise, while the game is not
	 * running, the menu or game-over screen is composed in the back buffer and copied to the
	 * screen with overlays; while it is running, the buffer is copied and the pause icon is added.
	 */
	public final void paint(Graphics graphics)
	{
		  setFullScreenMode(true);
		  
		  if(GameMIDlet.landscape)
		  {		  	
		  	graphics.setColor(0,0,0);
		  	graphics.fillRect(0,0,getWidth(),getHeight());		  	
		  	
		  	String temp = "Please switch";
		  	Image[] a = TextRenderer.render(temp);
		  	// Centering assumes 10 px per character. For "Please switch", 13 characters give 130
		  	// px, so drawing starts at getWidth()/2 - 65, although glyphs actually advance by
		  	// their width plus 1.
		  	int length = temp.length()*10;
		  	int xPos = 0;
		  	
		  	for(int i=0; i<a.length; i++)
		  	{
		  		// The three lines sit at center -20, -5 and +10, 15 px apart.
		  		graphics.drawImage(a[i],(getWidth()/2 - length/2) + xPos,getHeight()/2 - 20,Graphics.TOP|Graphics.LEFT);
		  		xPos = xPos + a[i].getWidth();
		  		xPos++;
		  	}
		  	
		  	temp = "to";
		  	Image[] b = TextRenderer.render(temp);
		  	length = temp.length()*10;
		  	xPos = 0;
		  	
		  	for(int i=0; i<b.length; i++)
		  	{
		  		graphics.drawImage(b[i],(getWidth()/2 - length/2) + xPos,getHeight()/2 - 5,Graphics.TOP|Graphics.LEFT);		  		
		  		xPos = xPos + b[i].getWidth();
		  		xPos++;
		  	}		  	
		  	
		  	temp = "portrait view.";
		  	Image[] c = TextRenderer.render(temp);
		  	length = temp.length()*10;
		  	xPos = 0;
		  	
		  	for(int i=0; i<c.length; i++)
		  	{
		  		graphics.drawImage(c[i],(getWidth()/2 - length/2) + xPos,getHeight()/2 + 10,Graphics.TOP|Graphics.LEFT);
		  		xPos = xPos + c[i].getWidth();
		  		xPos++;
		  	}
		  }
		  else
		  {
		  	try
		  	{
			  // This branch is reached only from repaints triggered by input handlers or exitGame,
			  // because the run loop blocks while GameScreen2.running is false.
			  if(!GameScreen2.running)
			  {
				  if(showMenu)
				  {		  		
		  				try
		  				{
		  					pauseMenuImage = Image.createImage("/pauseMenu.png");
		  				}
		  				catch (Exception e){}
						backBufferGraphics.drawImage(pauseMenuImage,0,0,0);
						// The cursor y is 52 + menuSelection*10, so entries 1, 2 and 3 sit at 62,
						// 72 and 82.
						backBufferGraphics.drawImage(cursorImage,33,52+menuSelection*10,0);
						pauseMenuImage = null;
				  }
				  else if(gameOver)
				  {
				  	
				  	Image image = SpriteAnimation.loadImage("/gameover.png");
					backBufferGraphics.drawImage(image,0,0,0);		
					String temp = "Your score:" + GameScreen2.score;		
	    		    Image[] a = TextRenderer.render(temp);
	    		    int xPos = 0;
	    		    for(int i=0; i<a.length; i++)
	    		    {
	    		       // Unlike the other text, these glyphs are packed with no 1 px gap.
	    		       SpriteAnimation.drawImageAt(backBufferGraphics,a[i],xPos + 5,10);
	    		       xPos = xPos + a[i].getWidth();
	    		    }
	    		    
	    		    //save the reached level in the level table and the score in the highscore table
			        if(GameScreen2.score>=2000)
			        {
			        	try
					        {
					            // Record 2 stores the next level as a decimal string; for example
					            // mapLevel 3 is saved as "4". This runs on every game-over paint,
					            // so the record is rewritten on each repaint. A failed write is
					            // printed, and unlockedLevel is still raised in memory.
					            String levelStr = new Integer(GameScreen2.mapLevel+1).toString();
					            byte[] levelStrArray = levelStr.getBytes();
					            RecordStore rms=RecordStore.openRecordStore("mission_sky", true);			
					            rms.setRecord(2,levelStrArray,0,levelStrArray.length);	
					            rms.closeRecordStore();	
					        }catch(Exception e){System.out.println("rmsExcep:" + e);}
					        
				            GameMIDlet.unlockedLevel = GameScreen2.mapLevel + 1;
			        }
			        
			        if(GameScreen2.score>GameMIDlet.highScore)
			        {
			        	try
					        {
					            // Record 3 holds the score string and record 4 the player name,
					            // each written with its own open and close.
					            String scoreStr = new Integer(GameScreen2.score).toString();
					            byte[] scoreArray = scoreStr.getBytes();
					            RecordStore rms=RecordStore.openRecordStore("mission_sky", true);	
					            rms.setRecord(3,scoreArray,0,scoreArray.length);	
					            rms.closeRecordStore();	
					            
					            byte[] nameArray = GameMIDlet.playerName.getBytes();
					            rms=RecordStore.openRecordStore("mission_sky", true);	
					            rms.setRecord(4,nameArray,0,nameArray.length);	
					            rms.closeRecordStore();	
					        }catch(Exception e){System.out.println("rmsExcep:" + e);}		        	
					    
					    	// Updated even if the store write failed. Because highScore now equals
					    	// score, the check above fails on later paints, so a new high score is
					    	// written once.
					    	GameMIDlet.highScoreName = GameMIDlet.playerName;
					    	GameMIDlet.highScore = GameScreen2.score;
			        }
					
					// The second text line, at y 25, sits below the score line at y 10.
					temp = "Highest:" + GameMIDlet.highScoreName +"," + GameMIDlet.highScore;
					a = TextRenderer.render(temp);
					xPos = 0;
					for(int i=0; i<a.length; i++)
       				{
           			   SpriteAnimation.drawImageAt(backBufferGraphics,a[i],xPos + 5,25);
           			   xPos = xPos + a[i].getWidth();
       				}	
				   }
				
				// The back buffer is copied before the overlays, so the text drawn below lands
				// directly on screen at y 150, on top of the buffer.
				graphics.drawImage(backBuffer,0,0,Graphics.TOP|Graphics.LEFT);
				
				// Loading takes precedence, so "Please wait..." replaces the select label during
				// startNewGame and exitGame.
				if(loading)
				{
					String temp = "Please wait...";
					Image[] a = TextRenderer.render(temp);
					int xPos = 0;
					for(int i=0; i<a.length; i++)
      				{
          			   graphics.drawImage(a[i],xPos + 30,150,0);
          			   xPos = xPos + a[i].getWidth();
          			   xPos++;
      				}						
				}
				else	if(showMenu)
				{
					String temp = "select";
					Image[] a = TextRenderer.render(temp);
					int xPos = 0;
					for(int i=0; i<a.length; i++)
      				{
          			   graphics.drawImage(a[i],xPos + 2,150,Graphics.TOP|Graphics.LEFT);
          			   xPos = xPos + a[i].getWidth();
          			   xPos++;
      				}		
				}				
		      }
		      else
		      {
		     	 graphics.drawImage(backBuffer,0,0,Graphics.TOP|Graphics.LEFT);	    
		     	 // While playing, the pause icon is drawn straight to the screen at y 148, over
		     	 // the buffer image.
		     	 graphics.drawImage(pauseImage,0,148,0);
		      }
		    }
		    catch(Exception e){System.out.println("---");}
		  }
	}

	public final void run()
	{
	    try
	    {
	    	try
	    	{
	    		// The splash is shown and then held another second before initGame gets this
	    		// screen, startFresh and the back-buffer graphics.
	    		showSplash(500);
	    		try {
	    			Thread.sleep(1000L);
	    		} catch(Exception exception) { }
	    		world.initGame(this,startFresh,backBufferGraphics);   
	    		world.startGame();
	    	}
	    	catch(Exception e){}
		}
		catch(Exception e)
		{
			System.out.println("MyCanvas: Error 22309:"+e);
		}
		    // Frame budget in whole milliseconds; for example, a frameRate of 20 gives 50 ms. It
		    // is computed outside any try, so a frameRate of 0 throws and ends the thread before
		    // the loop.
		    int frameTime = 1000 / GameScreen2.stage.frameRate;
		    while(running)
		    {
		    	try
		        {
			        long startTime = System.currentTimeMillis();
			        // scroll the map on every other frame
			        if(GameScreen2.state > 0)
			        {
			        	// state alternates between 0 and 1, so the map scrolls on every second
			        	// frame.
			        	GameScreen2.assets.scroll(3, 1, GameScreen2.stage.width, GameScreen2.stage.height);
			        	GameScreen2.state = 0;
			        }
			        else
			        {
			        	GameScreen2.state++;
			        }
			        // The stage ticks every frame, even while playerDead suppresses drawing below.
			        GameScreen2.stage.tick();
			        // While playerDead is set, map drawing, world update and effects are all
			        // skipped.
			        if(!GameScreen2.playerDead)
			        {
			        	// Map first, then world, then effect, so each layer draws over the
			        	// previous one in world.graphics.
			        	GameScreen2.assets.draw(GameScreen2.stage.width, GameScreen2.stage.height, world.graphics);
			        	world.render();
			        	// move the active effect image up until it reaches its end position
			        	switch(GameScreen2.effectType)
			        	{
			        		case 221:
			        			// Each effect case draws its image and moves it up 1 px per frame
			        			// until effectY reaches effectLabelY, then sets 220, which matches
			        			// no case, so drawing stops. For example, effectY 100 with label
			        			// 80 shows for 20 frames. Case 226 uses effectImage instead of a
			        			// fixed pickup icon.
			        			if(GameScreen2.effectY > GameScreen2.effectLabelY)
			        			{
			        				SpriteAnimation.drawImageAt(world.graphics, TileMap.pickupIcon1, GameScreen2.effectX, GameScreen2.effectY);
			        				GameScreen2.effectY--;
			        				break;
			        			}
			        			GameScreen2.effectType = 220;
			        			break;
			        		case 222:
			        			if(GameScreen2.effectY > GameScreen2.effectLabelY)
			        			{
			        				SpriteAnimation.drawImageAt(world.graphics, TileMap.pickupIcon2, GameScreen2.effectX, GameScreen2.effectY);
			        				GameScreen2.effectY--;
			        				break;
			        			}
			        			GameScreen2.effectType = 220;
			        			break;
			        		case 223:
			        			if(GameScreen2.effectY > GameScreen2.effectLabelY)
			        			{
			        				SpriteAnimation.drawImageAt(world.graphics, TileMap.pickupIcon3, GameScreen2.effectX, GameScreen2.effectY);
			        				GameScreen2.effectY--;
			        				break;
			        			}
			        			GameScreen2.effectType = 220;
			        			break;
			        		case 226:
			        			if(GameScreen2.effectY > GameScreen2.effectLabelY)
			        			{
			        				SpriteAnimation.drawImageAt(world.graphics, GameScreen2.effectImage, GameScreen2.effectX, GameScreen2.effectY);
			        				GameScreen2.effectY--;
			        				break;
			        			}
			        			GameScreen2.effectType = 220;
			        			break;
			        	}
			        }
		    
		            try {
		        	// While the game is not running, the loop blocks here and polls every 1 ms, until
		        	// exitGame clears running. During that time, screen updates come only from input
		        	// handlers calling repaint.
		        	while(!GameScreen2.running && running) {
		        	 Thread.sleep(1L);
		                }
			   } catch(Exception e) { }
			   // Forces a synchronous paint of this frame before the player is moved for the next
			   // one.
			   repaint();
			   serviceRepaints();
		            try
					        {
					            // The if/else chains mean left beats right and up beats down when
					            // both are set. Each move is 2 px per frame, bounded by x>0,
					            // right<width+31, y>0 and y<height-21.
					            if(GameScreen2.movingLeft)
					            {
					               int PLAYERS_SPEED = 2;
					               if(GameScreen2.player.getBounds().x>0)
					                   GameScreen2.player.setPosition(GameScreen2.player.getBounds().x-PLAYERS_SPEED, GameScreen2.player.getBounds().y);
					            } else
					            if(GameScreen2.movingRight)
					            {
					               int PLAYERS_SPEED = 2;
					               if(GameScreen2.player.getBounds().right<GameScreen2.stage.width + 31)
					                   GameScreen2.player.setPosition(GameScreen2.player.getBounds().x+PLAYERS_SPEED, GameScreen2.player.getBounds().y);
					            }
					            if(GameScreen2.movingUp)
					            {
					               int PLAYERS_SPEED = 2;
					               if(GameScreen2.player.getBounds().y>0)
					                   GameScreen2.player.setPosition(GameScreen2.player.getBounds().x, GameScreen2.player.getBounds().y-PLAYERS_SPEED);
					            } else
					            if(GameScreen2.movingDown)
					            {
					               int PLAYERS_SPEED = 2;
					               if(GameScreen2.player.getBounds().y<GameScreen2.stage.height-21)
					                   GameScreen2.player.setPosition(GameScreen2.player.getBounds().x, GameScreen2.player.getBounds().y+PLAYERS_SPEED);
					            }
					        }
					        catch(Exception e){}
					        long timeTaken = System.currentTimeMillis() - startTime;
					        // Sleeps for the rest of the budget, with a floor of 5 ms. With a 50
					        // ms frame, 12 ms of work sleeps 38 ms, and 60 ms of work still sleeps
					        // 5.
					        if((timeTaken = frameTime - timeTaken)<=0L)
					        {
					        	timeTaken = 5L;
					        }
					        try
					        {
					        	Thread.sleep(timeTaken);
					        }
					        catch(Exception e)
					        {
					            System.out.println("thread sleep error");
					        }
				        }
				        catch(Exception e)
				        {
					       e.printStackTrace();
				        }
				    }
    }
    
	public final void refresh()
	{		
		// Blocks until the queued paint has run.
		repaint();
		serviceRepaints();
	}
	
	protected final void keyPressed(int keyCode) 
	{    	
		// Once exitGame starts, all key input is ignored.
		if(exiting)
		return;
		
		try
		{
		    // used to handle key presses when in game
	           int gameAction = -1;
	           try{
	           // If the lookup fails, gameAction stays -1, so only raw key codes can match below.
	           gameAction = getGameAction(keyCode);
	            }catch(Exception e)
	            {
	            
	            }
	           // While the menu is shown, only up, down and the select codes -5, -6 and -10 act.
	           // Every other key just repaints.
	           if(showMenu)
	           {
			    if(gameAction == Canvas.DOWN)
			    {
			   	 if(menuSelection == 3)
			   		 menuSelection = 1;
			   	 else
			   		 menuSelection++;
			    }
			    else
			    if(gameAction == Canvas.UP)
			    {
			   	 if(menuSelection == 1)
			   		 menuSelection = 3;
			   	 else
			   		 menuSelection--;
			    }
			    else
			    if(keyCode == -5 || keyCode == -6 || keyCode == -10)
			    {
			   	 switch(menuSelection)
			   	 {
			   		 case 1:
			   			 resumeGame();
			   			 break;
			   		 case 2:
			   			 startNewGame();
			   			 break;
			   		 case 3:
			   			 exitGame();
			   			 break;
			   	 }
			    }
			    repaint();
			    return;
			   }
		
			   // The same select codes pause a running game. Clearing GameScreen2.running blocks
			   // the run loop, and both players are stopped and released; stopSound saves
			   // musicPosition first, so resumeGame can continue the music. After game over, these
			   // codes exit instead.
			   if(keyCode == -5 || keyCode == -6 || keyCode == -10)
			   {
			       if (GameScreen2.running)
			       {
			           GameScreen2.running = false;
			           showMenu = true;
			           repaint();
			           try
					    {
			            stopSound(303);
			            releaseSound(303);
			            stopSound(306);
			            releaseSound(306);	
					    }catch(Exception e)
					    {
					       
					    }		            
			           return;
			       }			       
			       if(gameOver)
			       {
			           exitGame();
			           return;
			       }
			   } 
			   else
			   if(keyCode == -7 || keyCode == Canvas.KEY_NUM1)
			   {
			   } 
			   else
			   {
			       // Forwarding makes the first press start movement, not only auto-repeat.
			       keyRepeated(keyCode);
			   }
		}catch(Exception e){}
	}

	/**
	 * Each direction sets its own flag and clears the opposite one, then returns, so one event
	 * changes one axis. Releasing the key clears the flag in keyReleased.
	 */
	protected final void keyRepeated(int keyCode)
	{	
		int gameAction = getGameAction(keyCode);
		if((gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2))   {
		    GameScreen2.movingUp = true;
            GameScreen2.movingDown = false;
            return;
		}
		if((gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8))   {	        			    				            	
            GameScreen2.movingUp = false;
            GameScreen2.movingDown = true;
           return;	
		}
		if((gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4))
		{
                GameScreen2.movingLeft = true;
                GameScreen2.movingRight = false;
                return;
       }
       if((gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6))
       {
                GameScreen2.movingLeft = false;
                GameScreen2.movingRight = true;
                return;
       }
        // Key repeats also arrive here, so holding 5 or 9 keeps dropping bombs until the count
        // hits 0.
        if((keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM5) && GameScreen2.bombs>0)
        {
            GameScreen2.bombs--;
	    // Two frames: the missile, then the explosion at the second frame's 100 value.
	    SpriteAnimation bombSprite = new SpriteAnimation(2);
	    bombSprite.addFrame(TileMap.missile, 0);
	    bombSprite.addFrame(TileMap.explosion, 100);
				        
	    Rect frame = new Rect(0, 0, 150, 180);
			        
	    Actor bomb;
	    (bomb = new Actor(bombSprite, 0, 0, frame, 3, 110)).setPosition(GameScreen2.player.position.x + 5, GameScreen2.player.position.y);
            bomb.setVelocity(0, -2);
            bomb.originY = GameScreen2.player.position.y;
            GameScreen2.stage.addActor(bomb);
         }
	}
	
	protected final void keyReleased(final int keyCode)
        {
		// Clears only the flag of the released key, so another held direction keeps moving.
		int gameAction = getGameAction(keyCode);
        	if((gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2))
            		GameScreen2.movingUp = false;
        	else if((gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8))
             		GameScreen2.movingDown = false;
        	else if((gameAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4)) {
                	GameScreen2.movingLeft = false;
                	return;
        	}
        	else if((gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6)) {
                	GameScreen2.movingRight = false;
                	return;
        	}
        }
	
	/**
	 * The argument is not read. The splash is drawn at 70,145 over black in the back buffer, then
	 * held for 500 ms after a repaint request.
	 */
	private void showSplash(int ignored)
	{
		try
		{
			backBufferGraphics.setColor(0,0,0);
			// The fill uses the screen size but is clipped to the 128x160 buffer.
			backBufferGraphics.fillRect(0,0,getWidth(),getHeight());
			Image splash = Image.createImage(getClass().getResourceAsStream("/splash"));
			backBufferGraphics.drawImage(splash,70,145,Graphics.TOP|Graphics.LEFT);
			repaint();
			Thread.sleep(500);
		}
		catch(Exception e){System.out.println("here"+e);}
	}

	public final void hideNotify()
	{
		// Pauses through keyPressed with select code -10, which opens the pause menu, and only
		// while the game is running.
		if(GameScreen2.running)
		keyPressed(-10);
	}
	
	protected final void sizeChanged(int w,int h)
	{
		
		// Switching to landscape pauses the game, and the repaint then shows the rotate request.
		if(w == 320)
		{
			GameMIDlet.landscape = true;
			hideNotify();
		}
		else
		{
			GameMIDlet.landscape = false;
			showNotify();
		}	
		
		repaint();
	}
        
	/**
	 * With volume 0, this and the other sound methods return at once, so no player is ever
	 * created.
	 */
	public final void loadSound(int i)
	{	
		if(GameMIDlet.volume==0)
		return;
		
		try
		{	
			switch(i)
			{
			   case 303:			
			    sfxPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/audio/dead.wav"),"audio/x-wav");
			    sfxPlayer.realize();
	
				// vc is declared in case 303 but stays in scope for case 306, which assigns it
				// before reading it.
				VolumeControl vc;
				if((vc = (VolumeControl)sfxPlayer.getControl("VolumeControl"))!=null)
			    vc.setLevel(GameMIDlet.volume);
			    sfxPlayer.prefetch();
			    break;
			  case 306:
			    musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/audio/music.mid"),"audio/midi");
				// A loop count of -1 repeats without end, and the seek below restores the saved
				// position.
				musicPlayer.setLoopCount(-1);//loop indefinite		
				musicPlayer.realize();
				
				if((vc = (VolumeControl)musicPlayer.getControl("VolumeControl"))!=null)
			    vc.setLevel(GameMIDlet.volume);
			    musicPlayer.prefetch();			    
			    musicPlayer.setMediaTime(musicPosition);
			    break;
			}
		                      
		   }
		   catch(Exception e)
		   {
			   System.out.println("errorLoadingsound:"+e);
		   }
	}
	
	public final void releaseSound(int sound)
	{	
		if(GameMIDlet.volume==0)
		return;
		
		try
		{
			switch(sound)
			{
			   case 303:
			       if(sfxPlayer!=null)
			       {
				       // The player is set to null after closing, so a later stop or play on it
				       // throws inside that method's catch and does nothing.
				       sfxPlayer.close();
				       sfxPlayer=null;
				       System.gc();
				   }				       
				   break;
				case 306:
    			   if(musicPlayer!=null)    			   
    			   {
				       musicPlayer.close();
				       musicPlayer=null;
				       System.gc();
				   }				       
				   break;
	           }
	     }catch(Exception e){}
	}	
	
	public final void playSound(int sound)
	{
		if(GameMIDlet.volume==0)
		return;
		
		try
		{
			switch(sound)
			{
			  case 303:
			   sfxPlayer.start();
			   break;
			  case 306:
			   // Seeks before starting, so music continues from the last stopSound position.
			   musicPlayer.setMediaTime(musicPosition);
			   musicPlayer.start();
			   break;
		     }
     	}
		catch(Exception e){}
	}	
    
	public final void stopSound(int sound)
 	{
	if(GameMIDlet.volume==0)
	return;
	
	try
	{
	 switch(sound)
	 {
	  case 303:
	   if(sfxPlayer.getState()==Player.STARTED)
	   {
 	   	sfxPlayer.stop();
       }
 	   break;
 	  case 306:
	   if(musicPlayer.getState()==Player.STARTED)
	   {
       	// Position is captured before stopping, for the next load or play.
       	musicPosition = musicPlayer.getMediaTime();
       	musicPlayer.stop();
       }
       break;
	 }
	}
	catch(Exception e){}
	}

	public final void pointerPressed(int x,int y)
	{
		// Taps are ignored while the player is dead or once exiting has started.
		if(GameScreen2.playerDead || exiting)
		return;
		
		if(showMenu)
		{
			// The menu hit boxes are x 70 to 155 and 35 px tall from y 105. Boundaries are shared,
			// and the first test wins, so y 140 resumes and y 175 starts a new game.
			if(x>=70 && x<=155 && y>=105 && y<=140)
        	resumeGame();
        	else if(x>=70 && x<=155 && y>=140 && y<=175)
            	startNewGame();
            else if(x>=70 && x<=155 && y>=175 && y<=210)
            	exitGame();
            return;
		}
		
		if(x<=60 && y>=280)
		{
			if(gameOver)
			{
				exitGame();
				return;
			}
		}
		
		// Bottom-left taps while running pause the game through the same path as select key -5.
		if(x<=70 && y>=280)
		{
			if(GameScreen2.running)
			keyPressed(-5);
		}
	}

        public final void pointerReleased(int x,int y)
        {
		}
		
	public final void pointerDragged(int x,int y)
	{};

	private void resumeGame()
	{			
			showMenu = false;
			// Setting running true releases the run loop's wait. Music was released on pause, so
			// it is reloaded and resumed from musicPosition.
			GameScreen2.running = true;
			loadSound(306);
    		playSound(306);
			return;
	}
	
	private void startNewGame()
	{
			// The synchronous repaint shows "Please wait..." before the reset work. loading is
			// cleared again before the splash.
			loading = true;
			repaint();
			serviceRepaints();
	
			musicPosition = 0L;
		    gameOver = false;
		    showMenu = false;		
			loading = false;
		    showSplash(500);
			serviceRepaints();
	        GameScreen2.player.playAnimation(0, false, -1);
	        GameScreen2.lives = 10;
	        GameScreen2.player.setPosition(60, 130);
	        GameScreen2.score = 0;
			
	        GameCanvas stage = GameScreen2.stage;
			Actor actor = GameScreen2.player;
	        // Removes every actor whose type differs from the player's. j-- undoes the shift: with
	        // [player, enemy, bullet], removing index 1 moves bullet to index 1, and it is checked
	        // next.
	        for(int j = 0; j < stage.actors.size(); j++)
	        {
	                if(((Actor)stage.actors.elementAt(j)).type != actor.type)
	                {
	                    stage.actors.removeElementAt(j);
	                    j--;
	                }
	        }
			
	        GameScreen2.playerDead = false;
	        GameScreen2.player.setVelocity(0, 0);
	        GameScreen2.movingDown = false;
	        GameScreen2.movingUp = false;
	        GameScreen2.movingRight = false;
	        GameScreen2.movingLeft = false;
	        GameScreen2.releaseImages();
            GameScreen2.loadImages();
	        GameScreen2.effectType = 220;
            GameScreen2.bombs = 3;	
			GameScreen2.reset = false;
			GameScreen2.player.health = 10;
            GameScreen2.player.maxHealth = 10;
			
			GameScreen2.assets.offsetX = 0;
			GameScreen2.assets.offsetY = 0;
			GameScreen2.assets.scrollLimit = 0;
			GameScreen2.assets.maxY = 0;	
			
            // For example, mapLevel 2 loads "map2.dat". On failure a message is shown, but the
            // game still starts.
            if(!GameScreen2.assets.loadMap("map" + GameScreen2.mapLevel + ".dat"))
		    GameScreen2.stage.showMessage("can not read mapX.dat");	
			
			GameScreen2.display.loadSound(306);			
    		GameScreen2.display.playSound(306);
			
			try{
		       Thread.sleep(1000);
		   	}catch(Exception e){}
			
			showMenu = false;
			// Set last, after a one-second pause, so the run loop only resumes once the new map
			// and state are ready.
			GameScreen2.running = true;
	}
	
	private void exitGame()
	{		
		// exiting blocks further input, and loading makes the last paint show "Please wait...".
		exiting = true;
		loading = true;
		repaint();
		serviceRepaints();
		stopSound(306);
        releaseSound(306);
        // Ends the run loop, including its wait on a paused game, before control passes to another
        // screen.
        running = false;
		
		// Ad mode "noAd" returns to the main canvas. Any other mode shows an AdScreen built with
		// this screen and the world.
		if(GameMIDlet.adMode.equals("noAd"))
		mainMidlet.setMain_canvas();
		else
		{
			mainMidlet.adScreen = new AdScreen(midlet,this,world);
			mainMidlet.display.setCurrent(mainMidlet.adScreen);
		}
	}
}
